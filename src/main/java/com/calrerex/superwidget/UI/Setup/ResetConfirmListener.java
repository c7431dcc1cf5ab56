/*
 * When the user confirms, destroys the widget views that were placed on the setup activity's
 * canvas.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.DialogInterface;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;

class ResetConfirmListener implements android.content.DialogInterface.OnClickListener {

    final SetupActivity activity;

    ResetConfirmListener(SetupActivity setupactivity) {
        activity = setupactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Counts down from the last child to index 1, so the child at index 0 is left alone. Each
        // visited child's tag must hold an MCSViewAbstract.
        for (int j = activity.canvasView.getChildCount() - 1; j > 0; j--)
            ((MCSViewAbstract) activity.canvasView.getChildAt(j).getTag())
                    .destroy();

    }
}
