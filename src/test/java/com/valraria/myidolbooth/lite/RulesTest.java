/*
 * Checks the branches and rules under the booth's screens, each from BoothCase's fresh app: item
 * locking by purchase state, tap versus drag, undo order, per-sticker filters, panel placement and
 * the md5 helper's format. Purchase state is set in InAppData before the screen that reads it is
 * opened. The main looper is run with idle after each step that posts work.
 */
package com.valraria.myidolbooth.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvelor.boothdata.InAppData;
import com.renvelor.boothdata.PageManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The rules and branches that the screens rest on. */
public class RulesTest extends BoothCase {

	@Test
	public void lockRuleLocksUpperHalfForUnpaidAndNothingForPaid() throws Exception {
		F2_BoothFragment booth = openBooth();
		F3_ItemFragment items = openItems(booth);
		assertEquals(6, items.mItemGridView.getChildCount());
		for (int i = 0; i < 6; i++)
			assertEquals("position " + i, i >= 3, locked(items, i));
		// The grid is closed before the flag changes, so the reopened grid is built under "YES".
		items.v.findViewById(R.id.btn_item_back).performClick();
		idle();

		InAppData.getInstanace().setmBuyInapp("YES");
		items = openItems(booth);
		for (int i = 0; i < 6; i++)
			assertFalse(locked(items, i));
		int before = booth.mDecorationLayout.getChildCount();
		// For a paid user, position 5 adds a sticker instead of opening the shop.
		items.mItemGridView.performItemClick(items.mItemGridView.getChildAt(5), 5, 5);
		idle();
		assertEquals(before + 1, booth.mDecorationLayout.getChildCount());
	}

