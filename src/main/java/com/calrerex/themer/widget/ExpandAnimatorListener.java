/*
 * Finishes an expand once its slide animations end: it marks the layout expanded, re-enables the
 * list, releases the rows that ExpandPreDrawListener parked in hiddenViews and asks the adapter to
 * rebind.
 */
package com.calrerex.themer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.Iterator;

class ExpandAnimatorListener extends AnimatorListenerAdapter {
    final ExpandPreDrawListener preDrawListener;

    ExpandAnimatorListener(ExpandPreDrawListener listener) {

        preDrawListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        ((ExpandableRelativeLayout) preDrawListener.expandingView).setExpanded(true);
        preDrawListener.listView.setEnabled(true);
        preDrawListener.listView.setClickable(true);

        if (preDrawListener.listView.hiddenViews.size() > 0) {
            Iterator iterator = preDrawListener.listView.hiddenViews.iterator();
            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                // These rows kept transient state through the animation so the list would not
                // recycle them; clearing it lets them be reused.
                view.setHasTransientState(false);
            }

        }

        // Emptying the list stops dispatchDraw from painting the detached rows on later frames.
        preDrawListener.listView.hiddenViews.clear();

        ((BaseAdapter) preDrawListener.listView.getInputAdapter()).notifyDataSetChanged();
    }
}
