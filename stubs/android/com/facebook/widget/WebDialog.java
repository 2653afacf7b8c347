// Facebook SDK 3 stand-in (sign-in service): the web dialog that posts to a feed; with no open session nothing can be posted.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final OnCompleteListener listener;

	private WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	/** Reports to the listener at once: a post needs an open session, and none opens here. */
	public void show() {
		if (listener != null)
			listener.onComplete(null, new FacebookException("Not signed in to Facebook"));
	}

	public static class FeedDialogBuilder {
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}
}
