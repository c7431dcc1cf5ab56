/*
 * Saves and restores the zwlib preset of one widget id as a file named zooperdump.zw inside the
 * directory it is given. Both methods get the preset from RootProvider by widget id, so the
 * instance must already exist there.
 */
package org.qualevik.zwthemer;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class ThemerConfiguratorService extends com.calrerex.themer.configurationService.ThemerConfiguratorService {

    @Override
    protected void saveSettings(Context context, int appWidgetId, String widgetDirectory) {
        RootProvider rp = RootProvider.getInstance(context);
        WidgetPreset wp = rp.getWidgetInstance(appWidgetId);
        Logger.info("ThemerConfigurationService", "Saving configuration for Qualevik Widget: " + appWidgetId);
        // restoreSettings reads this same file name, so the two names must stay equal.
        File dest = new File(widgetDirectory, "zooperdump.zw");
        try {
            wp.writePreset(null, true, true, false, new FileOutputStream(dest));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void restoreSettings(Context context, int appWidgetId, String widgetDirectory) {
        RootProvider rp = RootProvider.getInstance(context);
        WidgetPreset wp = rp.getWidgetInstance(appWidgetId);
        try {
            File toRead = new File(widgetDirectory, "zooperdump.zw");
            wp.readPreset(null, new FileInputStream(toRead), null);
            // The label is set only after readPreset returns without throwing, and a non-null
            // label stops onWidgetAdded from forcing an update.
            wp.setLabel(toRead.getAbsolutePath());
        } catch (IOException e) {
            // On a read failure the exception is logged and not thrown, so the caller carries on.
            Logger.error("ThemerConfigurationService", "Unable to load ZW: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
