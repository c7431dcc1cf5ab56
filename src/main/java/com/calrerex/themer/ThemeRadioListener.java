/*
 * Applies the light or dark theme choice from a radio group. It writes the app drawer background
 * and text colors plus a theme id into the given editor, commits, and finishes the
 * LightDarkChooser with RESULT_OK.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

class ThemeRadioListener implements RadioGroup.OnCheckedChangeListener
{

	final LightDarkChooser chooser;
	final SharedPreferences.Editor editor;
	/**
	 * Indexed 0 for light and 1 for dark, so it needs at least two entries.
	 */
	final int[] themeIds;

	ThemeRadioListener(LightDarkChooser chooser, SharedPreferences.Editor editor, int[] themeIds)
	{
		this.chooser = chooser;
		this.editor = editor;
		this.themeIds = themeIds;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		group.getCheckedRadioButtonId();
		int id = -1;
		switch (checkedId)
		{
		case R.id.light_buton:
			id = 0;
			editor.putInt("appdrawer_bg_color", chooser.getResources()
					.getColor(R.color.light_theme_bg));
			editor.putInt("appdrawer_text_color", chooser.getResources()
					.getColor(R.color.light_theme_text));
			editor.putInt("app_theme", themeIds[id]);
			break;
		case R.id.dark_buton:
			id = 1;
			editor.putInt("appdrawer_bg_color", chooser.getResources()
					.getColor(R.color.dark_theme_bg));
			editor.putInt("appdrawer_text_color", chooser.getResources()
					.getColor(R.color.dark_theme_text));
			editor.putInt("app_theme", themeIds[id]);
			break;
		}
		// This runs for any checked id; an unknown id writes nothing but still commits and
		// finishes.
		editor.commit();
		chooser.setResult(Activity.RESULT_OK);
		chooser.finish();
	}
}
