/*
 * Detects an upward, single-pointer fling that begins on an icon in the hotseat's cell layout and
 * starts the activity stored as that icon's swipe-up gesture. onFling passes both events to
 * handleFling. handleFling maps the starting point to a cell, checks the child view there and the
 * fling distances, and looks up the gesture with the icon intent's URI as key. It then parses the
 * result and starts it through hotseat.launcher.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.net.URISyntaxException;

class HotseatFlingListener extends GestureDetector.SimpleOnGestureListener {

    final Hotseat hotseat;
    CellLayout cellLayout;
    
    HotseatFlingListener(Hotseat hotseat, CellLayout cellLayout) { 
        this.hotseat = hotseat;
        this.cellLayout = cellLayout;
    }

    
    /**
     * Provide support for swipe up gesture on icons in Hotseat.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return handleFling(e1, e2);
    }
    
    /**
     * Starts the swipe up gesture intent of the touched application or shortcut icon.
     *
     * @return true if an activity was started
     */
    private boolean handleFling(final MotionEvent e1, final MotionEvent e2) {
        // Both thresholds apply to DensityUtils.pxToDp results: upward travel must exceed
        // MIN_DISTANCE while sideways travel stays under MAX_DISTANCE.
        final float MIN_DISTANCE = 50.0f;
        final float MAX_DISTANCE = 30.0f;
        
        boolean isActionHandled = false;
        int[] touchXY = new int[2];
        // The icon is found from where the fling began (e1), not where it ended.
        cellLayout.pointToCell((int) e1.getX(), (int) e1.getY(), touchXY);
        final int x = touchXY[0];
        final int y = touchXY[1];
        
        View child = cellLayout.getChildAtCell(x, y);
        if (child != null && child instanceof BubbleTextView) {
            float horizontalDistance = DensityUtils.pxToDp((int)Math.abs(e2.getX() 
                    - e1.getX()));
            // Kept signed, since screen y grows downward and only a negative value counts as
            // upward. A fling from y 400 to y 250 gives -150 before conversion, and the converted
            // value must be below -50.
            float verticalDistance = DensityUtils.pxToDp((int)(e2.getY() 
                    - e1.getY()));
            if (horizontalDistance < MAX_DISTANCE && verticalDistance < 0
                    && Math.abs(verticalDistance) > MIN_DISTANCE
                    && e2.getPointerCount() == 1) {
                final ItemTag tag = (ItemTag) child.getTag();
                // Only item types 0 and 1 are looked up; any other child returns false.
                if (tag.itemType == 0 
                        || tag.itemType == 1) {
                    String swipeIntent = PrefsNames.getSwipeupGesture((tag.getIntent().toUri(0)));
                    if (swipeIntent != null) {
                        Intent intent;
                        try {
                            // A stored string that does not parse is printed and the method
                            // returns false; on success the activity starts without custom
                            // options.
                            intent = Intent.parseUri(swipeIntent, 0);
                            hotseat.launcher.startActivity(intent);
                            isActionHandled = true;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return isActionHandled;
    }


}
