package de.prinomex.rssWidget;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 (feeds imported on a worker thread): saves the feed list and shows it.
 */
class FeedHandlerCallback implements Handler.Callback {
    final ListFeedActivity activity;

    FeedHandlerCallback(ListFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        if (HttpUtils.isThemerInstalled(activity)) {
            activity.adapter.saveGlobalFeeds();
        } else {
            activity.adapter.saveWidgetFeeds();
        }
        activity.adapter.notifyDataSetChanged();
        return true;
    }
}
