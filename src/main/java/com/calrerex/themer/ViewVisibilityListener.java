package com.calrerex.themer;

import android.view.View;

/**
 * Told when a view is hidden or shown.
 */
interface ViewVisibilityListener {

    public void onViewHidden(View view);

    public void onViewShown(View view);

    /** The widget has been held down long enough to count as pressed. */
    public void onShortPress(PagedViewWidget widget);

}
