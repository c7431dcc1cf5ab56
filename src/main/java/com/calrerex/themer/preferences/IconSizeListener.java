/*
 * Receives each icon size, in dp, that IconSizeDialog.updateSize reports.
 */
package com.calrerex.themer.preferences;

public interface IconSizeListener {

    void onIconSizeChanged(int iconSize);

}
