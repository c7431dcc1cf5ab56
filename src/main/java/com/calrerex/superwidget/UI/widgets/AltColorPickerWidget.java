/*
 * Lets the user pick the colour for the target's layer value, not its background colour. It does
 * this by overriding the two storage hooks of the HSV picker, which it otherwise inherits
 * unchanged.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class AltColorPickerWidget extends HsvColorPickerWidget {

    public AltColorPickerWidget(Activity activity,
                                MCSViewAbstract target, RelativeLayout layout) {
        super(activity, target, layout);
    }

    @Override
    protected int loadColor() {
        // The layer value is read and written as a packed colour int.
        return target.getLayer();
    }

    @Override
    protected void saveColor(int color) {
        target.setLayer(color);
    }
}
