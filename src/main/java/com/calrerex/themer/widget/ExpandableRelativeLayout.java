package com.calrerex.themer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calrerex.themer.Styleables;
import com.calrerex.themer.storage.ImageUtils;

/**
 * A custom {@link RelativeLayout} that can be expanded and collapsed in place
 * within a list. It indicates if the view can be expanded.
 */
public class ExpandableRelativeLayout extends RelativeLayout implements Expandable {

    /**
     * Layout class log tag.
     */
    private static final String TAG = ExpandableRelativeLayout.class.getSimpleName();

    /**
     * If the layout is expanded. Used for onMeasure.
     */
    private boolean expanded = false;

    /**
     * If the content exceeds the collapsed height. Used for onMeasure.
     */
    private boolean overflowing = false;

    /**
     * The collapsed height for the view.
     */
    private int collapsedHeight = 0;

    /**
     * Caches the measured height of the content.
     */
    private int contentHeight = 0;

    /**
     * Expand/collapse listener.
     */
    private ExpandCollapseListener listener = null;

    /**
     * Measuring flag, reset after each measurement.
     */
    private boolean measuring = false;

    /**
     * Resolved from attributes in the constructor. The matching views are looked up in
     * onFinishInflate.
     */
    private final int handleId;
    private final int contentId;
    private View handleView;
    private View contentView;

    /**
     * Class constructor.
     * 
     * @param context The current context.
     * @param attrs Set of attributes.
     */
    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable indices 0, 1 and 2 are read as the handle id, the content id and the collapsed
        // height.
        TypedArray styles = context.obtainStyledAttributes(attrs, Styleables.ExpandableRelativeLayout);

        collapsedHeight = (int) styles.getDimension(2, 0);

        // get the handle view if possible
        int handleViewId = styles.getResourceId(0, 0);
        // An id of zero means the attribute is absent, which makes construction throw.
        if (handleViewId == 0) {
            throw new IllegalArgumentException(
                    "The handle attribute must be present and it must refer to a valid child");
        } else {
            handleId = handleViewId;
        }

        // get the content view if possible
        int contentViewId = styles.getResourceId(1, 0);
        if (contentViewId == 0) {
            throw new IllegalArgumentException(
                    "The content attribute must be present and it must refer to a valid child");
        } else {
            contentId = contentViewId;
        }

        styles.recycle();
    }

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Setter for the collapsed height.
     * 
     * @param collapsedHeight The collapsed height to set.
     */
    public void setCollapsedHeight(int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // search for the handle and the content
        handleView = findViewById(handleId);
        // Both ids must resolve to descendants once inflation finishes; otherwise this throws.
        if (handleView == null) {
            throw new IllegalArgumentException(
                    "The attribute handle must refer to a valid child");
        } else {
            contentView = findViewById(contentId);
            if (contentView == null) {
                throw new IllegalArgumentException(
                        "The attribute content must refer to a valid child");
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Grid content is measured at the width from ImageUtils, not at widthMeasureSpec.
        if (contentView instanceof ExpandableGridView) {
            int fullWidth = ImageUtils.getAvailableWidth();
            int fullWidthSpec = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY);
            ((ExpandableGridView) contentView).measureFullHeight(fullWidthSpec);

        } else {
            // Other content gets unbounded height so its natural size can be read.
            int contentHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            contentView.measure(widthMeasureSpec, contentHeightSpec);
        }
        // Natural height before any clamping; it decides overflowing.
        contentHeight = contentView.getMeasuredHeight();

        // set the desired height for the contents and measure again
        if (contentHeight <= collapsedHeight) {
            overflowing = false;

            ViewGroup.LayoutParams present = contentView.getLayoutParams();
            present.height = collapsedHeight;
            contentView.setLayoutParams(present);

        } else {
            overflowing = true;

            // When expanded the content wraps; when collapsed it is pinned to collapsedHeight and
            // the rest is cut off.
            if (isExpanded()) {
                if (contentView instanceof ExpandableGridView)
                    ((ExpandableGridView) contentView).setExpanded(true);

                ViewGroup.LayoutParams present = contentView.getLayoutParams();
                present.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentView.setLayoutParams(present);
            } else {
                if (contentView instanceof ExpandableGridView)
                    ((ExpandableGridView) contentView).setExpanded(false);

                ViewGroup.LayoutParams present = contentView.getLayoutParams();
                present.height = collapsedHeight;
                contentView.setLayoutParams(present);
            }

        }

        // Measures again with the adjusted layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuring = false;
    }

    /**
     * Sets the expand/collapse listener.
     * 
     * @param listener The listener to set.
     */
    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        this.listener = listener;
    }

    /**
     * Getter for the handle view.
     * 
     * @return The handle view.
     */
    public View getHandle() {
        return handleView;
    }

    /**
     * Only stores the state; a requestLayout is needed before onMeasure applies it.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Stays false until a measure pass finds the content taller than collapsedHeight.
     */
    @Override
    public boolean isExpandable() {
        return overflowing;
    }
}
