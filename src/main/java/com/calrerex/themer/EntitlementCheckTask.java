package com.calrerex.themer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.share.ShareActivity;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.Theme;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.io.File;
import java.io.FileReader;

/**
 * Reads the current theme's entitlement.json. It then either schedules the share notification, or
 * first downloads the beauty shot.
 */
class EntitlementCheckTask implements Runnable {
	final Launcher launcher;

	EntitlementCheckTask(Launcher caller) {
		this.launcher = caller;
	}

	@Override
	public void run() {
		//use the last theme name to get the details of
		//the latest theme downloaded
		ThemerApiClient api = ThemerApiClient.getInstance();
		// Does nothing while the API client is disabled.
		if (!api.isEnabled()) {
			return;
		}
		SharedPreferences preferences = launcher.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
		String hashId = preferences
				.getString("current_theme", "");

		//now check if there's anything more you can get from the entitlement.json
		// specifically the id of the theme and the url of the beauty shot.
		try {
			File f = new File(StorageDirs.getMyThemesDir()
					+ "/" + hashId
					+ "/entitlement.json");
			if (f.exists()) {
				FileReader reader = new FileReader(f);
				Gson gson = new Gson();
				Theme theme;
				try {
					theme = gson.fromJson(reader,
							Theme.class);
				} finally {
					reader.close();
				}
				String theme_id = theme.getId();
				String beautyShotUrl = theme.beautyShot;
				File beautyShotFile = new File(StorageDirs.getBeautyShotsDir() + "/" + theme_id + ".jpg");
				// A beauty shot counts as present only at 5 bytes or more. Shorter files are
				// downloaded again. With no URL, the notification is scheduled without one.
				if ((beautyShotFile.exists() && beautyShotFile.length() >= 5) || beautyShotUrl == null || beautyShotUrl.isEmpty()) {
					ShareActivity.scheduleShareNotification(launcher);
				} else {
					// The download runs on its own thread, not the caller's.
					Thread thread = new Thread(new EntitlementDownloadTask(this, beautyShotUrl, beautyShotFile));
					thread.start();
				}
			}

		} catch (Exception e) {
			Logger.logError("Launcher", "error when getting stuff from entitlement from entitlement.json", e);
		}
	}
}
