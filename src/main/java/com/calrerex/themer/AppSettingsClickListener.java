/*
 * Dialog click handler that opens the system's application settings screen through the standard
 * APPLICATION_SETTINGS intent action, whichever button index was pressed.
 */
package com.calrerex.themer;

import android.content.DialogInterface;
import android.content.Intent;

class AppSettingsClickListener implements DialogInterface.OnClickListener {
   final Launcher launcher;

   AppSettingsClickListener(Launcher launcher) {
      this.launcher = launcher;
   }

   public void onClick(DialogInterface dialogInterface, int i) {
      Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
      this.launcher.startActivity(intent);
   }
}
