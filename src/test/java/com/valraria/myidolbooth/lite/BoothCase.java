package com.valraria.myidolbooth.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renvelor.boothdata.InAppData;
import com.renvelor.boothdata.ItemSingleton;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Starts the app as a user does and takes it into the booth; the tests go on from there. */
@RunWith(RobolectricTestRunner.class)
public abstract class BoothCase {
	/**
	 * Opaque, so the PNG round trip keeps the pixel exact and tests can compare with equals.
	 */
	static final int PHOTO_COLOR = 0xFF336699;
	MainActivity activity;

	@Before
	public void startApp() {
		// The process-wide state starts as in a new process.
		InAppData.getInstanace().setmBuyInapp(null);
		// Item number back to 0, as in a new process.
		ItemSingleton.getInstanace().setItemNumber(0);
		// The booth's tasks run at once; their results arrive through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every real device has an ANDROID_ID; the booth hashes it for its ad request.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work posted during setup before a test begins.
		idle();
	}

	/**
	 * Runs everything due on the main looper, including fragment transactions and task results.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	/** Picks a 40 x 30 photo of one colour on the home screen and returns the booth it opens. */
	F2_BoothFragment openBooth() throws IOException {
		// A real PNG file written by the JVM's ImageIO, which the app decodes like a gallery
		// photo.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 30; y++)
				image.setRGB(x, y, PHOTO_COLOR);
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(image, "png", photo);

		((F1_MainFragment) screen()).v.findViewById(R.id.btn_main_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// A file Uri, which the content resolver opens like a gallery one.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Lets the fragment replacement commit, so screen() is the booth.
		idle();
		return (F2_BoothFragment) screen();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Events are pooled, so each is recycled after dispatch.
		event.recycle();
	}

	static void tap(View view) {
		// Press and release at (0, 0), then idle so posted work runs.
		touch(view, MotionEvent.ACTION_DOWN, 0, 0);
		touch(view, MotionEvent.ACTION_UP, 0, 0);
		idle();
	}

	F3_ItemFragment openItems(F2_BoothFragment booth) {
		booth.v.findViewById(R.id.btn_boothbottom_items).performClick();
		idle();
		return (F3_ItemFragment) activity.getSupportFragmentManager().findFragmentByTag("Item");
	}

	/** Whether the grid cell at position shows the lock mark. */
	static boolean locked(F3_ItemFragment items, int position) {
		Drawable lock = ((ImageView) items.mItemGridView.getChildAt(position).findViewById(R.id.img_thumbrow_lock)).getDrawable();
		// The lock counts as shown only when the view holds a bitmap; an unlocked cell has no
		// drawable or an empty one.
		return lock instanceof BitmapDrawable && ((BitmapDrawable) lock).getBitmap() != null;
	}

	/** Items button, then the grid cell at position. */
	void chooseItem(F2_BoothFragment booth, int position) {
		F3_ItemFragment items = openItems(booth);
		// The position serves as the id too.
		items.mItemGridView.performItemClick(items.mItemGridView.getChildAt(position), position, position);
		idle();
	}
}
