// Facebook SDK 3 stand-in (sign-in service): an error of the service.
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
