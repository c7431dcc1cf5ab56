/*
 * An ImageView that hands itself to its PressedStateDrawer after every normal draw, and asks that
 * drawer to reset, so the pressed image is rebuilt.
 */
package com.calrerex.themer;

import android.graphics.Canvas;
import android.widget.ImageView;

public class PressableImageView extends ImageView {

    private PressedStateDrawer stateDrawer;

    void clearPressedState() {
        stateDrawer.resetPressedState(this);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        stateDrawer.applyPressedState(this);
    }

    protected PressableImageView() {
        super(null);
    }

}
