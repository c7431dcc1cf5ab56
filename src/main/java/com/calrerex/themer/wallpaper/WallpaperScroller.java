package com.calrerex.themer.wallpaper;

import android.content.Context;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.storage.StorageDirs;

import java.io.File;

/**
 * The wallpaper of the applied theme.
 */
public class WallpaperScroller
{
	/**
	 * The applied theme's wallpaper file, named after the theme in the wallpaper folder; null when
	 * no theme is applied. The file need not exist.
	 */
	public static File getCurrentThemeFile(Context context)
	{
		String theme = context.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS)
				.getString("current_theme", "");
		if (theme.isEmpty())
			return null;
		return new File(StorageDirs.getWallpaperDir(), theme + ".png");
	}
}
