/*
 * Saves the weather dialog's choices. It reads the unit and provider radio groups and stores each
 * as an int. It then has the activity reschedule widget updates, close the dialog, reload the
 * weather settings and redraw the settings list.
 */
package com.calrerex.themer.preferences;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.calrerex.themer.R;

class WeatherSettingSaveListener
    implements android.view.View.OnClickListener
{

    WeatherSettingSaveListener(ThemerSettingActivity themersettingactivity, RadioGroup radiogroup, SharedPreferences sharedpreferences, RadioGroup providerRadioGroup)
    {
        super();
        activity = themersettingactivity;
        unitGroup = radiogroup;
        preferences = sharedpreferences;
        providerGroup = providerRadioGroup;
    }

    public void onClick(View view)
    {
        // Unit codes are 0 for auto and 1 for Celsius. Any other id gives 2, including -1, which
        // is returned when nothing is checked.
        int j = unitGroup.getCheckedRadioButtonId();
        if(j == R.id.weather_setting_unit_auto)
            preferences.edit().putInt("Weather_unit", 0).commit();
        else
        if(j == R.id.weather_setting_unit_c)
            preferences.edit().putInt("Weather_unit", 1).commit();
        else
            preferences.edit().putInt("Weather_unit", 2).commit();
        int i = providerGroup.getCheckedRadioButtonId();
        // Provider 0 is stored only for the yahoo button; any other id, even -1 for no selection,
        // stores 1.
        if(i == R.id.weather_setting_provider_yahoo)
            preferences.edit().putInt("Weather_provider", 0).commit();
        else
            preferences.edit().putInt("Weather_provider", 1).commit();
        // This runs after both values are committed, so later reads see the new choices.
        activity.scheduleWidgetUpdates();
        activity.dismissWeatherDialog();
        activity.loadWeatherSettings();
        activity.adapter.notifyDataSetChanged();
    }

    final ThemerSettingActivity activity;
    final RadioGroup providerGroup;
    final SharedPreferences preferences;
    final RadioGroup unitGroup;
}
