/*
 * Background thread that sets the parent listener's preference key to true. It commits
 * synchronously, so the disk write happens on this thread and not on the caller's.
 */
package com.calrerex.themer;

import android.content.SharedPreferences;

class ClingPrefsThread extends Thread {
   final ClingDismissListener parent;

   ClingPrefsThread(ClingDismissListener parent, String threadName) {
      super(threadName);
      this.parent = parent;
   }

   public void run() {
      SharedPreferences.Editor editor = this.parent.launcher.sharedPrefs.edit();
      editor.putBoolean(this.parent.prefKey, true);
      editor.commit();
   }
}
