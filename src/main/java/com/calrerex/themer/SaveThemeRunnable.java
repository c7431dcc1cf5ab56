/*
 * Shows an indeterminate progress dialog that cannot be cancelled, then exports the named theme
 * through BackupManager. The dialog is kept in launcher.saveProgressDialog, so it stays reachable
 * after run returns. It must run on the UI thread because it creates and shows a dialog.
 */
package com.calrerex.themer;

import android.app.ProgressDialog;

import com.calrerex.themer.backup.BackupManager;

class SaveThemeRunnable
  implements Runnable
{
  final Launcher launcher;
  final String themeName;

  SaveThemeRunnable(Launcher launcher, String themeName)
  {
    this.launcher = launcher;
    this.themeName = themeName;
  }

  @Override
  public void run()
  {
    launcher.saveProgressDialog = new ProgressDialog(launcher, R.style.ThemerAlertDialogTheme);
    launcher.saveProgressDialog.setTitle(null);
    launcher.saveProgressDialog.setMessage(launcher.getString(R.string.saving_theme));
    launcher.saveProgressDialog.setIndeterminate(true);
    launcher.saveProgressDialog.setCancelable(false);
    launcher.saveProgressDialog.show();
    BackupManager.exportForStore(launcher, themeName);
  }
}
