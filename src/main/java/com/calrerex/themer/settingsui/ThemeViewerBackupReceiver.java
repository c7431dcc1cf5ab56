/*
 * Forwards the backup-complete broadcast to the theme viewer with its success flag; other actions
 * are ignored.
 */
package com.calrerex.themer.settingsui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeViewerBackupReceiver extends BroadcastReceiver {
    final ThemeViewerActivity activity;

    ThemeViewerBackupReceiver(ThemeViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.calrerex.themer.ACTION_BACKUP_COMPLETE".equals(action)) {
            // A missing success extra counts as a failed backup.
            activity.onBackupFinished(intent.getBooleanExtra("com.calrerex.themer.EXTRA_BACKUP_THEME_SUCCESS", false));
        }
    }
}
