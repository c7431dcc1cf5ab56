/*
 * When run, reports the fragment's list view to itself as an available focusable view.
 */
package org.qualevik.zwlib.widget;

class FocusRunnable implements Runnable {
    FocusRunnable(ExpandableListFragment expandablelistfragment) {
        fragment = expandablelistfragment;
    }

    @Override
    public void run() {
        fragment.listView.focusableViewAvailable(fragment.listView);
    }

    final ExpandableListFragment fragment;
}
