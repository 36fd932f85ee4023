package com.valraria.myidolbooth.lite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.renvelor.boothdata.PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: Robolectric, the app's host here, runs the real MainActivity and shows what is on screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// Every real device has an ANDROID_ID; the booth hashes it for its ad request.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// setup() takes the activity through create, start and resume.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs callbacks posted to the main looper, such as the ad load and inventory query, so
		// the screen reflects their results.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("On screen: " + activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getSimpleName()
				+ ", page " + PageManager.getInstanace().getCurrentPage());
	}
}
