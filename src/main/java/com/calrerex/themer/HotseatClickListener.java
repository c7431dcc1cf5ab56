package com.calrerex.themer;

import android.view.View;

/**
 * Click listener for the all apps button.
 */
class HotseatClickListener implements View.OnClickListener {
    final Hotseat hotseat;
    
    HotseatClickListener(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    /**
     * Forwards a click on the all apps button to the launcher.
     */
    @Override
    public void onClick(View v) {
        // Clicks that arrive before the hotseat has a launcher are dropped.
        if (hotseat.launcher != null) {
            hotseat.launcher.onClickAllAppsButton(v);
        }
    }
}
