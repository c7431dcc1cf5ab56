package com.calrerex.themer;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second HOME activity, disabled in the manifest. LauncherUtil enables it for a moment so that
 * Android forgets the default home choice and asks again; it finishes at once if it is started.
 */
public class FakeHome extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		finish();
	}
}
