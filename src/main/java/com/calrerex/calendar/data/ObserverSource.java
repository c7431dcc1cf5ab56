package com.calrerex.calendar.data;

import android.net.Uri;

/**
 * A content provider whose changes make the widgets refresh.
 */
public class ObserverSource {
	private final Uri mUri;

	public ObserverSource(Uri uri) {
		mUri = uri;
	}

	public Uri getUri() {
		return mUri;
	}
}
