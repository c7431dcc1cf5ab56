package com.calrerex.themer.storage;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;

/**
 * The store's themes are phone home screens: a screen whose smallest width is a tablet's (600dp or
 * more) can't show them as made, so the store is not opened there.
 */
public class ResolutionChecker {
	public static boolean isSupportedResolution() {
		return LauncherApplication.getContext().getResources().getConfiguration().smallestScreenWidthDp < 600;
	}

	public static void showUnsupportedDialog(FragmentActivity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.unsupported_resolution)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
