/*
 * Finishes a background save on the UI thread: hides the loading dialog if there is one, starts
 * the saver's intent with its path extras, then sets the transition animations.
 */
package com.calrerex.themer;

class BitmapSaveDoneRunnable
  implements Runnable
{
  final BitmapSaveRunnable saveRunnable;

  BitmapSaveDoneRunnable(BitmapSaveRunnable saveRunnable)
  {
    this.saveRunnable = saveRunnable;
  }

  @Override
  public void run()
  {
    if (saveRunnable.launcher.loadingDialog != null)
      saveRunnable.launcher.loadingDialog.hide();
    if (saveRunnable.intent != null)
      saveRunnable.launcher.startActivity(saveRunnable.intent);
    saveRunnable.launcher.overridePendingTransition(17432576, 17432577);
  }
}
