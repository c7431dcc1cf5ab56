/*
 * Maps taps on the main settings list to actions by row position. The cases must therefore follow
 * the order of titleIds in ThemerSettingActivity, which ThemerSettingsAdapter renders. Most rows
 * open another settings activity, and some show dialogs on the activity. Row 2 toggles its
 * checkbox in place and switches background services, while row 9 restarts the launcher through
 * FakeHome. Any position outside 0 to 10 does nothing.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.calrerex.themer.FakeHome;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.LauncherUtil;
import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.preferences.fragments.AppPreferenceActivity;

class ThemerSettingItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ThemerSettingItemClickListener(ThemerSettingActivity themersettingactivity)
    {
        super();
        activity = themersettingactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        switch (position)
        {
        default:
            break;

        case 0:
            // Only this row uses startActivityForResult, with request code 0.
            activity.startActivityForResult(new Intent(activity, EmailSMSSetting.class), 0);
            break;

        case 1:
            activity.startActivity(new Intent(activity, UnreadcountBadgeSetting.class));
            break;

        case 2:
            // The checkbox is the source of truth: it is toggled first, and its new state is then
            // stored under the key the adapter reads when drawing this row.
            CheckBox checkBox=(CheckBox)view.findViewById(R.id.category_checkbox);
			checkBox.toggle();
			// commit writes synchronously, so the value is saved before the services below are
			// switched.
			activity.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS)
          	.edit()
          	.putBoolean("com.calrerex.themer.prefs.hide_notification_toolbar", checkBox.isChecked())
          	.commit();
			// A checked box swaps keep-alive for notification toggles, and clearing it swaps back.
			// In both cases one service is stopped before the other is started.
			if(checkBox.isChecked()){
				LauncherApplication.stopKeepAlive();
				LauncherApplication.startNotificationToggles();
			}else{
				LauncherApplication.stopNotificationToggles();
				LauncherApplication.startKeepAlive();
			}
            break;

        case 3:
            activity.startActivity(new Intent(activity, ThemeApplySettingsActivity.class));
            break;

        case 4:
        	activity.startActivity(new Intent(activity, AppPreferenceActivity.class));
        	break;
        
        case 5:
            activity.showWeatherDialog();
            break;

        case 6:
            activity.startActivity(new Intent(activity, AppDrawerSetting.class));
            break;

        case 7:
            Intent intent = new Intent();
            // The target is named by package and class strings rather than a class reference, so
            // it is resolved at run time.
            intent.setClassName("com.calrerex.themer", "de.prinomex.rssWidget.ListFeedActivity");
            activity.startActivity(intent);
            break;

        case 8:
        	activity.startActivity(new Intent(activity, GesturePrefActivity.class));
            break;
        
        case 9:
            LauncherUtil.restartAsLauncher(activity, FakeHome.class);
            break;

        case 10:
            activity.showEntitlementDialog();
            break;
        }
    }

    final ThemerSettingActivity activity;
}
