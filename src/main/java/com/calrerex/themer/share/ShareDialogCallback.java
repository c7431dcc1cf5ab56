/*
 * Receives the outcome of the Facebook share dialog, which ShareActivity.onActivityResult passes
 * on through its UiLifecycleHelper; it only logs, an error with its exception or a success
 * message, and changes no state.
 */
package com.calrerex.themer.share;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

import com.calrerex.themer.logging.Logger;

class ShareDialogCallback implements FacebookDialog.Callback {
    final ShareActivity shareActivity;

    ShareDialogCallback(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override // com.facebook.widget.FacebookDialog.Callback
    public void onError(FacebookDialog.PendingCall pendingCall, Exception exc, Bundle bundle) {
        Logger.logError("ShareActivity", "Error:", exc);
    }

    @Override // com.facebook.widget.FacebookDialog.Callback
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle bundle) {
        Logger.logDebug("ShareActivity", "Success!");
    }
}
