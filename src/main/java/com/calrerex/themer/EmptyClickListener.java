/*
 * Dialog button listener with an empty callback; a press on the button triggers no work of its
 * own.
 */
package com.calrerex.themer;

import android.content.DialogInterface;

class EmptyClickListener
  implements DialogInterface.OnClickListener
{
  final Launcher launcher;

  EmptyClickListener(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
