package com.calrerex.themer.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.calrerex.themer.Launcher;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.PrefsNames;

import java.io.File;
import java.util.Set;

/**
 * Loads the home screen's wallpapers for the launcher, off the UI thread: the pictures stored under
 * "wallpaper" by page (the page is the digit before ".png", as in wall2.png) and, under -1, the applied
 * theme's wallpaper file for pages without one. The running launcher's pages get them on its UI thread.
 */
public class WallpaperPreloader implements Runnable
{
	@Override
	public void run()
	{
		// One load at a time, each reading the stored set when its turn comes, so the last load to
		// hand its pictures over has read the latest set.
		synchronized (WallpaperPreloader.class)
		{
			Context context = LauncherApplication.getContext();
			final SparseArray<Bitmap> pictures = new SparseArray<Bitmap>();
			Set<String> paths = context.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS)
					.getStringSet("wallpaper", null);
			if (paths != null)
				for (String path : paths)
				{
					Bitmap picture = BitmapFactory.decodeFile(path);
					if (picture != null)
						pictures.put(path.charAt(path.length() - 5) - '0', picture);
				}
			File theme = WallpaperScroller.getCurrentThemeFile(context);
			Bitmap themePicture = theme != null && theme.exists() ? BitmapFactory.decodeFile(theme.getPath()) : null;
			if (themePicture != null)
				pictures.put(-1, themePicture);
			final Launcher launcher = LauncherApplication.getInstance().getLauncher();
			if (launcher != null)
				launcher.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						launcher.getWorkspace().setWallpapers(pictures);
					}
				});
		}
	}
}
