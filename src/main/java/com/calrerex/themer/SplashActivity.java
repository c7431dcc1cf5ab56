package com.calrerex.themer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The first-run tutorial (themer_tut_state 0). Leaving it asks LoadingActivity to apply the default
 * theme: state 1 with the default source, which LoadingActivity applies before it starts the launcher.
 */
public class SplashActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		findViewById(R.id.splash_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit()
				.putInt("themer_tut_state", 1)
				.putString("themer_tut_applytheme_source", "com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_DEFAULT")
				.commit();
		startActivity(new Intent(this, LoadingActivity.class));
		finish();
	}
}
