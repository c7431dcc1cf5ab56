// Stand-in for com.facebook.UiLifecycleHelper of the Facebook Android SDK 3.x, which ties a session
// and pending share dialogs to an activity's life cycle. This one keeps the pending dialog call and
// hands an activity result to its callback as the finished call; it shares nothing.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
		pendingCall = call;
	}

	/** A result for the pending dialog call completes it; other results are ignored. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		FacebookDialog.PendingCall call = pendingCall;
		if (call == null || requestCode != call.getRequestCode())
			return;
		pendingCall = null;
		if (dialogCallback != null)
			dialogCallback.onComplete(call, data == null ? new Bundle() : data.getExtras());
	}
}
