package com.calrerex.themer;

import android.os.Build;

/**
 * Checks of the platform's SDK level.
 */
public class SdkHelper
{
	/** The platform is at this level or later. */
	public static boolean isSdkAtLeast(int level)
	{
		return Build.VERSION.SDK_INT >= level;
	}

	public static boolean isSdkSupported(int level)
	{
		return isSdkAtLeast(level);
	}

	public static boolean checkSdkLevel(int level)
	{
		return isSdkAtLeast(level);
	}

	/** The platform is exactly at this level. */
	public static boolean matchesSdk(int level)
	{
		return Build.VERSION.SDK_INT == level;
	}
}
