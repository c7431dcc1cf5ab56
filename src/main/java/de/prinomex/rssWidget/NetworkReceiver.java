/*
 * Reacts to connectivity changes. Once there is an active, available and connected network, it
 * starts one update thread per placed Widget instance. It then disables this receiver in the
 * package manager, so later network changes no longer reach it until it is enabled again. Without
 * a connected network nothing happens and the receiver stays enabled.
 */
package de.prinomex.rssWidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // The checks stop at the first false, so a null manager or null network info skips the
            // update and leaves the receiver enabled.
            if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().
                    isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                // connection available!
                final AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                int[] allWidgetIds = widgetManager
                        .getAppWidgetIds(new ComponentName(context, Widget.class));

                // Each widget id gets its own WidgetUpdateTask thread, and none are waited for.
                // With no placed widgets the loop is empty and the receiver is still disabled.
                for (int i : allWidgetIds) {
                    Thread thread = new Thread(new WidgetUpdateTask(this, widgetManager, i, context));
                    thread.start();
                }

                // disable this receiver
                context.getPackageManager().setComponentEnabledSetting(
                        new ComponentName(context, NetworkReceiver.class),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }

}
