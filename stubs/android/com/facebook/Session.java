// Facebook SDK 3 stand-in (sign-in service): nobody can sign in here, so no session is ever cached or opened.
package com.facebook;

import android.content.Context;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	/** No session is cached on this device: always null. */
	public static Session openActiveSessionFromCache(Context context) {
		return null;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public void close() {
		state = SessionState.CLOSED;
	}

	/** Closes the session; there is no token cache to clear. */
	public void closeAndClearTokenInformation() {
		close();
	}
}
