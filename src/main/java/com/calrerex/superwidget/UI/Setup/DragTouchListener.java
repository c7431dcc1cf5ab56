/*
 * Lets the user drag the menu bar up and down inside the root layout.
 */
package com.calrerex.superwidget.UI.Setup;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final SetupActivity activity;

    DragTouchListener(SetupActivity activity) {
        this.activity = activity;
    }

    float viewY;
    float touchY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN records the grab point and the bar's starting Y; later moves are measured
        // from this point.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchY = event.getY();
            viewY = activity.menuBar.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: viewY 100, touchY 20 and event Y 50 give y = 130. It is applied only if it
            // lies strictly between 0 and the root height minus the bar height.
            float y = viewY + event.getY() - touchY;
            if (y > 0 && y < activity.rootLayout.getHeight() - activity.menuBar.getHeight()) {
                activity.menuBar.setY(y);
                // Storing the accepted position lets the next move build on it; a rejected move
                // leaves the bar where it was.
                viewY = y;
            }
        }
        // All touch events are consumed, including ACTION_UP.
        return true;
    }
}
