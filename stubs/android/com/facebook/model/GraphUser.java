// Facebook SDK 3 stand-in (sign-in service): a user's Graph API profile.
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return (String) getProperty("id");
	}

	public String getName() {
		return (String) getProperty("name");
	}

	public String getFirstName() {
		return (String) getProperty("first_name");
	}

	public String getMiddleName() {
		return (String) getProperty("middle_name");
	}

	public String getLastName() {
		return (String) getProperty("last_name");
	}

	public String getBirthday() {
		return (String) getProperty("birthday");
	}

	/** The user's place (its "name" property), or null when not given. */
	public GraphObject getLocation() {
		JSONObject location = (JSONObject) getProperty("location");
		return location == null ? null : new GraphObject(location);
	}
}
