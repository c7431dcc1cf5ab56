package com.calrerex.themer;

import com.calrerex.themer.storage.StorageDirs;

/**
 * Wraps StorageDirs.resetTmpDir so it can be posted or run on another thread.
 */
class StorageCleanupRunnable implements Runnable {
   final Launcher launcher;

   StorageCleanupRunnable(Launcher launcher) {
      this.launcher = launcher;
   }

   public void run() {
      StorageDirs.resetTmpDir();
   }
}
