/*
 * Callback that reports a view together with the position it was indexed at.
 */
package com.calrerex.themer;

import android.view.View;

public interface ViewIndexCallback {

    public void onViewIndexed(View v, int position);
}
