package com.renvelor.etc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The photo and item filters. Each one returns a new bitmap of the input's size, computed from
 * the input's pixels, and leaves the input as it is. The alpha of every pixel is kept.
 */
public class FilterEffect {

	/**
	 * Two pixels each way: a 5 x 5 square of 25 pixels away from the edges, shrinking to 3 x 3 in
	 * a corner.
	 */
	static final int BLUR_RADIUS = 2;
	static final int BRIGHTNESS = 60;
	static final float HUE_DEGREES = 120;

	/**
	 * Pixels are stored row after row, w to a row, so pixel (x, y) is at y * w + x; every filter
	 * indexes this way.
	 */
	int[] getPixels(Bitmap src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return pixels;
	}

	Bitmap newBitmap(Bitmap src, int[] pixels) {
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return bitmap;
	}

	/**
	 * Rounds to the nearest integer, then holds the result to 0..255; 140.75 gives 141 and 300
	 * gives 255.
	 */
	static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}

	/** The mean colour, alpha 0, of the pixels in columns x0 to x1 - 1 and rows y0 to y1 - 1. */
	static int meanColour(int[] px, int w, int x0, int y0, int x1, int y1) {
		// The range must not be empty, or n stays 0 and the division throws. The sums fit an int
		// up to about 8.4 million pixels, and each mean is truncated.
		int r = 0, g = 0, b = 0, n = 0;
		for (int y = y0; y < y1; y++) {
			for (int x = x0; x < x1; x++) {
				int c = px[y * w + x];
				r += Color.red(c);
				g += Color.green(c);
				b += Color.blue(c);
				n++;
			}
		}
		return Color.argb(0, r / n, g / n, b / n);
	}

	/** The mean of the square of side 2 * BLUR_RADIUS + 1 around each pixel, cut at the edges. */
	public Bitmap BlurEffect(Context context, Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] in = getPixels(src);
		// Windows read only from in, never from out, so each mean is of unblurred neighbours.
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// meanColour has alpha 0, so the OR joins the pixel's own alpha to the mean
				// colour. A lone white pixel in black gives 255 / 25 = 10 at its centre.
				out[y * w + x] = in[y * w + x] & 0xFF000000 | meanColour(in, w, Math.max(0, x - BLUR_RADIUS),
						Math.max(0, y - BLUR_RADIUS), Math.min(w, x + BLUR_RADIUS + 1), Math.min(h, y + BLUR_RADIUS + 1));
			}
		}
		return newBitmap(src, out);
	}

	/** The luminance in all three channels. */
	public Bitmap GreyscaleEffect(Bitmap src) {
		int[] px = getPixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			// The weights add to 1, so the grey stays in range; (100, 150, 200) gives 140.75, so
			// 141.
			int l = clamp(0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
			px[i] = Color.argb(Color.alpha(c), l, l, l);
		}
		return newBitmap(src, px);
	}

	/** Faded and warm: the contrast falls to 60 % over a warm ground. */
	public Bitmap OldEffet(Bitmap src) {
		int[] px = getPixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			// (100, 150, 200) gives (150, 160, 160); black becomes (90, 70, 40).
			px[i] = Color.argb(Color.alpha(c), clamp(0.6 * Color.red(c) + 90),
					clamp(0.6 * Color.green(c) + 70), clamp(0.6 * Color.blue(c) + 40));
		}
		return newBitmap(src, px);
	}

	/** The usual sepia tone. */
	public Bitmap SepiaEffect(Bitmap src) {
		int[] px = getPixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
			// The red and green rows add to more than 1, so bright pixels clamp at 255.
			px[i] = Color.argb(Color.alpha(c), clamp(0.393 * r + 0.769 * g + 0.189 * b),
					clamp(0.349 * r + 0.686 * g + 0.168 * b), clamp(0.272 * r + 0.534 * g + 0.131 * b));
		}
		return newBitmap(src, px);
	}

	/** Square blocks, a fortieth of the width on a side, each of its mean colour. */
	public Bitmap PixelateEffect(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		// At least 2 on a side, so bitmaps narrower than 80 still pixelate; 80 wide gives 2, 400
		// wide gives 10.
		int block = Math.max(2, w / 40);
		int[] px = getPixels(src);
		// This works in place: blocks do not overlap, and each mean is taken before its block is
		// written. Blocks at the right and bottom edges are cut short.
		for (int by = 0; by < h; by += block) {
			for (int bx = 0; bx < w; bx += block) {
				int mean = meanColour(px, w, bx, by, Math.min(w, bx + block), Math.min(h, by + block));
				for (int y = by; y < Math.min(h, by + block); y++) {
					for (int x = bx; x < Math.min(w, bx + block); x++) {
						px[y * w + x] = px[y * w + x] & 0xFF000000 | mean;
					}
				}
			}
		}
		return newBitmap(src, px);
	}

	/** The kernel 0 -1 0 / -1 5 -1 / 0 -1 0, with the edge pixels repeated outward. */
	public Bitmap SharpeningEffect(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] in = getPixels(src);
		int[] out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c = in[y * w + x];
				// Up, down, left, right; at an edge the pixel itself stands in for the missing
				// neighbour.
				int[] around = { in[Math.max(0, y - 1) * w + x], in[Math.min(h - 1, y + 1) * w + x],
						in[y * w + Math.max(0, x - 1)], in[y * w + Math.min(w - 1, x + 1)] };
				// The kernel sums to 1, so flat areas keep their colour, but the result can leave
				// 0..255 and is clamped. A 120 centre among 100s gives 600 - 400 = 200.
				int r = 5 * Color.red(c), g = 5 * Color.green(c), b = 5 * Color.blue(c);
				for (int a : around) {
					r -= Color.red(a);
					g -= Color.green(a);
					b -= Color.blue(a);
				}
				out[y * w + x] = Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
			}
		}
		return newBitmap(src, out);
	}

	/** Each channel raised by BRIGHTNESS. */
	public Bitmap Brightness(Bitmap src) {
		int[] px = getPixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			px[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) + BRIGHTNESS),
					clamp(Color.green(c) + BRIGHTNESS), clamp(Color.blue(c) + BRIGHTNESS));
		}
		return newBitmap(src, px);
	}

	/** The hue turned by HUE_DEGREES. */
	public Bitmap HueEffect(Bitmap src) {
		int[] px = getPixels(src);
		float[] hsv = new float[3];
		for (int i = 0; i < px.length; i++) {
			Color.colorToHSV(px[i], hsv);
			// Keeps the hue in 0..360; red (0) turns to green (120).
			hsv[0] = (hsv[0] + HUE_DEGREES) % 360;
			px[i] = Color.HSVToColor(Color.alpha(px[i]), hsv);
		}
		return newBitmap(src, px);
	}

	/** Mirrored left to right. */
	public Bitmap FlipEffect(Bitmap src) {
		int w = src.getWidth();
		int[] in = getPixels(src);
		int[] out = new int[in.length];
		for (int i = 0; i < in.length; i++) {
			// i - i % w is the row's start and w - 1 - i % w the mirrored column; for w = 3, index
			// 0 takes index 2 and index 1 stays.
			out[i] = in[i - i % w + (w - 1 - i % w)];
		}
		return newBitmap(src, out);
	}
}
