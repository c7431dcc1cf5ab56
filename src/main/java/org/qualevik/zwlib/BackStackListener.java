package org.qualevik.zwlib;

import android.app.FragmentManager;

/**
 * Rebuilds the configuration screen's preview whenever the fragment back stack changes, so a screen
 * closed by back shows the widget as edited.
 */
final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final MainConfiguration activity;

    BackStackListener(MainConfiguration activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.refreshPreview();
    }
}
