/*
 * Lists the skins the chooser offers. loadSkins returns the fixed built-in skins, with dark
 * previews for the Sense pair and light ones for the Simi pair. loadExtraSkins scans the installed
 * applications and wraps each one whose package name starts with one of the skin prefixes.
 */
package com.calrerex.calendar.skins;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.calrerex.calendar.prefs.Preferences;
import com.calrerex.calendar.skin.SkinInfo;
import com.calrerex.themer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The skins the chooser offers: the built-in ones and the installed skin packages.
 */
public final class ThemeRepository {
	/**
	 * Only package names beginning with one of these are treated as skin packages.
	 */
	private static final String[] SKIN_PREFIXES = { "com.calrerex.skin.calendar", "com.calrerex.skins.calendar" };

	private ThemeRepository() {
	}

	public static List<SkinInfo> loadSkins(Context context) {
		List<SkinInfo> skins = new ArrayList<SkinInfo>();
		skins.add(SkinInfo.builtIn(context, Preferences.SKIN_SENSE, R.string.skin_sensitive_title, R.drawable.skin_preview_dark));
		skins.add(SkinInfo.builtIn(context, Preferences.SKIN_SENSE_MULTPLE, R.string.skin_sensitive_multiple_title,
				R.drawable.skin_preview_dark));
		skins.add(SkinInfo.builtIn(context, Preferences.SKIN_SIMI, R.string.skin_simi_title, R.drawable.skin_preview_light));
		skins.add(SkinInfo.builtIn(context, Preferences.SKIN_SIMI_MULTPLE, R.string.skin_simi_multiple_title,
				R.drawable.skin_preview_light));
		return skins;
	}

	public static List<SkinInfo> loadExtraSkins(Context context) {
		List<SkinInfo> skins = new ArrayList<SkinInfo>();
		// Flag 0 asks for the plain application list, with no extra metadata.
		for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
			for (String prefix : SKIN_PREFIXES) {
				if (app.packageName.startsWith(prefix)) {
					skins.add(SkinInfo.installed(context, app));
					// Stops at the first matching prefix, so an application is added at most once.
					break;
				}
			}
		}
		return skins;
	}
}
