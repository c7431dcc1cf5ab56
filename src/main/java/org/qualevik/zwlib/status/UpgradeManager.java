/*
 * Runs one-time migrations when the installed version code is newer than the one stored in the
 * global preset, then stores the new code so they don't repeat. Version thresholds gate each step:
 * moving template files into the Templates data folder, resetting the battery preference outside
 * the themer package, and moving cached bitmaps into the Bitmaps data folder.
 */
package org.qualevik.zwlib.status;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FilenameFilter;

import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.locality.Locality;

public class UpgradeManager {

    private final static FilenameFilter templateFilter = new WidgetFileFilter();
    private final static FilenameFilter bitmapFilter = new TransformUpdateListener();

	/**
	 * If any step throws before setLastUpdatedVersion, the stored code stays old and the whole
	 * upgrade runs again on the next call. Each upgrade switches debug mode off and sets
	 * first_afterupgrade.
	 */
	public static void upgrade(Context context, RootProvider root) {
		final GlobalPreset preset = root.getWeatherConfig();
		int oldVersionCode = preset.getLastUpdatedVersion();
		int newVersionCode = QualevikApp.getVersionCode(context);
		if (newVersionCode > oldVersionCode) {
			Logger.critical("UpgradeManager", "Performing upgrade: " + oldVersionCode +" to " + newVersionCode);
			if (preset.isDebug()) {
				preset.toggleDebug();
			}
			preset.setBoolean("first_afterupgrade", true);

			if (oldVersionCode <= 234000) {
				moveTemplates();
			}

			if (!QualevikApp.isThemerPackage() && oldVersionCode <= 237026) {
				SharedPreferences.Editor edit = root.getPreferences().edit();
				edit.putString("battery", "1:30000:1:500000:-1");
				edit.commit();
			}

			if (oldVersionCode <= 239010) {
				moveBitmaps(context);
			}

			// Calls matches(true) on the provider of the fetcher's current locality, then on the
			// provider of each listed locality.
			root.getWeatherProvider(root.getWeatherFetcher().getLocality()).matches(true);

			for (Locality locality : root.getWeatherFetcher().getLocalities()) {
				root.getWeatherProvider(locality).matches(true);
			}

			preset.setLastUpdatedVersion(newVersionCode);
			Logger.critical("UpgradeManager", "Upgrade complete");
		}
	}

	/**
	 * Moves .zw and .png files from the data root into Templates. renameTo results are ignored, so
	 * a failed move leaves the file in place. listFiles gives null when the root isn't a readable
	 * directory.
	 */
	public static void moveTemplates() {
		Logger.critical("UpgradeManager", "Moving templates to new location");
		final File rootPath = QualevikApp.getDataDir(null);
		final File oldPath = QualevikApp.getDataDir("Templates");
		if (rootPath == null || oldPath == null) {
			return;
		}

		File[] templates = rootPath.listFiles(templateFilter);
		if (templates == null) {
			return;
		}

		for (File template : templates) {
			if (Logger.enabled) Logger.verbose("UpgradeManager","Moving: " + template);
			template.renameTo(new File(oldPath, template.getName()));
		}
	}

    public static void moveBitmaps(Context context) {
        Logger.critical("UpgradeManager", "Moving bitmaps to new location");
        final File oldPath = new File(context.getExternalCacheDir(), "bitmaps");
        final File newPath = QualevikApp.getDataDir("Bitmaps");
        if (oldPath == null || newPath == null) {
            return;
        }

        // Takes files from the external cache's bitmaps folder that pass bitmapFilter; failed
        // renames are ignored.
        File[] bitmaps = oldPath.listFiles(bitmapFilter);
        if (bitmaps == null) {
            return;
        }

        for (File bitmap : bitmaps) {
            if (Logger.enabled) Logger.verbose("UpgradeManager","Moving: " + bitmap);
            bitmap.renameTo(new File(newPath, bitmap.getName()));
        }
    }
}
