/*
 * Runs a row's collapse animation in two pre-draw passes, toggling the list's animating flag
 * between them and keeping the scroll offsets in the list's offsets field. The first pass scrolls
 * the list so the collapsed row sits where the animation needs it, then cancels that frame. The
 * second pass puts each snapshotted child back at its pre-collapse bounds and slides all rows
 * together, and CollapseAnimatorListener cleans up at the end.
 */
package com.calrerex.themer.widget;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;

class CollapsePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HashMap childPositions;
    final View expandingView;
    final ExpandableDragSortListView listView;
    final int parentBottom;
    final int parentTop;
    final View parentView;
    final ViewTreeObserver observer;

    CollapsePreDrawListener(ExpandableDragSortListView dslv, View view, int viewBottom,
            int viewTop, ViewTreeObserver observer, HashMap positions, View expandingView) {

        listView = dslv;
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
            int newHeight = parentView.getBottom() - parentView.getTop();
            int prevHeight = parentBottom - parentTop;
            // How much the row shrank; the snapshot top and bottom were taken before
            // setExpanded(false).
            int dh = prevHeight - newHeight;

            listView.offsets = listView.computeScrollOffsets(parentTop, parentBottom, dh, false);
            int u = listView.offsets[0];

            // Distance to scroll so the row top lands at its old top plus offsetUp. The loop turns
            // it into an adapter position and a remainder: offset 150 with 100-pixel rows skips
            // one row and leaves 50, giving setSelectionFromTop(first + 1, -50).
            int offset = parentView.getTop() - (parentTop + u);
            int topView = listView.getChildAt(0).getTop();
            int viewIndex = listView.getFirstVisiblePosition();
            int k = listView.getChildCount();
            int l;
            for (l = 0; l < k;) {
                View child = listView.getChildAt(l);
                // For a row cut off at the top, only its visible part counts.
                int viewHeight = child.getBottom() - Math.max(0, child.getTop());

                if ((offset - viewHeight) <= 0) {
                    break;
                }
                viewIndex++;
                offset -= viewHeight;
                l++;
            }

            topView = l > 0 ? 0 : topView;
            listView.setSelectionFromTop(viewIndex, topView - offset);
            listView.requestLayout();

        } else {
            listView.animating = false;
            observer.removeOnPreDrawListener(this);

            int offsetUp = listView.offsets[0];
            int offsetDown = listView.offsets[1];
            int idx = listView.indexOfChild(parentView);

            int k = listView.getChildCount();
            for (int l = 0; l < k; l++) {
                View view = listView.getChildAt(l);
                // Snapshotted views go back to their pre-collapse bounds and lose the transient
                // state set in collapse; rows bound since then are shifted by the scroll offsets
                // instead.
                int pos[] = (int[]) childPositions.get(view);

                if (pos != null) {
                    view.setTop(pos[0]);
                    view.setBottom(pos[1]);
                    view.setHasTransientState(false);
                } else {
                    int offset = l > idx ? offsetDown : -offsetUp;
                    view.setTop(view.getTop() + offset);
                    view.setBottom(view.getBottom() + offset);
                }
            }

            ArrayList animators = new ArrayList();
            for (int l = 0; l < k; l++) {

                View view = listView.getChildAt(l);

                if (view != parentView) {
                    if (l > idx) {
                        animators.add(listView.createSlideAnimator(view, -offsetDown, -offsetDown));
                    } else {
                        animators.add(listView.createSlideAnimator(view, offsetUp, offsetUp));
                    }
                }
            }

            // The row's top moves by offsetUp and its bottom rises by offsetDown, shrinking it to
            // the collapsed height.
            animators.add(listView.createSlideAnimator(parentView, offsetUp, -offsetDown));
            listView.setEnabled(false);
            listView.setClickable(false);

            AnimatorSet as = new AnimatorSet();
            as.playTogether(animators);
            as.addListener(new CollapseAnimatorListener(this));
            as.start();

            return true;
        }

        // Cancels drawing of the first-pass frame; the requested layout brings the second pass,
        // which resets bounds before anything shows.
        return false;
    }
}