	@Test
	public void cancelledPickStaysHome() {
		Fragment home = screen();
		home.getView().findViewById(R.id.btn_main_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// RESULT_CANCELED with null data fails onActivityResult's check, so no fragment is
		// replaced.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertSame(home, screen());
	}

	@Test
	public void paidUserEntersBoothWithoutAd() throws Exception {
		InAppData.getInstanace().setmBuyInapp("YES");
		// Clears dialogs left from startup, so null means that opening the booth showed none.
		ShadowDialog.reset();
		openBooth();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void itemGridBackAddsNothingAndFreesItemsButton() throws Exception {
		F2_BoothFragment booth = openBooth();
		int before = booth.mDecorationLayout.getChildCount();
		F3_ItemFragment items = openItems(booth);
		// While the grid is open, the items button ignores clicks and PageManager is at page 3.
		assertFalse(booth.mBottomItemsButton.isClickable());
		assertEquals(3, PageManager.getInstanace().getCurrentPage());

		items.v.findViewById(R.id.btn_item_back).performClick();
		idle();
		assertEquals(before, booth.mDecorationLayout.getChildCount());
		// Backing out of the grid opened no shop dialog under this tag.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("F2_BoothFragment"));
		assertTrue(booth.mBottomItemsButton.isClickable());
		// Back from the grid makes the items button clickable again and sets page 2.
		assertEquals(2, PageManager.getInstanace().getCurrentPage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void deleteAndUndoAcrossItemsTextsAndFilters() throws Exception {
		F2_BoothFragment booth = openBooth();
		chooseItem(booth, 0);
		RelativeLayout first = booth.mItemTouchLayout;
		chooseItem(booth, 1);
		RelativeLayout second = booth.mItemTouchLayout;
		booth.v.findViewById(R.id.btn_boothbottom_text).performClick();
		RelativeLayout text = booth.mTextLayout;
		booth.mEditText.setText("Hi");
		booth.v.findViewById(R.id.btn_text_done).performClick();
		booth.v.findViewById(R.id.btn_boothbottom_filter).performClick();
		idle();
		// Two filters in a row, after two items and a text.
		booth.mFilterImageView[1].performClick();
		idle();
		booth.mFilterImageView[4].performClick();
		idle();

		// Delete takes the touched item, not the last one.
		touch(first, MotionEvent.ACTION_DOWN, 0, 0);
		booth.v.findViewById(R.id.btn_item_delete).performClick();
		assertNull(first.getParent());
		assertSame(booth.mDecorationLayout, second.getParent());

		View undo = booth.v.findViewById(R.id.btn_boothbottom_undo);
		// One undo takes back the filters and leaves exactly the stored unfiltered bitmap, while
		// the text stays.
		tap(undo);
		Object photo = ((BitmapDrawable) booth.mOriginBackImageView.getDrawable()).getBitmap();
		assertSame(booth.mFilterOriginBitmap, photo);
		assertSame(booth.mDecorationLayout, text.getParent());
		tap(undo);
		assertNull(text.getParent());
		assertSame(booth.mDecorationLayout, second.getParent());
		tap(undo);
		// Further undos take back the text and then the second item, newest first.
		assertNull(second.getParent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textTapEditsAgainAndKeyboardBackRestoresPlacement() throws Exception {
		F2_BoothFragment booth = openBooth();
		booth.v.findViewById(R.id.btn_boothbottom_text).performClick();
		booth.mEditText.setText("Hello");
		booth.v.findViewById(R.id.btn_text_done).performClick();
		RelativeLayout text = booth.mTextLayout;
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) text.getLayoutParams();
		// Saved to check the placement after the editor is closed again.
		int left = place.leftMargin, top = place.topMargin;

		// A press held past 200 ms is a drag.
		touch(text, MotionEvent.ACTION_DOWN, 0, 0);
		touch(text, MotionEvent.ACTION_MOVE, 25, 15);
		// Moves the press time back a second, so the up counts as past the 200 ms limit without
		// waiting.
		booth.TouchDown_Date -= 1000;
		touch(text, MotionEvent.ACTION_UP, 25, 15);
		// The drag of 25 by 15 from the down point moves leftMargin by 25.
		assertEquals(left + 25, ((RelativeLayout.LayoutParams) text.getLayoutParams()).leftMargin);
		booth.mTextScaleSeekBar.setProgress(19);
		assertEquals(2f, text.getScaleX(), 0.001f);

		// A short tap opens the editor with the text upright and unscaled.
		touch(text, MotionEvent.ACTION_DOWN, 0, 0);
		touch(text, MotionEvent.ACTION_UP, 0, 0);
		assertEquals(View.VISIBLE, booth.mEditText.getVisibility());
		assertEquals("Hello", booth.mEditText.getText().toString());
		assertEquals(1f, text.getScaleX(), 0.001f);

		booth.mEditText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, booth.mEditText.getVisibility());
		// Back from the editor restores the dragged margins and the scale of 2.
		assertEquals(left + 25, ((RelativeLayout.LayoutParams) text.getLayoutParams()).leftMargin);
		assertEquals(top + 15, ((RelativeLayout.LayoutParams) text.getLayoutParams()).topMargin);
		assertEquals(2f, text.getScaleX(), 0.001f);

		// A new text starts unscaled and upright, whatever the last one was given.
		booth.mTextRotateSeekBar.setProgress(270);
		// Rotation 270 was set on the previous text just before this one is started.
		booth.v.findViewById(R.id.btn_boothbottom_text).performClick();
		booth.mEditText.setText("Bye");
		booth.v.findViewById(R.id.btn_text_done).performClick();
		assertEquals(1f, booth.mTextLayout.getScaleX(), 0.001f);
		assertEquals(0f, booth.mTextLayout.getRotation(), 0.001f);
	}

	@Test
	public void itemFilterChangesOnlyTheSelectedSticker() throws Exception {
		F2_BoothFragment booth = openBooth();
		chooseItem(booth, 0);
		String tag = booth.mItemTouchLayout.getTag().toString();
		// The sticker's pixel at (100, 100) has more red than blue, so equal red and blue
		// afterwards prove the filter reached it.
		int red = booth.mItemBitmapHashMap.get(tag).getPixel(100, 100);
		// Opens the filter previews, which now act on the selected sticker.
		booth.v.findViewById(R.id.btn_item_filter).performClick();
		idle();
		booth.mFilterImageView[2].performClick();
		idle();
		int grey = booth.mItemBitmapHashMap.get(tag).getPixel(100, 100);
		assertTrue(Color.red(red) > Color.blue(red));
		assertEquals(Color.red(grey), Color.blue(grey));
		// The background photo keeps its colour.
		assertEquals(BoothCase.PHOTO_COLOR, ((BitmapDrawable) booth.mOriginBackImageView.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void alphaBarKeepsItsSizeOnSecondOpening() throws Exception {
		F2_BoothFragment booth = openBooth();
		chooseItem(booth, 0);
		View alpha = booth.v.findViewById(R.id.btn_item_alpha);
		alpha.performClick();
		idle();
		// The width of the alpha bar's progress drawable, set by its first layout.
		int length = booth.mItemEditAlphaSeekBar.getProgressDrawable().getBounds().width();
		assertTrue(length > 0);
		booth.v.findViewById(R.id.btn_item_eraser).performClick();
		alpha.performClick();
		idle();
		// Switching to the eraser and back must give the bar the same width as its first opening.
		assertEquals(length, booth.mItemEditAlphaSeekBar.getProgressDrawable().getBounds().width());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sidePanelsBeginBelowTheScaleRotateBar() throws Exception {
		F2_BoothFragment booth = openBooth();
		chooseItem(booth, 0);
		booth.v.findViewById(R.id.btn_item_eraser).performClick();
		// Each side panel is checked right after the button that shows it.
		assertBelowBar(booth, R.id.layout_booth_scalerotate1, booth.ITEM_ERASER);
		booth.v.findViewById(R.id.btn_item_alpha).performClick();
		assertBelowBar(booth, R.id.layout_booth_scalerotate1, R.id.seekbar_item_alpha);
		booth.v.findViewById(R.id.btn_item_done).performClick();

		booth.v.findViewById(R.id.btn_boothbottom_text).performClick();
		booth.v.findViewById(R.id.btn_text_font).performClick();
		// The text's panels are checked against the second scale and rotate bar, which is shown
		// for texts.
		assertBelowBar(booth, R.id.layout_booth_scalerotate2, booth.TEXT_FONT);
		booth.v.findViewById(R.id.btn_text_color).performClick();
		assertBelowBar(booth, R.id.layout_booth_scalerotate2, booth.TEXT_COLOR);
	}

	/** The shown control's top is at or below the shown bar's bottom. */
	static void assertBelowBar(F2_BoothFragment booth, int bar, int control) {
		// Runs the looper first, so the click's layout changes are applied before positions are
		// read.
		idle();
		View barView = booth.v.findViewById(bar);
		int[] barAt = new int[2], controlAt = new int[2];
		// Window coordinates let views under different parents be compared.
		barView.getLocationInWindow(barAt);
		booth.v.findViewById(control).getLocationInWindow(controlAt);
		assertEquals(View.VISIBLE, barView.getVisibility());
		assertTrue(controlAt[1] >= barAt[1] + barView.getHeight());
	}

	@Test
	public void md5IsLowercaseHexWithEachBytePadded() {
		// 32 lowercase hex digits, two per byte. The 00 and 04 pairs in the first value show that
		// bytes below 16 keep their leading zero.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", F2_BoothFragment.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", F2_BoothFragment.md5("abc"));
	}
}
