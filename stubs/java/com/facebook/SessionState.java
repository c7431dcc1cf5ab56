// Stand-in for com.facebook.SessionState of the Facebook Android SDK 3.x: the states of a session.
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED
}
