/*
 * Shows a short toast when it receives a broadcast whose action is the super-widget configure
 * action; any other action is ignored.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ConfigureReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ConfigureReceiver(Launcher l) {
        launcher = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // equals is called on the constant, so a null action fails the test instead of throwing.
        if ("com.calrerex.themer.ACTION_SUPER_WIDGET_CONFIGURE_RECEIVER".equals(action))
            Toast.makeText(context, "got a configure from SW", Toast.LENGTH_SHORT).show();
    }
}
