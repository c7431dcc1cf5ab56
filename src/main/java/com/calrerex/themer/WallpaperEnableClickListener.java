package com.calrerex.themer;

import android.view.View;

/**
 * Switches the wallpaper chooser to one wallpaper per home screen with scrolling on, then rebuilds
 * the screens.
 */
class WallpaperEnableClickListener implements android.view.View.OnClickListener {
   final MultiWallpaperChooser chooser;
   WallpaperEnableClickListener(final MultiWallpaperChooser chooser) {
      this.chooser = chooser;
   }
   public void onClick(final View view) {
      // Skipped when the chooser is already in multi mode and scrolling mode, so repeated clicks
      // do nothing.
      if (!chooser.multiMode || !chooser.scrollingMode) {
         chooser.multiMode = true;
         chooser.scrollingMode = true;
         // Requires one wallpaper per home screen. Existing entries in wallpaperPaths are left
         // untouched.
         chooser.wallsNeeded = chooser.homeScreenCount;
         chooser.setupScreens();
      }
   }
}
