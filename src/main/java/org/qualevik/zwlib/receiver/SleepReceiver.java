/*
 * Routes screen, battery, update, media and variable broadcasts to the alarm scheduler, data cache
 * and variable store, then asks for widget updates. Screen off puts the scheduler to sleep, and
 * screen on wakes it and forces an update. A media status broadcast copies the music controller's
 * current fields into fixed MU_ variables before forcing an update. The variable action accepts
 * either a plugin bundle with one name and text or another bundle holding parallel name and text
 * arrays.
 */
package org.qualevik.zwlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrerex.themer.music.MusicController;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.status.TaskerVarManager;
import org.qualevik.zwlib.tasker.plugin.TaskerPluginBundleManager;
import org.qualevik.zwlib.util.Logger;

public class SleepReceiver extends BroadcastReceiver {
    public static String TAG = "SleepReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Logger.enabled) {
            Logger.debug(TAG, "Received: " + action);
        }
        // Screen off only suspends the scheduler; no update is requested, so widgets keep their
        // last drawing until the screen comes back on.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            RootProvider.getInstance(context).getAlarmScheduler().enterSleep();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            RootProvider.getInstance(context).getAlarmScheduler().wake();
            UpdateService.requestUpdate(context, true);
        } else if ("org.qualevik.zw.action.UPDATEALL".equals(action)) {
            UpdateService.requestUpdate(context, false);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // The battery intent is handed to the data cache as is; no update is requested here.
            RootProvider.getInstance(context).getDataCache().updateBattery(intent);
        } else if ("com.calrerex.themer.MEDIA_STATUS_UPDATED".equals(intent.getAction())) {
            if (Logger.enabled) {
                Logger.debug(TAG, "Received update from themer DP");
            }
            TaskerVarManager vars = RootProvider.getInstance(context).getTaskerVars();
            MusicController musicController = MusicController.getInstance(context);
            // Each field is read from the music controller when this broadcast arrives, so the
            // variables hold the state at that moment.
            vars.setVariable("MU_CURR_PACKAGE",
                    musicController.getPlayingPackage());
            vars.setVariable("MU_TRACK",
                    musicController.getTitle());
            vars.setVariable("MU_ALBUM",
                    musicController.getAlbum());
            vars.setVariable("MU_ARTIST",
                    musicController.getArtist());
            // The playing state is stored as the string "1" or "0" rather than a boolean.
            vars.setVariable("MU_ISPLAYING",
                    musicController.isPlaying() ? "1" : "0");
            vars.setVariable("MU_COVERART",
                    musicController.getSubtitle());
            vars.setVariable("MU_CURR_APP",
                    musicController.getAppLabel());
            vars.setVariable("MU_CURR_APP_ICON",
                    musicController.getSecondaryText());

            UpdateService.requestUpdate(context, true);
        } else if ("com.calrerex.themer.MSG_UNREADCOUNT_UPDATE".equals(intent.getAction())) {
            UpdateService.requestUpdate(context, true);
        } else if ("org.qualevik.zw.action.TASKERVAR".equals(intent.getAction())) {

            Bundle extras = (intent.getBundleExtra("org.qualevik.zw.tasker.var.extra.BUNDLE"));

            if (TaskerPluginBundleManager.isValidBundle(extras)) {
                String varName = extras.getString("org.qualevik.zw.tasker.var.extra.STRING_VAR");
                String varText = extras.getString("org.qualevik.zw.tasker.var.extra.STRING_TEXT");

                // A bundle missing either string sets nothing, but the update at the end is still
                // requested.
                if (varName != null && varText != null) {
                    if (Logger.enabled) {
                        Logger.debug(TAG, "Received from tasker: " + varName + ", " + varText);
                    }
                    RootProvider.getInstance(context).getTaskerVars().setVariable(varName, varText);
                }
            }

            // Bundle carrying arrays of variable names and texts
            if (extras != null && !TaskerPluginBundleManager.isValidBundle(extras)) {
                // This branch runs only for a non-null bundle that failed the plugin bundle check,
                // so the single-variable form and the array form are never both applied.
                String[] varNames = extras.getStringArray("org.qualevik.zw.tasker.var.extra.STRING_VAR_ARRAY");
                String[] varTexts = extras.getStringArray("org.qualevik.zw.tasker.var.extra.STRING_TEXT_ARRAY");
                // Arrays of unequal length are skipped as a whole: with 3 names and 2 texts no
                // variable is set, rather than the first two pairs.
                if (varNames != null && varTexts != null && varTexts.length == varNames.length) {
                    for (int index = 0; index < varNames.length; index++) {
                        // Names and texts are paired by index, so names[0] gets texts[0], names[1]
                        // gets texts[1], and so on.
                        RootProvider.getInstance(context).getTaskerVars().setVariable(varNames[index], varTexts[index]);
                    }
                }
            }
            // Forced on every variable broadcast, even when nothing was set above.
            UpdateService.requestUpdate(context, true);
        }
    }

}
