/*
 * Session status callback handed to ShareActivity's UiLifecycleHelper; it does nothing on any
 * session state change.
 */
package com.calrerex.themer.share;

import com.facebook.Session;
import com.facebook.SessionState;

class NoOpSessionCallback implements Session.StatusCallback {
    final ShareActivity shareActivity;

    NoOpSessionCallback(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override // com.facebook.Session.StatusCallback
    public void call(Session session, SessionState sessionState, Exception exc) {
    }
}
