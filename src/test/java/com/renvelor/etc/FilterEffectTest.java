/*
 * Runs each filter of FilterEffect on tiny hand-built bitmaps whose expected pixels are worked out
 * by hand, both for the per-pixel colour filters and for those that read other pixels.
 */
package com.renvelor.etc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each filter's rule on known pixels; the input stays as it was and every alpha is kept. */
@RunWith(RobolectricTestRunner.class)
public class FilterEffectTest {
	FilterEffect effect = new FilterEffect();

	static Bitmap bitmap(int width, int... pixels) {
		Bitmap b = Bitmap.createBitmap(width, pixels.length / width, Bitmap.Config.ARGB_8888);
		b.setPixels(pixels, 0, width, 0, 0, width, pixels.length / width);
		return b;
	}

	static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	@Test
	public void colourFiltersMapEachPixel() {
		int pixel = Color.argb(128, 100, 150, 200);
		Bitmap in = bitmap(1, pixel);
		// 0.299 * 100 + 0.587 * 150 + 0.114 * 200 = 140.75, rounded to 141.
		assertEquals(Color.argb(128, 141, 141, 141), effect.GreyscaleEffect(in).getPixel(0, 0));
		// Red 192.45, green 171.4 and blue 133.5 round to 192, 171 and 134.
		assertEquals(Color.argb(128, 192, 171, 134), effect.SepiaEffect(in).getPixel(0, 0));
		assertEquals(Color.argb(128, 150, 160, 160), effect.OldEffet(in).getPixel(0, 0));
		// Blue 200 + 60 = 260 is clamped to 255.
		assertEquals(Color.argb(128, 160, 210, 255), effect.Brightness(in).getPixel(0, 0));
		assertEquals(Color.argb(128, 0, 255, 0), effect.HueEffect(bitmap(1, Color.argb(128, 255, 0, 0))).getPixel(0, 0));
		assertEquals(pixel, in.getPixel(0, 0));
	}

	@Test
	public void neighbourhoodFiltersUseTheRightPixels() {
		int k = Color.BLACK, w = Color.WHITE;
		assertArrayEquals(new int[] { Color.RED, Color.GREEN, Color.BLUE, w, k, k },
				pixels(effect.FlipEffect(bitmap(3, Color.BLUE, Color.GREEN, Color.RED, k, k, w))));

		Bitmap dot = bitmap(5, k, k, k, k, k, k, k, k, k, k, k, k, w, k, k, k, k, k, k, k, k, k, k, k, k);
		int[] blurred = pixels(effect.BlurEffect(RuntimeEnvironment.getApplication(), dot));
		// The centre's full 5 x 5 window gives 255 / 25 = 10 by integer division.
		assertEquals(Color.rgb(10, 10, 10), blurred[12]);
		// The corner's window is cut to 3 x 3 and still holds the white pixel: 255 / 9 = 28.
		assertEquals(Color.rgb(28, 28, 28), blurred[0]);
		assertEquals(w, dot.getPixel(2, 2));

		int g = Color.rgb(100, 100, 100);
		int[] sharp = pixels(effect.SharpeningEffect(bitmap(3, g, g, g, g, Color.rgb(120, 120, 120), g, g, g, g)));
		assertEquals(Color.rgb(200, 200, 200), sharp[4]);
		// At the top edge the missing upper neighbour repeats the pixel itself: 500 - 420 = 80.
		// The corner sees only neighbours of 100.
		assertEquals(Color.rgb(80, 80, 80), sharp[1]);
		assertEquals(g, sharp[0]);

		// 80 pixels wide gives blocks of 2: each 2 x 2 block takes its mean.
		int[] stripes = new int[160];
		for (int i = 0; i < 160; i++)
			stripes[i] = i % 2 == 0 ? k : w;
		// Each 2 x 2 block has two black and two white pixels: 510 / 4 = 127.
		int[] blocks = pixels(effect.PixelateEffect(bitmap(80, stripes)));
		for (int p : blocks)
			assertEquals(Color.rgb(127, 127, 127), p);
	}
}
