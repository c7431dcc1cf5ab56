package com.calrerex.themer.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.RemoveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends {@link DragSortListView} to support the expansion and collapse of
 * {@link ExpandableRelativeLayout} elements.
 */
public class ExpandableDragSortListView extends DragSortListView {

    /**
     * Flipped by the pre-draw listeners. When false, the next pre-draw scrolls; when true, it
     * starts the animation.
     */
    boolean animating = false;
    /**
     * Children detached by the relayout that still need to animate. dispatchDraw paints them until
     * the expand animation ends.
     */
    List<View> hiddenViews = new ArrayList<View>();
    /**
     * Written by the first pre-draw pass and read by the second: [0] is the upward shift, [1] the
     * downward one.
     */
    int[] offsets;
    private static final String TAG = ExpandableDragSortListView.class.getSimpleName();

    public ExpandableDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
    }

    /**
     * Computes how much we should scroll, if any, to show the expanded view.
     * 
     * @param viewTop Expanded view top.
     * @param viewBottom Expanded view bottom.
     * @param contentHeight Expanded view content height.
     * @param resize Whether the view is expanding.
     * @return An int array where the first position contains the amount to
     *         scroll up and the second position contains the amount to scroll
     *         down.
     */
    int[] computeScrollOffsets(int viewTop, int viewBottom, int contentHeight, boolean resize) {
        int viewHeight = viewBottom - viewTop;
        int verticalOffset;
        int offsetDown;
        int offsetUp;

        // Example of the bottom overflow: list 1000 tall, view top 700, view 100 tall, content
        // 300. 700+100+300-1000 = 100, so the result is up 100 and down 200.
        if (resize) {
            boolean overflowsTop = viewTop < 0;
            boolean overflowsBottom = viewTop + viewHeight + contentHeight > getHeight();

            if (overflowsTop) {
                // viewTop is negative here, so offsetUp is negative and offsetDown adds the hidden
                // part. Example: top -40 and content 300 give up -40 and down 340.
                offsetDown = contentHeight - viewTop;
                offsetUp = viewTop;
            } else if (overflowsBottom) {
                verticalOffset = viewTop + viewHeight + contentHeight - getHeight();

                // The top shift is capped at viewTop so the view's top never passes the list top.
                if (viewTop - verticalOffset < 0) {
                    verticalOffset = viewTop;
                }

                offsetUp = verticalOffset;
                offsetDown = contentHeight - verticalOffset;
            } else {
                offsetUp = 0;
                offsetDown = contentHeight;
            }
        } else {
            // Collapse case: verticalMax is the scroll distance left below the visible area, taken
            // as an absolute value.
            verticalOffset = computeVerticalScrollOffset();
            int verticalRange = computeVerticalScrollRange();
            int verticalMax = verticalRange - verticalOffset
                    - computeVerticalScrollExtent();

            if (verticalMax < 0) {
                verticalMax *= (-1);
            }

            boolean overflowsTop = viewBottom - contentHeight < 0;
            boolean overflowsBottom = contentHeight <= verticalRange && contentHeight > verticalMax;

            if (overflowsBottom) {
                offsetUp = contentHeight - verticalMax;

                if (offsetUp < 0) {
                    offsetUp = 0;
                }

                offsetDown = contentHeight - offsetUp;
            } else if (overflowsTop) {
                offsetUp = contentHeight - viewBottom;
                offsetDown = viewBottom;
            } else {
                offsetUp = 0;
                offsetDown = contentHeight;
            }
        }

        return new int[] {
                offsetUp, offsetDown
        };
    }

    /**
     * Expands the provided view, scrolling the list if needed.
     * 
     * @param expandingView The view to expand.
     */
    public void expand(View expandingView) {
        // Works on the list row that holds the expandable. The pre-draw listeners find that row
        // among the list's children.
        final View view = (View) expandingView.getParent();
        final int viewBottom = view.getBottom();
        final int viewTop = view.getTop();
        final HashMap positions = new HashMap();

        // Records each child's bounds before the relayout and marks it transient so the list keeps
        // it. The pre-draw listener animates from these bounds.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View v = getChildAt(i);
            v.setHasTransientState(true);
            int top = v.getTop();
            int bottom = v.getBottom();
            int[] rect = new int[] {
                    top, bottom
            };
            positions.put(v, rect);
        }

        ((ExpandableRelativeLayout) expandingView).setExpanded(true);
        expandingView.requestLayout();

        final ViewTreeObserver observer = getViewTreeObserver();
        ExpandPreDrawListener listener = new ExpandPreDrawListener(this, view, viewBottom,
                viewTop, observer, positions, expandingView);
        // The listener runs on two pre-draws: the first scrolls, the second starts the animation.
        observer.addOnPreDrawListener(listener);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // make sure to call super and draw things first
        super.dispatchDraw(canvas);

        if (hiddenViews.size() == 0) {
            return;
        }

        // Detached views have no parent, so the list no longer draws them. They are painted here
        // at their animated top.
        for (View view : hiddenViews) {
            canvas.translate(0, view.getTop());
            view.draw(canvas);
            canvas.translate(0, -view.getTop());
        }
    }

    /**
     * Collapses the provided view back to its original size.
     * 
     * @param collapsingView The view to collapse.
     */
    public void collapse(View collapsingView) {
        final View view = (View) collapsingView.getParent();
        final int viewBottom = view.getBottom();
        final int viewTop = view.getTop();
        final HashMap positions = new HashMap();

        // Same snapshot as in expand; CollapsePreDrawListener restores children from these bounds.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View v = getChildAt(i);
            v.setHasTransientState(true);
            int top = v.getTop();
            int bottom = v.getBottom();
            int[] rect = new int[] {
                    top, bottom
            };
            positions.put(v, rect);
        }

        ((ExpandableRelativeLayout) collapsingView).setExpanded(false);
        collapsingView.requestLayout();

        final ViewTreeObserver observer = getViewTreeObserver();
        CollapsePreDrawListener listener = new CollapsePreDrawListener(this, view, viewBottom,
                viewTop, observer, positions, collapsingView);
        observer.addOnPreDrawListener(listener);
    }

    /**
     * Top and bottom animate separately, so equal offsets move a row and unequal offsets resize
     * it.
     */
    final Animator createSlideAnimator(View view, float offsetUp, float offsetDown) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofInt("top",
                        view.getTop(),
                        (int) (view.getTop() + offsetUp)),
                PropertyValuesHolder.ofInt("bottom",
                        view.getBottom(),
                        (int) (view.getBottom() + offsetDown)));
    }

    /** Hides the category at the position: its adapter takes it off the list and marks it hidden. */
    public void hideCategoryAt(int position) {
        ((RemoveListener) getInputAdapter()).remove(position);
    }
}
