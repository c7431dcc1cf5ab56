package com.calrerex.themer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrerex.themer.view.NonSwipeViewPager;
import com.calrerex.themer.view.TutIndicator;

/**
 * The first-run tutorial (themer_tut_state 0): its steps (welcome, setup, tip 1, tip 2, start) in a
 * pager that only the button turns. The setup step is left out when Themer is the home app already.
 * Leaving the last step asks LoadingActivity to apply the default theme: state 1 with the default
 * source, which LoadingActivity applies before it starts the launcher.
 */
public class SplashActivity extends Activity implements View.OnClickListener
{
	private static final int[][] STEPS = { { R.string.splash_welcome, R.string.tut_welcome_message },
			{ R.string.tut_setup_title, R.string.tut_setup_message }, { R.string.tut_tip1_title, R.string.tut_tip1_message },
			{ R.string.tut_tip2_title, R.string.tut_tip2_message }, { R.string.tut_start_title, R.string.tut_start_message } };

	private int[][] steps;
	private NonSwipeViewPager pager;
	private TutIndicator indicator;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		steps = STEPS;
		if (LauncherUtil.isThemerDefaultHome(getPackageManager()))
			steps = new int[][] { STEPS[0], STEPS[2], STEPS[3], STEPS[4] };
		pager = (NonSwipeViewPager) findViewById(R.id.tut_pager);
		pager.setAdapter(new StepAdapter());
		indicator = (TutIndicator) findViewById(R.id.tut_indicator);
		indicator.setSteps(steps.length);
		indicator.setProgress(0);
		next = (Button) findViewById(R.id.splash_start);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int step = pager.getCurrentItem() + 1;
		if (step < steps.length)
		{
			pager.setCurrentItem(step);
			indicator.setProgress(step);
			if (step == steps.length - 1)
				next.setText(R.string.splash_start);
			return;
		}
		getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit()
				.putInt("themer_tut_state", 1)
				.putString("themer_tut_applytheme_source", "com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME_VALUE_FROM_DEFAULT")
				.commit();
		startActivity(new Intent(this, LoadingActivity.class));
		finish();
	}

	/** A page per step: its title and its message. */
	private class StepAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return steps.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View page = getLayoutInflater().inflate(R.layout.tut_page, container, false);
			((TextView) page.findViewById(R.id.tut_title)).setText(steps[position][0]);
			((TextView) page.findViewById(R.id.tut_message)).setText(steps[position][1]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object page)
		{
			container.removeView((View) page);
		}

		@Override
		public boolean isViewFromObject(View view, Object page)
		{
			return view == page;
		}
	}
}
