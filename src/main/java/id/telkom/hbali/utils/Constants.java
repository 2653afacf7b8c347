/*
 * Holds the app's shared string keys: the server endpoints that the network helpers build requests
 * from, the preference file and keys for the device's coordinates, and the two row kinds of the
 * online trip list.
 */
package id.telkom.hbali.utils;

public class Constants {
	// server addresses
	public static final String JSON_LOGIN_URL = "http://api.tourguide.example/user/login";
	public static final String JSON_LOGIN_FB_URL = "http://api.tourguide.example/user/login_fb";
	public static final String JSON_REGISTER_URL = "http://api.tourguide.example/user/register";
	/** Comment appends the query (poi_id=...&page=...) right after the "?". */
	public static final String JSON_TIPS_URL = "http://api.tourguide.example/poi/tips?";
	/**
	 * JsonHelper.getUpdateCategory adds "?token=" and the encoded token to this address.
	 */
	public static final String JSON_UPDATE_CATEGORY_URL = "http://api.tourguide.example/category/update";
	/**
	 * JsonHelper.getUpdatePoi uses this address unless it is given a non-empty url, then adds the
	 * username, token and date query.
	 */
	public static final String JSON_UPDATE_POI_URL = "http://api.tourguide.example/poi/update";
	/**
	 * The query is already part of the address, so Utils.getWeather requests it unchanged.
	 */
	public static final String JSON_WEATHER_URL = "http://api.tourguide.example/weather?city=Denpasar";
	/**
	 * Image names are appended to this base; the featured pager loads URLs that start with it.
	 */
	public static final String FEATURE_IMAGE_URL = "http://img.tourguide.example/feature/";
	public static final String STREAM_RADIO_URL = "http://stream.tourguide.example/radio/";
	/**
	 * Ends in "?", so callers append the query directly.
	 */
	public static final String JSON_NEWS_URL = "http://api.tourguide.example/news/list?";
	public static final String JSON_RADIO_URL = "http://api.tourguide.example/radio/list";
	public static final String JSON_TICKET_URL = "http://api.tourguide.example/ticket/list?";
	public static final String JSON_FEATURED_URL = "http://api.tourguide.example/featured/list?";
	public static final String JSON_SLIDER_URL = "http://api.tourguide.example/slider/list";
	public static final String JSON_FEATURE_URL = "http://api.tourguide.example/feature/list";

	// preferences holding the device location
	public static final String PREFS_CITYGUIDE = "cityguide";
	/**
	 * Like PREFS_MY_LONG, a key inside the PREFS_CITYGUIDE file.
	 */
	public static final String PREFS_MY_LAT = "my_lat";
	public static final String PREFS_MY_LONG = "my_long";

	// row types of the online trip list
	public static final String LIST_SECTION = "section";
	/**
	 * TripAdapter shows a LIST_SECTION item as a date heading and a LIST_ENTRY item as a venue
	 * row.
	 */
	public static final String LIST_ENTRY = "entry";
}
