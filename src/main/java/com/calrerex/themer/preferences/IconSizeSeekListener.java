/*
 * Maps seek bar movement to an icon size and clears any preset selection when the user starts
 * dragging.
 */
package com.calrerex.themer.preferences;

import android.widget.SeekBar;

class IconSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final IconSizeDialog dialog;

    IconSizeSeekListener(final IconSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adds back the 20 that updateSize subtracts, e.g. progress 28 gives 48 dp. Passing false
        // stops updateSize from setting the progress again.
        dialog.updateSize(progress + 20, false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dialog.group.clearCheck();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
