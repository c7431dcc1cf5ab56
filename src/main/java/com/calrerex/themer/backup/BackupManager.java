package com.calrerex.themer.backup;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * A manager class that takes a request and fires off the BackupRestoreService
 */
public class BackupManager {

    /**
     * Loads the settings from the theme store
     * @param saveName the name of the save
     * @param authority the content authority for the request
     */
    public static void applyFromStore(Context context, String saveName, String authority) {
        sendAction(context, "action_apply_from_store", saveName, authority);
    }

    /**
     * Loads the settings from a previous save
     * @param saveName the name of the save
     * @param authority the content authority for the request
     */
    public static void applyFromSaved(Context context, String saveName, String authority) {
        sendAction(context, "action_apply_from_saved", saveName, authority);
    }

    /**
     * Loads the settings from a previous export
     * @param saveName the name of the import
     * @param authority the content authority for the request
     */
    public static void applyFromExported(Context context, String saveName, String authority) {
        sendAction(context, "action_apply_from_exported", saveName, authority);
    }

    /**
     * Saves all the options into a file
     * @param saveName the name of the file to be saved
     */
    public static void saveTheme(Context context, String saveName) {
        sendAction(context, "action_save_theme", saveName, null);
    }

    /**
     * Saves certain settings for use in exporting to the theme store
     * @param saveName the name of the file to be exported for the theme store
     */
    public static void exportForStore(Context context, String saveName) {
        sendAction(context, "action_export_for_store", saveName, null);
    }

    /**
     * Every public entry point funnels here; the service reads the action and the save name from
     * these extras.
     */
    private static void sendAction(Context context, String action, String saveName, String authority) {
        Log.i("BackupManager", "Starting BackupRestoreService for action: " + action);
        Intent restore = new Intent(context, BackupRestoreService.class);
        restore.putExtra("extra_backup_restore", action);
        restore.putExtra("extra_backup_save_name", saveName);
        // Only the apply actions pass an authority; saves and exports leave the extra out rather
        // than storing null.
        if (authority != null) {
            restore.putExtra("extra_apply_import_authority", authority);
        }
        // Returns at once; the work runs in BackupRestoreService, so the caller gets no result
        // from this call.
        context.startService(restore);
    }
}
