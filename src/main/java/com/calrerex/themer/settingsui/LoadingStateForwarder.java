/*
 * Passes the adapter's empty-or-not loading state to the fragment's empty-state view.
 */
package com.calrerex.themer.settingsui;

class LoadingStateForwarder implements LoadingStateListener {
    final ThemeBrowserFragment fragment;

    LoadingStateForwarder(ThemeBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStateChanged(boolean isEmpty) {
        fragment.showEmptyState(isEmpty);
    }
}
