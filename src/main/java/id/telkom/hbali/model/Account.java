/*
 * Holds one user account and fills it from JSON. getDetailUser fetches a detail record over HTTP
 * for a user id and passes its "obj" member to extract, which copies the keys named by the string
 * constants into a new Account. Every failure path returns an Account built by the no-argument
 * constructor, so callers always get an object rather than null and must check its fields instead.
 */
package id.telkom.hbali.model;

import id.telkom.hbali.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Account {
	/**
	 * JSON keys read by extract; each constant is the exact member name looked up in the response
	 * object.
	 */
	public static final String EMAIL = "email";
	public static final String HARATISHARE_ID = "haratishareId";
	public static final String ID_FACEBOOK = "idFacebook";
	public static final String MERCHANT_ID = "merchantId";
	public static final String NAME = "name";
	public static final String POINTS = "points";
	String email, haratishareId, idFacebook, merchantId, name;
	int points;

	public Account(String email, String haratishareId, String idFacebook,
			String merchantId, String name, int points) {
		super();
		this.email = email;
		this.haratishareId = haratishareId;
		this.idFacebook = idFacebook;
		this.merchantId = merchantId;
		this.name = name;
		this.points = points;
	}
	
	public Account() {
		super();
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the haratishareId
	 */
	public String getHaratishareId() {
		return haratishareId;
	}
	/**
	 * @param haratishareId the haratishareId to set
	 */
	public void setHaratishareId(String haratishareId) {
		this.haratishareId = haratishareId;
	}
	/**
	 * @return the idFacebook
	 */
	public String getIdFacebook() {
		return idFacebook;
	}
	/**
	 * @param idFacebook the idFacebook to set
	 */
	public void setIdFacebook(String idFacebook) {
		this.idFacebook = idFacebook;
	}
	/**
	 * @return the merchantId
	 */
	public String getMerchantId() {
		return merchantId;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the points
	 */
	public int getPoints() {
		return points;
	}
	/**
	 * @param points the points to set
	 */
	public void setPoints(int points) {
		this.points = points;
	}
	
	/**
	 * Returns an Account with null strings and 0 points in three cases: the response is null or
	 * empty, the status code is not 200, or any JSONException is thrown, for example when the
	 * "status" or "obj" member is missing.
	 */
	public static Account getDetailUser (String userId){
		Account acc = new Account();

		String url = "http://services.portal.example/campaign/json/special_offer/publishers/get_detail?id="+userId+"&regionId=2";
		String resp = Utils.getJsonResult(url);
		
		if(resp == null || resp.isEmpty()){
			return acc;
		}
		try {
			JSONObject o = new JSONObject(resp);
			if(o.getJSONObject("status").getInt("code") == 200){
				JSONObject jo = o.getJSONObject("obj");
				if(jo != null){
					acc = Account.extract(jo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return acc;
	}
	/**
	 * Missing keys do not throw: optString yields an empty string and optInt yields 0. So
	 * {"name":"A"} gives name "A", email "" and points 0, unlike the null fields of an Account
	 * made by the no-argument constructor.
	 */
	public static Account extract(JSONObject jo) {
		Account acc = new Account();
		acc.email = jo.optString(EMAIL);
		acc.haratishareId = jo.optString(HARATISHARE_ID);
		acc.idFacebook = jo.optString(ID_FACEBOOK);
		acc.merchantId = jo.optString(MERCHANT_ID);
		acc.name = jo.optString(NAME);
		acc.points = jo.optInt(POINTS);
		return acc;
	}
}
