package com.calrerex.themer;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between density-independent pixels and screen pixels with the display's density.
 */
public class DensityUtils {

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static int dpToPx(double dp) {
		return (int) (dp * metrics().density + 0.5);
	}

	public static int dpToPx(Resources resources, int dp) {
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}

	public static int toPixels(double dp) {
		return dpToPx(dp);
	}

	public static int toPixels(Resources resources, int dp) {
		return dpToPx(resources, dp);
	}

	public static float pxToDp(int px) {
		return px / metrics().density;
	}

	/** A stored dp value to pixels. */
	public static int convert(double dp) {
		return dpToPx(dp);
	}

	/** Pixels to the dp value that is stored. */
	public static double convert(int px) {
		return px / (double) metrics().density;
	}

	/** A font size in pixels of this screen to the sp value that is stored. */
	public static double convertFontSize(int px) {
		return px / (double) metrics().scaledDensity;
	}

	/** Width and height of the screen in pixels. */
	public static int[] getDimensions() {
		return new int[] { metrics().widthPixels, metrics().heightPixels };
	}
}
