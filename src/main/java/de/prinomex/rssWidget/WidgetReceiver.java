/*
 * Handles the widget's broadcasts, matching actions by prefix. "website" actions open the "url"
 * extra in a browser and stop there. "update" and "manual_update" actions carry a "widgetID"
 * extra; they tell the widget's list to reload, enable NetworkReceiver when there is no
 * connection, and schedule the next "update" broadcast from the widget's stored interval. Manual
 * updates also show toasts unless "show_toast_" plus the id is false.
 */
package de.prinomex.rssWidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

public class WidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("rssReader", Context.MODE_PRIVATE);
        // This check runs before any other branch, so a manual update shows "Updating RSS feed..."
        // even when it then reports no connection.
        if (intent.getAction().startsWith("manual_update")
                && pref.getBoolean("show_toast_" + intent.getIntExtra("widgetID", 0), true)) {
            Toast.makeText(context, "Updating RSS feed...", Toast.LENGTH_SHORT).show();
        }

        // Open website
        if (intent.getAction().startsWith("website")) {
            String url = intent.getStringExtra("url");
            if (url == null) {
                Toast.makeText(context, "No URL given", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // activity.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to open this website", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }

        // Update intents
        if (intent.getAction().startsWith("update") || intent.getAction().startsWith("manual_update")) {
            // Intents without a "widgetID" extra do nothing here, so the default id 0 in the read
            // below never applies.
            if (intent.getExtras() != null && intent.getExtras().containsKey("widgetID")) {
                int id = intent.getIntExtra("widgetID", 0);
                ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connMgr != null && connMgr.getActiveNetworkInfo() != null
                        && connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()) {
                    AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(id, IdResources.news);
                } else {
                    AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(id, IdResources.news);
                    // Offline, the list is still told to reload, and NetworkReceiver is enabled;
                    // DONT_KILL_APP keeps the running process alive while the component state
                    // changes.
                    context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, NetworkReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    if (intent.getAction().startsWith("manual_update")) {
                        Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }

                // set the next update
                if (pref.getInt("update_" + id, 3) > 0 || pref.getInt("update_min_" + id, 0) > 0) {
                    // The 60L factor keeps the arithmetic in long; with 3 hours and 0 minutes this
                    // gives now plus 10,800,000 ms.
                    long timeToNextUpdate = System.currentTimeMillis() + (pref.getInt("update_" + id, 3) * 60L * 60 * 1000)
                            + (pref.getInt("update_min_" + id, 0) * 60L * 1000);
                    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    // The widget id is the request code, so each widget has one pending alarm and
                    // a new set replaces the old one. RTC does not wake a sleeping device.
                    am.set(AlarmManager.RTC, timeToNextUpdate,
                            PendingIntent.getBroadcast(context, id,
                                    new Intent(context, WidgetReceiver.class).setAction("update")
                                            .putExtra("widgetID", id), 0));
                }
            }
        }
    }
}
