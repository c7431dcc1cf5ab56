package com.calrerex.themer;

/**
 * Build-wide settings of the app. A trial build sets expiryTime (milliseconds since 1970) to the end
 * of its trial; a full build leaves it 0.
 */
public class AppConfig {

	/** The end of the trial, or 0 when this build is no trial. */
	public static long expiryTime = 0;

	/** True for a trial build (one with an expiry time). */
	public static boolean isTrialActive() {
		return expiryTime > 0;
	}

	/** Whether the screen is large (a tablet). */
	public static boolean isScreenLarge() {
		return (android.content.res.Resources.getSystem().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
				>= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** The display's density (pixels per dp). */
	public static float getDensity() {
		return android.content.res.Resources.getSystem().getDisplayMetrics().density;
	}
}
