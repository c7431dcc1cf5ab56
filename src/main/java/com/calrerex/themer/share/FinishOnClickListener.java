/*
 * Closes the ImageZoomActivity it was built with when the view it is attached to is clicked.
 */
package com.calrerex.themer.share;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final ImageZoomActivity zoomActivity;

    FinishOnClickListener(ImageZoomActivity imageZoomActivity) {
        this.zoomActivity = imageZoomActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.zoomActivity.finish();
    }
}
