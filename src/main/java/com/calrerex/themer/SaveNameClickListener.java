/*
 * Reads the text typed into the dialog's field when its button is pressed and passes it to
 * launcher.saveTheme as entered, even when empty.
 */
package com.calrerex.themer;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveNameClickListener
  implements DialogInterface.OnClickListener
{
  final Launcher launcher;
  final EditText input;

  SaveNameClickListener(Launcher launcher, EditText input)
  {
    this.launcher = launcher;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String name = input.getText().toString();
    launcher.saveTheme(name);
  }
}
