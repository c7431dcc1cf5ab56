package com.calrerex.themer;

import android.view.View;

/**
 * Switches the wallpaper chooser to a single scrolling wallpaper and reshapes wallpaperPaths to
 * fit. Clicks are ignored when the chooser is already single and scrolling.
 */
class WallpaperDisableClickListener implements android.view.View.OnClickListener {
   final MultiWallpaperChooser chooser;
   WallpaperDisableClickListener(final MultiWallpaperChooser chooser) {
      this.chooser = chooser;
   }
   public void onClick(final View view) {
      if (chooser.multiMode || !chooser.scrollingMode) {
         final boolean multi = chooser.multiMode;
         // keepFirstOnly is true only when the chooser was in multi mode and scrolling mode
         // together.
         boolean keepFirstOnly = false;
         if (multi) {
            final boolean scrolling = chooser.scrollingMode;
            keepFirstOnly = false;
            if (scrolling) {
               keepFirstOnly = true;
            }
         }
         chooser.multiMode = false;
         chooser.scrollingMode = true;
         chooser.wallsNeeded = 1;
         if (keepFirstOnly) {
            // Keeps just the path under key 0, which may be null, and drops every other screen's
            // entry.
            final String s = chooser.wallpaperPaths.get(new Integer(0));
            chooser.wallpaperPaths.clear();
            chooser.wallpaperPaths.put(new Integer(0), s);
            chooser.setupScreens();
            return;
         } else if (chooser.defaultScreen != 0) {
            // Move the default screen's wallpaper to the first slot
            final String movedPath = chooser.wallpaperPaths.remove(new Integer(chooser.defaultScreen));
            chooser.wallpaperPaths.put(new Integer(0), movedPath);
            chooser.setupScreens();
            return;
         } else {
            chooser.setupScreens();
         }
      }
   }
}
