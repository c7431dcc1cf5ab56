/*
 * Shows a two-choice light or dark picker for the app theme. The stored app_theme preference (0
 * for light, anything else for dark, 1 if unset) sets which radio button starts checked. Saving a
 * new choice is left to ThemeRadioListener, which gets the preference editor and the values {0,
 * 1}.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrerex.themer.storage.FontManager;

public class LightDarkChooser extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		SharedPreferences themerPrefs = this.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_PRIVATE);
		// The editor is made here but never committed in this method; the listener holds it for
		// writing the user's choice.
		SharedPreferences.Editor editor = themerPrefs.edit();
		
		String[] themeNames = 
		{
			getString(R.string.light),
			getString(R.string.dark)
		};
		
		int[] themeValues = 
		{
			0, 1
		};
		
		// Get the current theme
		int currentSelection = themerPrefs.getInt("app_theme", 1);
		setContentView(R.layout.light_dark_dialog);

		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		FontManager.applyFonts(this, headerTitle);
		RadioGroup lightDarkGroup = (RadioGroup) findViewById(R.id.light_dark_radio);
		RadioButton light = (RadioButton) lightDarkGroup.findViewById(R.id.light_buton);
		RadioButton dark = (RadioButton) lightDarkGroup.findViewById(R.id.dark_buton);
		// Any stored value other than 0 checks the dark button, so an unexpected value such as 5
		// shows as dark.
		if(currentSelection == 0){
			light.setChecked(true);
		}else{
			dark.setChecked(true);
		}
		lightDarkGroup.setOnCheckedChangeListener(new ThemeRadioListener(this, editor , themeValues));
	}
}
