package com.evbenia.model;

/**
 * The signed-in publisher whose name and photo address Utils.saveLoginData stores; its password is
 * not stored.
 */
public class Publisher {
	private String username;
	private String password;
	private String googlePhotoUrl;

	public Publisher(String username, String password, String googlePhotoUrl) {
		this.username = username;
		this.password = password;
		this.googlePhotoUrl = googlePhotoUrl;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getGooglePhotoUrl() {
		return googlePhotoUrl;
	}
}
