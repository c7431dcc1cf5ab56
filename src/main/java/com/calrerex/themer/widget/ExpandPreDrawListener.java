/*
 * Runs a row's expand animation in two pre-draw passes that share the list's animating flag and
 * offsets field. The first pass scrolls so the expanded row will sit at its old top minus
 * offsetUp, then cancels that frame. The second pass resets each snapshotted child to its
 * pre-expand bounds, keeps detached ones drawable through hiddenViews and slides all rows at once,
 * and ExpandAnimatorListener cleans up at the end.
 */
package com.calrerex.themer.widget;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HashMap childPositions;
    final View expandingView;
    final ExpandableDragSortListView listView;
    final int parentBottom;
    final int parentTop;
    final View parentView;
    final ViewTreeObserver observer;

    ExpandPreDrawListener(ExpandableDragSortListView listView, View view,
            int viewBottom, int viewTop, ViewTreeObserver observer, HashMap positions,
            View expandingView) {

        this.listView = listView;
        parentView = view;
        parentBottom = viewBottom;
        parentTop = viewTop;
        this.observer = observer;
        childPositions = positions;
        this.expandingView = expandingView;
    }

    @Override
    public boolean onPreDraw() {
        if (!listView.animating) {
            listView.animating = true;
            int bottom = parentView.getBottom();
            int top = parentView.getTop();
            // Height the row gained, passed as the content height for the expanding branch of
            // computeScrollOffsets.
            int contentHeight = bottom - top - (parentBottom - parentTop);
            listView.offsets = listView
                    .computeScrollOffsets(parentTop, parentBottom, contentHeight, true);
            int u = listView.offsets[0];

            // Target is the old top moved up by offsetUp. The loop turns the remaining distance
            // into an adapter position and a pixel offset: 250 with 100-pixel rows steps two rows
            // and leaves 50, giving setSelectionFromTop(first + 2, -50).
            int offset = parentView.getTop() - (parentTop - u);
            int topView = listView.getChildAt(0).getTop();
            int viewIndex = listView.getFirstVisiblePosition();
            int k = listView.getChildCount();
            int l = 0;

            while (l < k) {
                View child = listView.getChildAt(l);
                int viewHeight = child.getBottom() - Math.max(0, child.getTop());

                if ((offset - viewHeight) <= 0) {
                    break;
                }
                viewIndex++;
                offset -= viewHeight;
                l++;
            }

            if (l > 0) {
                topView = 0;
            }

            listView.setSelectionFromTop(viewIndex, topView - offset);
            listView.requestLayout();
        } else {
            listView.animating = false;
            observer.removeOnPreDrawListener(this);

            int offsetUp = listView.offsets[0];
            int offsetDown = listView.offsets[1];
            ArrayList animators = new ArrayList();
            Set set = childPositions.keySet();
            int index = listView.indexOfChild(parentView);
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                int position[] = (int[]) childPositions.get(view);
                view.setTop(position[0]);
                view.setBottom(position[1]);

                // A snapshotted row detached by the relayout goes into hiddenViews so the list's
                // dispatchDraw still paints it, and it slides out with the rows above or below the
                // expanding row, chosen by its old top.
                if (view.getParent() == null) {
                    listView.hiddenViews.add(view);
                    if (position[0] < parentTop) {
                        animators.add(listView.createSlideAnimator(view, -offsetUp, -offsetUp));
                    } else {
                        animators.add(listView.createSlideAnimator(view, offsetDown, offsetDown));
                    }
                } else {

                    int idx = listView.indexOfChild(view);
                    if (view != parentView) {
                        if (idx > index) {
                            animators.add(listView.createSlideAnimator(view, offsetDown,
                                    offsetDown));
                        } else {
                            animators
                                    .add(listView.createSlideAnimator(view, -offsetUp, -offsetUp));
                        }
                    }
                    // Attached rows drop transient state now; detached ones keep it until
                    // ExpandAnimatorListener clears it.
                    view.setHasTransientState(false);
                }
            }

            // The row grows from both ends: its top rises by offsetUp and its bottom drops by
            // offsetDown.
            animators.add(listView.createSlideAnimator(parentView, -offsetUp, offsetDown));

            listView.setEnabled(false);
            listView.setClickable(false);

            AnimatorSet as = new AnimatorSet();
            as.playTogether(animators);
            as.addListener(new ExpandAnimatorListener(this));
            as.start();

            return true;
        }

        // Drops the first-pass frame so nothing shows before the second pass restores the old
        // bounds.
        return false;
    }
}
