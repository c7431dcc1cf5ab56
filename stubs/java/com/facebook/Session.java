// Stand-in for com.facebook.Session of the Facebook Android SDK 3.x (sign-in session; no registry
// serves that SDK as a jar). Nobody is ever signed in: the session stays closed.
package com.facebook;

public class Session {
	/** Told about changes of the session's state. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public SessionState getState() {
		return SessionState.CLOSED;
	}

	public boolean isOpened() {
		return false;
	}
}
