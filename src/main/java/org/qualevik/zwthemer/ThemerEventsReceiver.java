/*
 * Routes some broadcasts: the Themer media status action makes RootProvider read its Tasker
 * variables. Music metadata and play state, user present, screen on and headset plug intents are
 * forwarded to the Themer media service. Other actions are ignored.
 */
package org.qualevik.zwthemer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class ThemerEventsReceiver extends BroadcastReceiver {
    private static String logTag = "ThemerEventsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        RootProvider rp = RootProvider.getInstance(context);
        String action = intent.getAction();
        if ("com.calrerex.themer.MEDIA_STATUS_UPDATED".equals(action)) {
            if (Logger.enabled) Logger.debug(logTag, "onReceive: " + action);
            rp.getTaskerVars();
        } else if("com.android.music.metachanged".equals(action) ||
                  "com.android.music.playstatechanged".equals(action) ||
                    Intent.ACTION_USER_PRESENT.equals(action) ||
                    Intent.ACTION_SCREEN_ON.equals(action) ||
                    Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Unlike the branch above, this log is not gated on Logger.enabled.
                Logger.debug(logTag, "onReceive: " + action);
                // Forward the event to the Themer media service
                intent.setClassName(context,
                        "com.calrerex.themer.music.mediamanager.MediaIntentService");
                context.startService(intent);
        }

    }
}
