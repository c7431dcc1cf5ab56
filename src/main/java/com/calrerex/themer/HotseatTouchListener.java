package com.calrerex.themer;

import android.view.MotionEvent;
import android.view.View;

class HotseatTouchListener implements View.OnTouchListener {
    final Hotseat hotseat;
    
    HotseatTouchListener(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    /**
     * Notifies the launcher when the all apps button is touched down.
     * 
     * @return always false, so the touch is not consumed
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Masking with 0xff keeps only the action code and drops any pointer index bits. Touches
        // that arrive while the hotseat has no launcher are ignored.
        if (hotseat.launcher != null && (event.getAction() & 0xff) == MotionEvent.ACTION_DOWN) {
            hotseat.launcher.onTouchDownAllAppsButton(v);
        }
        return false;
    }
}
