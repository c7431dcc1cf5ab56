/*
 * Turns the outcome of a favorite request for the viewed theme into handler messages: 1 for
 * success, 2 for errors, 3 when login is needed, 4 for a timeout and 5 for offline. onIntercept
 * checks each response first and routes failures to the matching method. onResult flips the
 * theme's liked flag and clears the cached favorites list so it is fetched again.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calrerex.themer.R;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.ThemerApiClient;
import com.calrerex.themer.webapi.UploadResult;

/**
 * Callback for "favorite" actions.
 */
class ThemeViewerFavoriteCallback implements ApiCallback {

    final Handler handler;
    final ThemeViewerActivity activity;
    final ThemerApiClient api;

    ThemeViewerFavoriteCallback(ThemeViewerActivity activity, ThemerApiClient api,
                    Handler handler) {
        this.activity = activity;
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResult(Object result) {
        UploadResult uRes = (UploadResult)result;
        api.clearCachedThemes("favorites");

        // The new state comes from flipping the local flag, not from the result, and its new value
        // picks the message.
        activity.theme.liked = !activity.theme.liked;

        // A newly liked theme sends the result's existing flag, so the receiver can tell a new
        // favorite from one already present. An unliked theme sends a ready-made message instead,
        // which ThemeViewerMessageCallback shows before finishing the activity.
        if (activity.theme.liked) {
            Bundle data = new Bundle();
            data.putBoolean("existing", uRes.getExisting());
            Message msg = new Message();
            msg.what = 1;
            msg.setData(data);
            handler.sendMessage(msg);
        } else {
            Bundle data = new Bundle();
            data.putString("message", activity.getString(R.string.removed_from_fav));
            Message msg = new Message();
            msg.setData(data);
            msg.what = 1;

            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Object errorDta) {
        // Failed to complete request.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onProgress(Object unused) {
        // Records 2 as the pending action before the logged-out message is sent.
        activity.pendingAction = 2;
        handler.sendEmptyMessage(3);
    }

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {

        boolean verified = true;
        try {

            int statusCode = response.code();
            verified = response != null && statusCode == 200;

            if (statusCode == 401 || statusCode == 403) {
                verified = false;
                onProgress(null);
            } else if (!verified) {
                onError(null);
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            String errMsg = e.getMessage();

            verified = false;

            if (errMsg.contains("authentication challenge")) {
                onProgress(null);
            } else if (errMsg.toLowerCase().contains("sockettimeout")) {
                onStart();
            } else {
                onError(null);
            }
        }

        return verified;
    }

    @Override
    public void onStart() {
        // handle on timeout
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onComplete() {
        // handle on offline
        handler.sendEmptyMessage(5);
    }

}
