/*
 * App widget provider that handles standard widget updates and a launcher protocol of
 * scrollable-list actions. Standard updates and unmatched actions go to the superclass, which
 * calls onUpdate, onDeleted, onEnabled or onDisabled. Those hand the work to AppWidgetHelper,
 * PreferencesStorage and the TimeChangeReceiver component. The launcher's ready action triggers a
 * refresh. Its item and view clicks carry an intent URI, which is parsed and started unless it
 * targets one of this app's own non-exported activities.
 */
package com.calrerex.calendar;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calrerex.calendar.prefs.PreferencesStorage;
import com.calrerex.calendar.util.AppLog;

import java.net.URISyntaxException;

/**
 * Implementation of App Widget functionality.
 */
public class CalWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // The standard update action is checked first and handed to the superclass, which calls
        // onUpdate with the widget ids.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            super.onReceive(context, intent);
        } else if (TextUtils.equals(action, "mobi.intuitit.android.hpp.ACTION_READY")) {
            handleReady(context, intent);
        } else if (TextUtils.equals(action, "mobi.intuitit.android.hpp.ACTION_FINISH")) {
            // nothing to do when the launcher finishes
        } else if (TextUtils.equals(action, "mobi.intuitit.android.hpp.ACTION_ITEM_CLICK")) {
            handleItemClick(context, intent);
        } else if (TextUtils.equals(action, "mobi.intuitit.android.hpp.ACTION_VIEW_CLICK")) {
            // View clicks are handled the same way as item clicks: both carry an intent URI in the
            // item-position extra.
            handleItemClick(context, intent);
        } else if (TextUtils.equals(action, "mobi.intuitit.android.hpp.ERROR_SCROLL_CURSOR")) {
            AppLog.logError(intent.getStringExtra("mobi.intuitit.android.hpp.EXTRA_ERROR_MESSAGE"));
        } else {
            // All other actions, including enable, disable and delete, go through the superclass
            // so the matching callbacks below run.
            super.onReceive(context, intent);
        }
    }

    protected void refreshWidget(Context context, Intent intent) {
        // Missing ids read as INVALID_APPWIDGET_ID, so a single known widget is refreshed and
        // otherwise null is passed, leaving the choice of widgets to AppWidgetHelper.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            AppWidgetHelper.updateWidgets(context, new int[]{appWidgetId}, false, -1);
        } else {
            AppWidgetHelper.updateWidgets(context, null, false, -1);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Time-change broadcasts are only delivered to TimeChangeReceiver while this provider is
        // enabled, that is, while at least one widget exists.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, TimeChangeReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Widgets are stopped before they are removed, and only then are their stored settings
        // dropped.
        AppWidgetHelper.stopWidgets(context, appWidgetIds);
        AppWidgetHelper.removeWidgets(context, appWidgetIds);

        new PreferencesStorage(context, -1).dropSettings(appWidgetIds);

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        // Turns the time-change receiver off again once the last widget is gone; DONT_KILL_APP
        // keeps the running process alive.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, TimeChangeReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        AppLog.log("CalWidgetProvider - onUpdate");

        AppWidgetHelper.updateWidgets(context, appWidgetIds, false, -1);

    }

    private void handleReady(Context context, Intent intent) {
        if (intent != null) {
            // The launcher's API version is only logged and does not change behaviour.
            int api = intent.getExtras().getInt("mobi.intuitit.android.hpp.EXTRA_API_VERSION", 1);
            AppLog.log("current launcher API version: " + api);
            int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // A missing id reads as 0 and passes this check; refreshWidget then reads that 0 as
            // INVALID_APPWIDGET_ID and passes null.
            if (appWidgetId >= 0) {
                refreshWidget(context, intent);
            }
        }

    }

    /**
     * Returns true only when the intent resolves to a non-exported activity inside this package,
     * which a click URI must not open.
     */
    private static boolean isPrivateActivity(Context context, Intent data) {
        ActivityInfo info = data.resolveActivityInfo(context.getPackageManager(), 0);
        return info != null && !info.exported
                && context.getPackageName().equals(info.packageName);
    }

    private void handleItemClick(Context context, Intent intent) {
        int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        if (appWidgetId >= 0) {
            String uri = intent.getStringExtra("mobi.intuitit.android.hpp.EXTRA_ITEM_POS");
            if (uri == null) {
                AppLog.logError("No uri data");
                return;
            }
            Intent data = null;
            try {
                data = Intent.parseUri(uri, 0);
            } catch (URISyntaxException e) {
                AppLog.logError("Cannot parse uri");
                e.printStackTrace();
                return;
            }
            // The selector is cleared so that the intent is resolved by its own target, and
            // isPrivateActivity checks the activity that will actually start.
            data.setSelector(null);
            if (isPrivateActivity(context, data)) {
                AppLog.logError("Cannot start activity from uri");
                return;
            }
            // setFlags replaces any flags parsed from the URI; NEW_TASK is needed because a
            // receiver context has no activity task to start from.
            data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(data);
        }
    }
}
