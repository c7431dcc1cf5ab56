/*
 * When a cling's dismiss animation ends, hides the cling and cleans it up, then starts a
 * ClingPrefsThread that records the dismissal under prefKey in the launcher's shared preferences
 * on a separate thread.
 */
package com.calrerex.themer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ClingDismissListener extends AnimatorListenerAdapter {
   final Launcher launcher;
   final Cling cling;
   final String prefKey;

   ClingDismissListener(Launcher launcher, Cling cling, String prefKey) {
      this.launcher = launcher;
      this.cling = cling;
      this.prefKey = prefKey;
   }

   public void onAnimationEnd(Animator animator) {
      this.cling.setVisibility(View.GONE);
      this.cling.cleanup();
      (new ClingPrefsThread(this, "dismissClingThread")).start();
   }
}
