/*
 * Main-thread side of ThemeListAdapter: message 1 refreshes the grid after a load, 4 shows the
 * timeout toast, and any other code, such as the 5 sent by onComplete, shows the offline toast.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

class ThemeListHandler extends Handler {

    final ThemeListAdapter adapter;
    ThemeListHandler(ThemeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        final Activity activity = adapter.fragment.getActivity();
        // Messages that arrive after the fragment has left its activity are dropped.
        if (activity != null) {
            // Runs before the code check, so during a load_more with pages left the loading toast
            // appears on every message.
            if (adapter.fragment.hasMore && adapter.loadMode == "load_more") {
                Toast.makeText(activity,
                        adapter.fragment.getString(R.string.loading), Toast.LENGTH_SHORT)
                        .show();
            }
            if (msg.what == 1) {
                super.handleMessage(msg);
                adapter.fragment.isLoading = false;
                adapter.notifyDataSetChanged();
                if (adapter.loadingListener != null) {
                    // The listener is told whether the list ended up empty.
                    adapter.loadingListener.onLoadingStateChanged(adapter.themes.size() == 0);
                }
            } else if (msg.what == 4) {
                String text = activity.getResources()
                        .getString(R.string.timeout_message);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();

            } else {
                String text = activity.getResources()
                        .getString(R.string.offline_message);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
