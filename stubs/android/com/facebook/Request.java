// Facebook SDK 3 stand-in (sign-in service): Graph API requests; with no open session none is sent.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/** Asks for the signed-in user's profile: only an open session may ask, so the callback is called for none here. */
	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
	}
}
