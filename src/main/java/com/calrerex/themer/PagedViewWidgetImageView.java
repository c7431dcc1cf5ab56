/*
 * ImageView whose requestLayout does nothing while the public layoutEnabled flag is false;
 * PagedViewWidget clears it around setImageDrawable.
 */
package com.calrerex.themer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

class PagedViewWidgetImageView extends ImageView {
    public boolean layoutEnabled = true;
    public PagedViewWidgetImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    @Override
    public void requestLayout() {
        if (layoutEnabled) {
            super.requestLayout();
        }
    }
}
