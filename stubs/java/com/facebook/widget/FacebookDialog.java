// Stand-in for com.facebook.widget.FacebookDialog of the Facebook Android SDK 3.x: the native share
// dialog of the Facebook app. This one holds what would be shared and presents nothing: present()
// only returns the pending call that the caller tracks.
package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;

public class FacebookDialog {
	/** Told how a presented dialog ended. */
	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/** A presented dialog whose result has not come back yet. */
	public static class PendingCall {
		private final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public static class ShareDialogBuilder {
		final Activity activity;
		String link;
		String picture;
		String caption;

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			this.picture = picture;
			return this;
		}

		public ShareDialogBuilder setCaption(String caption) {
			this.caption = caption;
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(this);
		}
	}

	private static final int REQUEST_CODE = 64207;
	private final ShareDialogBuilder content;

	FacebookDialog(ShareDialogBuilder content) {
		this.content = content;
	}

	public PendingCall present() {
		return new PendingCall(REQUEST_CODE);
	}
}
