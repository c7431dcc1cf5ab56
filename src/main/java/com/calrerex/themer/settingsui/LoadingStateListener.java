/*
 * Callback for when a loading state changes, reporting whether the result is empty.
 */
package com.calrerex.themer.settingsui;

public interface LoadingStateListener {
    void onLoadingStateChanged(boolean isEmpty);
}
