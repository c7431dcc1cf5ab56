/*
 * Receives the alignment and the view picked in the position dialog.
 */
package com.calrerex.superwidget.UI.Setup;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public interface PositionPickerCallback {
    void onPositionPicked(Alignment alignment, MCSViewAbstract other);
}
