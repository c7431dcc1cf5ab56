/*
 * Answers a click in a list dialog of alignment targets by reporting the picked target to a
 * callback. The alignment is fixed when the listener is built, and the tapped row index selects
 * the target from the options list.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.DialogInterface;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;

import java.util.ArrayList;

/**
 * The options list must be in the same order as the dialog's rows, because the row index is used
 * directly as a list index.
 */
class AlignmentClickListener implements DialogInterface.OnClickListener {
    final SetupActivity activity;
    final PositionPickerCallback callback;
    final Alignment alignment;
    final ArrayList options;

    AlignmentClickListener(SetupActivity activity, PositionPickerCallback callback, Alignment alignment, ArrayList options) {
        this.activity = activity;
        this.callback = callback;
        this.alignment = alignment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The raw list is cast element by element, so an entry that is not an MCSViewAbstract
        // throws ClassCastException here.
        callback.onPositionPicked(alignment, (MCSViewAbstract) options.get(which));
    }
}
