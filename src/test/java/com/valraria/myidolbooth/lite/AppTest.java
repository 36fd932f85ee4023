/*
 * Walks the app as a user does, through MainActivity under Robolectric, starting from the fresh
 * state and the 40 x 30 photo that BoothCase provides. Each test clicks, touches or moves seek
 * bars, then runs the main looper with idle. It reads the outcome from the booth fragment's
 * fields, the fragment manager, PageManager, shadow dialogs, toasts and started intents. Some
 * tests run with NATIVE graphics, which uses Android's real drawing code.
 */
package com.valraria.myidolbooth.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvelor.boothdata.InAppData;
import com.renvelor.boothdata.PageManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** One test for each thing a user does, from MainActivity as a user reaches it. */
public class AppTest extends BoothCase {

	@Test
	public void startShowsHomeUnpaidAndBackFinishesOnlyThere() throws Exception {
		// BoothCase set the purchase flag to null, so this "NO" is written during startup.
		assertTrue(screen() instanceof F1_MainFragment);
		assertEquals(1, PageManager.getInstanace().getCurrentPage());
		assertEquals("NO", InAppData.getInstanace().getmBuyInapp());

		openBooth();
		activity.onBackPressed();
		// In the booth, back does not finish the activity.
		assertFalse(activity.isFinishing());

		// Only the page number changes, not the screen, so finishing depends on PageManager's page
		// alone.
		PageManager.getInstanace().setCurrentPage(1);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickedPhotoOpensBoothAndAdDialogCloses() throws Exception {
		F2_BoothFragment booth = openBooth();
		Bitmap background = ((BitmapDrawable) booth.mOriginBackImageView.getDrawable()).getBitmap();
		// The background holds the picked photo at its own width.
		assertEquals(40, background.getWidth());
		assertEquals(PHOTO_COLOR, background.getPixel(5, 5));
		// The latest dialog, shown on the way into the booth for an unpaid user, must be closed by
		// now.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		assertFalse(loading.isShowing());
	}

	@Test
	public void boothOpenedOfflineClosesAdDialog() throws Exception {
		// With no active network, the dialog must still close.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		openBooth();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void photoFilterChangesBackgroundAndUndoRestoresIt() throws Exception {
		F2_BoothFragment booth = openBooth();
		booth.v.findViewById(R.id.btn_boothbottom_filter).performClick();
		idle();
		assertEquals(View.VISIBLE, booth.mFilterLayout.getVisibility());
		for (ImageView preview : booth.mFilterImageView)
			assertNotNull(preview.getBackground());

		// Preview 2 gives equal red and blue. The photo's red 0x33 and blue 0x99 differ, so equal
		// channels prove a change.
		booth.mFilterImageView[2].performClick();
		idle();
		int grey = ((BitmapDrawable) booth.mOriginBackImageView.getDrawable()).getBitmap().getPixel(5, 5);
		assertEquals(Color.red(grey), Color.blue(grey));
		assertNotEquals(PHOTO_COLOR, grey);

		tap(booth.v.findViewById(R.id.btn_boothbottom_undo));
		// Undo brings back the unfiltered photo pixel for pixel.
		assertEquals(PHOTO_COLOR, ((BitmapDrawable) booth.mOriginBackImageView.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void unlockedItemAddsStickerAndLockedOneOpensShop() throws Exception {
		F2_BoothFragment booth = openBooth();
		// Counted first, so the test does not depend on how many children the layout starts with.
		int before = booth.mDecorationLayout.getChildCount();
		chooseItem(booth, 0);
		assertEquals(before + 1, booth.mDecorationLayout.getChildCount());
		// Choosing an item closes the grid fragment tagged "Item".
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("Item"));

		// Building cells leaves open no asset file of the grid's own; Robolectric's asset manager
		// keeps one file a cell until it is collected.
		F3_ItemFragment items = openItems(booth);
		// Counts this process's open descriptors through /proc, so this check needs a Linux-like
		// host.
		int openFiles = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 40; i++)
			items.mItemGridView.getAdapter().getView(i % 6, null, items.mItemGridView);
		// Forty cells may add forty descriptors held by Robolectric. The bound of 50 admits those
		// but not a second descriptor per cell, which would give about 80.
		assertTrue(new File("/proc/self/fd").list().length < openFiles + 50);

		// Position 5 is locked for an unpaid user, so nothing is added and the shop dialog opens
		// under the tag "F2_BoothFragment".
		items.mItemGridView.performItemClick(items.mItemGridView.getChildAt(5), 5, 5);
		idle();
		assertEquals(before + 1, booth.mDecorationLayout.getChildCount());
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("F2_BoothFragment") instanceof F5_DialogFragment);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void itemEditing() throws Exception {
		F2_BoothFragment booth = openBooth();
		chooseItem(booth, 1);
		RelativeLayout sticker = booth.mItemTouchLayout;
		int left = ((RelativeLayout.LayoutParams) sticker.getLayoutParams()).leftMargin;
		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
		// The move of 30 in x from the down point shifts leftMargin by 30.
		assertEquals(left + 30, ((RelativeLayout.LayoutParams) sticker.getLayoutParams()).leftMargin);

		// The progress values are picked to give round results: 19 gives scale 2, 270 gives 90
		// degrees and 40 gives alpha 0.5.
		booth.mItemScaleSeekBar.setProgress(19);
		assertEquals(2f, sticker.getScaleX(), 0.001f);
		booth.mItemRotateSeekBar.setProgress(270);
		assertEquals(90f, sticker.getRotation(), 0.001f);
		booth.v.findViewById(R.id.btn_item_alpha).performClick();
		booth.mItemEditAlphaSeekBar.setProgress(40);
		assertEquals(0.5f, booth.mItemTouchView.getAlpha(), 0.001f);

		booth.v.findViewById(R.id.btn_item_eraser).performClick();
		// The eraser writes into the sticker's own bitmap, which is found in mItemBitmapHashMap by
		// the sticker's tag.
		Bitmap pixels = booth.mItemBitmapHashMap.get(sticker.getTag().toString());
		assertEquals(255, Color.alpha(pixels.getPixel(100, 100)));
		touch(booth.mItemTouchView, MotionEvent.ACTION_DOWN, 90, 100);
		touch(booth.mItemTouchView, MotionEvent.ACTION_MOVE, 110, 100);
		touch(booth.mItemTouchView, MotionEvent.ACTION_UP, 110, 100);
		// The stroke from 90 to 110 along y = 100 clears (100, 100), while (100, 150), 50 pixels
		// below, keeps full alpha.
		assertEquals(0, Color.alpha(pixels.getPixel(100, 100)));
		assertEquals(255, Color.alpha(pixels.getPixel(100, 150)));

		booth.v.findViewById(R.id.btn_item_delete).performClick();
		// indexOfChild returns -1 once the sticker has left the layout.
		assertEquals(-1, booth.mDecorationLayout.indexOfChild(sticker));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textTypedWithFontAndColourIsKeptAndEmptyOneDropped() throws Exception {
		F2_BoothFragment booth = openBooth();
		booth.v.findViewById(R.id.btn_boothbottom_text).performClick();
		TextView text = booth.mTextView;
		assertEquals("Click To Start", text.getHint().toString());
		// Kept to show that typed text widens the layout beyond the hint's width.
		int hintWidth = booth.mTextLayout.getLayoutParams().width;

		booth.mEditText.setText("Hello from the photo booth");
		assertEquals("Hello from the photo booth", text.getText().toString());
		assertTrue(booth.mTextLayout.getLayoutParams().width > hintWidth);

		// Back, sent before the keyboard handles it, closes the editor.
		booth.mEditText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, booth.mEditText.getVisibility());

		booth.v.findViewById(R.id.btn_text_font).performClick();
		// The eight font buttons have consecutive ids starting at TEXT_FONT, and each must change
		// the typeface object.
		for (int font = booth.TEXT_FONT; font < booth.TEXT_FONT + 8; font++) {
			Typeface before = text.getTypeface();
			booth.v.findViewById(font).performClick();
			assertNotSame(before, text.getTypeface());
		}
		booth.v.findViewById(booth.TEXT_COLOR).performClick();
		// The button with id TEXT_COLOR sets the text to #FF4B4B.
		assertEquals(Color.parseColor("#FF4B4B"), text.getCurrentTextColor());
		booth.v.findViewById(R.id.btn_text_done).performClick();
		// The text sits in its own layout, which done puts into the decoration layout.
		assertSame(booth.mDecorationLayout, text.getParent().getParent());

		booth.v.findViewById(R.id.btn_boothbottom_text).performClick();
		TextView empty = booth.mTextView;
		booth.v.findViewById(R.id.btn_text_done).performClick();
		// A text finished with nothing typed is dropped, and the earlier one stays.
		assertNull(empty.getParent().getParent());
		assertSame(booth.mDecorationLayout, text.getParent().getParent());
	}

	@Test
	public void undoRemovesLastAdditionThenSaysNothingToUndo() throws Exception {
		F2_BoothFragment booth = openBooth();
		int before = booth.mDecorationLayout.getChildCount();
		chooseItem(booth, 0);
		View undo = booth.v.findViewById(R.id.btn_boothbottom_undo);

		tap(undo);
		assertEquals(before, booth.mDecorationLayout.getChildCount());
		tap(undo);
		// The second undo has nothing left and says so in a toast.
		assertEquals("nothing to undo", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareSavesJpegSendsEmailAndTellsOfMissingTwitter() throws Exception {
		F2_BoothFragment booth = openBooth();
		tap(booth.v.findViewById(R.id.btn_boothbottom_share));
		assertEquals(View.VISIBLE, booth.mShareLayout.getVisibility());

		booth.v.findViewById(R.id.btn_share_savephoto).performClick();
		idle();
		// The photo goes to a folder under external storage named by the booth_top string, as the
		// only file there, and ends in .jpg.
		File[] saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.booth_top)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		Bitmap capture = BitmapFactory.decodeFile(saved[0].getPath());
		// The capture is as wide as the decoration layout.
		assertEquals(booth.mDecorationLayout.getWidth(), capture.getWidth());
		int middle = capture.getPixel(capture.getWidth() / 2, capture.getHeight() / 2);
		// JPEG is lossy, so the blue of the middle pixel may differ from the photo's by up to 8.
		assertEquals(Color.blue(PHOTO_COLOR), Color.blue(middle), 8);
		assertEquals("Save To Photo Success", ShadowToast.getTextOfLatestToast());

		booth.v.findViewById(R.id.btn_share_email).performClick();
		idle();
		assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());

		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new android.content.pm.ActivityInfo();
		other.activityInfo.packageName = "com.example.share";
		other.activityInfo.name = "com.example.share.ShareActivity";
		// Another app is registered for image/jpeg sends, so a sender exists, yet the twitter
		// button must still show its error toast.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), other);
		booth.v.findViewById(R.id.btn_share_twitter).performClick();
		idle();
		assertEquals(activity.getString(R.string.twitter_error_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyInShopLeavesUserUnpaidAndItemsLocked() throws Exception {
		F2_BoothFragment booth = openBooth();
		chooseItem(booth, 5);
		F5_DialogFragment shop = (F5_DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("F2_BoothFragment");
		shop.dialog.findViewById(R.id.btn_dialog_buy).performClick();
		// Buy does not change the purchase flag.
		assertEquals("NO", InAppData.getInstanace().getmBuyInapp());
		shop.dialog.findViewById(R.id.btn_dialog_cancel).performClick();
		assertFalse(shop.dialog.isShowing());

		// Reopening the grid still shows position 5 locked.
		assertTrue(locked(openItems(booth), 5));
	}

	@Test
	public void homeAsksThenOkReturnsHomeAndCancelStays() throws Exception {
		F2_BoothFragment booth = openBooth();
		booth.v.findViewById(R.id.btn_boothtop_home).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		// Negative keeps the booth; positive, below, returns home and to page 1.
		sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertSame(booth, screen());

		booth.v.findViewById(R.id.btn_boothtop_home).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen() instanceof F1_MainFragment);
		assertEquals(1, PageManager.getInstanace().getCurrentPage());
	}
}
