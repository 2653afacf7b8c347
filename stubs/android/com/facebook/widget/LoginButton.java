// Facebook SDK 3 stand-in (sign-in service): the sign-in button; nobody can sign in here, so its click brings no user.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {
	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0)
			setText("Log in with Facebook");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sign-in cannot open a session here, so the user stays unknown.
				if (userInfoChangedCallback != null)
					userInfoChangedCallback.onUserInfoFetched(null);
			}
		});
	}

	/** Nothing is asked of a service that cannot sign in. */
	public void setReadPermissions(List<String> permissions) {
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}

	/** The callback that receives the user once signed in (a test hands it one). */
	public UserInfoChangedCallback getUserInfoChangedCallback() {
		return userInfoChangedCallback;
	}
}
