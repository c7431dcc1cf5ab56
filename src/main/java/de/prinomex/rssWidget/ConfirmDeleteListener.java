/*
 * OK-button handler for a backup delete: removes that backup's file from the settings' extras
 * folder, drops its list entry, then saves the settings.
 */
package de.prinomex.rssWidget;

import android.content.DialogInterface;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DeleteClickListener parent;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        parent = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new File(parent.backupActivity.settings.extras + "/"
                + parent.backupActivity.backups.get(parent.position)).delete();
        // Must follow the file deletion, which looks up the name at the same position; after
        // removal that index names another backup.
        parent.backupActivity.backups.remove(parent.position);
        parent.backupActivity.settings.saveSettings();
    }
}
