/*
 * Copies the picker's hex text to the system clipboard as plain text labelled "color" when
 * clicked.
 */
package com.calrerex.superwidget.UI.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

class CopyHexClickListener implements View.OnClickListener {
    final HsvColorPickerWidget owner;

    CopyHexClickListener(HsvColorPickerWidget widget) {
        owner = widget;
    }

    @Override
    public void onClick(View v) {
        // Copies whatever is in the field at that moment, including text the user has typed but
        // that has not parsed as a valid colour.
        ClipData clip = ClipData.newPlainText("color", owner.hexField.getText().toString());
        ((ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(clip);
    }
}
