/*
 * Dialog cancel listener with an empty callback, so cancelling just closes the dialog with no
 * follow-up work.
 */
package com.calrerex.themer;

import android.content.DialogInterface;

class EmptyCancelListener
  implements DialogInterface.OnCancelListener
{
  final Launcher launcher;

  EmptyCancelListener(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
  }
}
