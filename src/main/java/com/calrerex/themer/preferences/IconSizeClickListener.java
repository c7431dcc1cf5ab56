/*
 * Applies a preset icon size when its radio button is tapped. Entry index 1 is parsed as the size,
 * while index 0 is the button text, so index 1 must hold an integer or parseInt throws.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class IconSizeClickListener implements View.OnClickListener {

    final String[] sizeEntry;
    final IconSizeDialog dialog;

    IconSizeClickListener(final IconSizeDialog dialog, final String[] sizeEntry) {
        this.dialog = dialog;
        this.sizeEntry = sizeEntry;
    }

    @Override
    public void onClick(View v) {
        dialog.updateSize(Integer.parseInt(sizeEntry[1]), true);
    }

}
