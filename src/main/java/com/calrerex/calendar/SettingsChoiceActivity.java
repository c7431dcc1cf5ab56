/*
 * Settings entry point that opens the settings of the only placed widget directly, or otherwise
 * lists the widgets so the user can choose one.
 */
package com.calrerex.calendar;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calrerex.calendar.util.AppLog;
import com.calrerex.themer.settingsui.WidgetProviderAdapter;

import java.util.List;

/**
 * Lets the user choose which of the placed widgets to configure; with a single
 * widget its settings are opened directly.
 */
public class SettingsChoiceActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.settings_list);
        int[] widgetIds = AppWidgetHelper.getWidgetIds(this);
        // Short-circuiting keeps an empty array from being indexed. For example, {7} opens widget
        // 7, while {}, {0} or {3, 5} show the list.
        if ((widgetIds.length != 1) || (widgetIds[0] == 0)) {
            setListAdapter(new WidgetProviderAdapter(this, buildChoices(widgetIds)));
        } else {
            launchChoice(widgetIds[0]);
        }
    }

    private void launchChoice(int widgetId) {
        Intent launchIntent = AppLog.createSettingsIntent(this, widgetId);
        // Finishing after the launch means Back from the settings skips this chooser.
        startActivity(launchIntent);
        finish();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // List items are widget ids built by WidgetIdList, so the selected item is unboxed and
        // opened directly.
        launchChoice(((Integer) getListAdapter().getItem(position)).intValue());
    }

    public List<Integer> buildChoices(int[] widgetIds) {
        return (new WidgetIdList(this, widgetIds));
    }
}
