/*
 * Maps each outcome of the validation request to a message on the activity's handler, so the
 * activity sees it on the handler's thread. onIntercept checks the HTTP response first: a 200
 * returns true, and every other status or request exception returns false after routing to one of
 * onProgress, onStart or onError.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.os.Message;

import com.github.kevinsawicki.http.HttpRequest;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.AuthResponse;

/**
 * Passes the validation answer to CodeValidationActivity's handler: what 1 accepted, 2 refused or
 * failed (with the server's "message"), 3 unauthorized, 4 timeout, 5 offline.
 */
class ValidationResultCallback implements ApiCallback {
    final CodeValidationActivity activity;

    ValidationResultCallback(CodeValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        AuthResponse response = (AuthResponse) result;
        // A null response counts as refused, and send then carries a null reason.
        if (response != null && response.isSuccess()) {
            activity.handler.sendEmptyMessage(1);
        } else {
            send(2, response != null ? response.getErrors() : null);
        }
    }

    @Override
    public void onError(Object error) {
        // Errors carry no server text, so the refusal toast shows no reason.
        send(2, null);
    }

    @Override
    public void onProgress(Object result) {
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public boolean onIntercept(HttpRequest response) {
        try {
            int code = response.code();
            if (code == 200) {
                return true;
            }
            // 401 and 403 become code 3; any other non-200 status, such as 500, becomes code 2.
            if (code == 401 || code == 403) {
                onProgress(null);
            } else {
                onError(null);
            }
        } catch (HttpRequest.HttpRequestException e) {
            // String.valueOf turns a null message into "null", so the contains checks below cannot
            // throw.
            String error = String.valueOf(e.getMessage());
            if (error.contains("authentication challenge")) {
                onProgress(null);
            } else if (error.toLowerCase().contains("sockettimeout")) {
                onStart();
            } else {
                onError(null);
            }
        }
        // Each path past the 200 check posts exactly one message before returning false.
        return false;
    }

    @Override
    public void onStart() {
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public void onComplete() {
        activity.handler.sendEmptyMessage(5);
    }

    /**
     * The reason is stored in the Bundle under "message", even when null, which is where
     * ValidationCallback reads it.
     */
    private void send(int what, String message) {
        Bundle b = new Bundle();
        b.putString("message", message);
        Message m = activity.handler.obtainMessage(what);
        m.setData(b);
        activity.handler.sendMessage(m);
    }
}
