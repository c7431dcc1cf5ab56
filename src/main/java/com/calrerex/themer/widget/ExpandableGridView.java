/*
 * GridView that can report the height of all its rows. measureFullHeight and the expanded state
 * both measure against an AT_MOST spec of MEASURED_SIZE_MASK, the largest size a spec can carry,
 * so the parent can read or keep the full content height.
 */
package com.calrerex.themer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    boolean expanded = false;
    boolean measuring = false;

    public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measuring) {
            // If measuring from the layout class
            int expandetHeightSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandetHeightSpec);
            // The flag lasts one measure pass only, so the next normal layout uses the given spec
            // again.
            measuring = false;
        } else if (isExpanded()) {
            // If expanded
            int expandetHeightSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandetHeightSpec);
            // Pinning the measured height in the layout params keeps the parent from squeezing the
            // grid back down.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void measureFullHeight(int widthMeasureSpec) {
        this.measuring = true;
        // The height spec passed here is replaced in onMeasure because measuring is set.
        measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
    }
}
