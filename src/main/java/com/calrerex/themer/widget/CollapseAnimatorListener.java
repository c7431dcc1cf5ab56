/*
 * Finishes a collapse once its slide animations end: it marks the layout collapsed, re-enables the
 * list that CollapsePreDrawListener disabled for the animation, and tells the adapter to rebind
 * rows.
 */
package com.calrerex.themer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.BaseAdapter;

class CollapseAnimatorListener extends AnimatorListenerAdapter {
    final CollapsePreDrawListener owner;

    CollapseAnimatorListener(CollapsePreDrawListener listener) {

        owner = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        ((ExpandableRelativeLayout) owner.expandingView).setExpanded(false);

        owner.listView.setEnabled(true);
        owner.listView.setClickable(true);
        ((BaseAdapter) owner.listView.getInputAdapter()).notifyDataSetChanged();

    }// end of onAnimationEnd(Animator)
}
