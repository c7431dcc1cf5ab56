/*
 * A click handler for a setup dialog button that performs no action of its own and only keeps the
 * activity reference.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final SetupActivity activity;

    DismissDialogListener(SetupActivity setupactivity) {
        activity = setupactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
