/*
 * Lays a VerticalSeekBar out 40 wide and 200 tall with max 90, and checks the progress that each
 * touch height gives.
 */
package com.renvelor.etc;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerticalSeekBarTest {

	static int touchAt(VerticalSeekBar bar, float y) {
		long now = SystemClock.uptimeMillis();
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
		return bar.getProgress();
	}

	@Test
	public void topIsMaxAndBottomIsZero() {
		VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication(), null);
		bar.setMax(90);
		bar.layout(0, 0, 40, 200);
		assertEquals(90, touchAt(bar, 0));
		assertEquals(0, touchAt(bar, 200));
		// 90 - (int) (90 * 50 / 200) = 90 - 22 = 68.
		assertEquals(68, touchAt(bar, 50));
		// A touch below the bar gives 90 - 117 = -27, which SeekBar clamps to 0.
		assertEquals(0, touchAt(bar, 260));
	}
}
