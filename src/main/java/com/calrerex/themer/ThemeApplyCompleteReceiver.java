/*
 * Receives the apply-theme-complete broadcast and passes its success extra, false when absent, to
 * LoadingActivity.finishApplyTheme; any other action is only logged.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ThemeApplyCompleteReceiver extends BroadcastReceiver
{

	final LoadingActivity loadingActivity;

	ThemeApplyCompleteReceiver(LoadingActivity loadingActivity)
	{
		this.loadingActivity = loadingActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d(LoadingActivity.TAG, "ThemeApplyCompleteReceiver receive");
		String action = intent.getAction();
		// The constant is the receiver of equals, so a null action simply fails to match.
		if ("com.calrerex.themer.ACTION_APPLY_THEME_COMPLETE".equals(action))
		{
			loadingActivity.finishApplyTheme(intent.getBooleanExtra(
					"com.calrerex.themer.EXTRA_APPLY_THEME_SUCCESS", false));
		}
	}
}
