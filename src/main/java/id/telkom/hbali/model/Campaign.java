package id.telkom.hbali.model;

import android.content.Context;
import android.text.Html;

import id.telkom.hbali.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Campaign {
	public static final String DESCRIPTION = "desc";
	public static final String END_DATE = "endDate";
	/**
	 * The JSON key is "haratiId", not the "haratishareId" key that Account reads.
	 */
	public static final String HARATISHARE_ID = "haratiId";
	public static final String ID = "campaignId";
	public static final String CHANNEL_ID = "channelId";
	public static final String LIST_IMAGE = "listImage";
	public static final String NAME = "name";
	public static final String OWNER_ID = "ownerId";
	public static final String PUBLISH_SCHEDULE = "publishSchedule";
	public static final String QUOTA = "quota";
	public static final String START_DATE = "startDate";
	public static final String URL_IMAGE = "urlImage";
	public static final String URL_IMAGE_COVER = "urlImageCover";
	
	/**
	 * The extract methods fill these fields directly; listImage stays null for instances built by
	 * either constructor.
	 */
	int id, channelId, quota;
	String description, haratishareId, name, ownerId, urlImage, urlImageCover, publishSchedule, startDate, endDate;
	List<String> listImage;
	
	public Campaign(int id, int channelId, String description, String haratishareId, String name, String ownerId,
			int quota, String urlImage, String urlImageCover,
			String publishSchedule, String startDate, String endDate) {
		super();
		this.id = id;
		this.channelId = channelId;
		this.description = description;
		this.haratishareId = haratishareId;
		this.name = name;
		this.ownerId = ownerId;
		this.quota = quota;
		this.urlImage = urlImage;
		this.urlImageCover = urlImageCover;
		this.publishSchedule = publishSchedule;
		this.startDate = startDate;
		this.endDate = endDate;
	}
	
	public Campaign() {
		super();
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the channelId
	 */
	public int getChannelId() {
		return channelId;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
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
	 * @return the ownerId
	 */
	public String getOwnerId() {
		return ownerId;
	}

	/**
	 * @param ownerId the ownerId to set
	 */
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * @return the quota
	 */
	public int getQuota() {
		return quota;
	}

	/**
	 * @param quota the quota to set
	 */
	public void setQuota(int quota) {
		this.quota = quota;
	}

	/**
	 * @return the urlImage
	 */
	public String getUrlImage() {
		return urlImage;
	}

	/**
	 * @param urlImage the urlImage to set
	 */
	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}

	/**
	 * @return the urlImageCover
	 */
	public String getUrlImageCover() {
		return urlImageCover;
	}

	/**
	 * @param urlImageCover the urlImageCover to set
	 */
	public void setUrlImageCover(String urlImageCover) {
		this.urlImageCover = urlImageCover;
	}

	/**
	 * @return the publishSchedule
	 */
	public String getPublishSchedule() {
		return publishSchedule;
	}

	/**
	 * @param publishSchedule the publishSchedule to set
	 */
	public void setPublishSchedule(String publishSchedule) {
		this.publishSchedule = publishSchedule;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the listImage
	 */
	public List<String> getListImage() {
		return listImage;
	}

	/**
	 * @param listImage the listImage to set
	 */
	public void setListImage(List<String> listImage) {
		this.listImage = listImage;
	}

	/**
	 * Returns campaigns in listObj order, or an empty list when the status code is not 200 or the
	 * JSON cannot be parsed.
	 */
	public static List<Campaign> getListSpecialOffer(Context ctx){
		String url = "http://services.portal.example/campaign/json/special_offer/campaigns/get_all?regionId=2";
		
		String result = Utils.getJsonResult(url);
		
		List<Campaign> list = new ArrayList<Campaign>();
		try {
			JSONObject jo = new JSONObject(result);
			if(jo.getJSONObject("status").getInt("code") == 200){
				// getJSONArray throws rather than returning null when listObj is absent, so that
				// case also ends in the catch with an empty list.
				JSONArray ja = jo.getJSONArray("listObj");
				if(ja != null){
					for (int i = 0; i < ja.length(); i++) {
						list.add(extractSpecialOffer(ja.optJSONObject(i)));
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Same flow as getListSpecialOffer against the home banner endpoint, but each entry goes
	 * through extractBanner.
	 */
	public static List<Campaign> getListBanner(Context ctx){
		String url = "http://services.portal.example/campaign/json/home_banner/campaigns/get_all?regionId=2";
		
		String result = Utils.getJsonResult(url);
		
		List<Campaign> list = new ArrayList<Campaign>();
		try {
			JSONObject jo = new JSONObject(result);
			if(jo.getJSONObject("status").getInt("code") == 200){
				JSONArray ja = jo.getJSONArray("listObj");
				if(ja != null){
					for (int i = 0; i < ja.length(); i++) {
						list.add(extractBanner(ja.optJSONObject(i)));
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Special offers carry publishSchedule and quota, while startDate and endDate stay null.
	 * Requires jo and its listImage array to be present.
	 */
	public static Campaign extractSpecialOffer (JSONObject jo){
		Campaign c = new Campaign();
		// Html.fromHtml parses the markup and toString keeps only the plain characters, so tags
		// are dropped and entities such as &amp; become &.
		c.description = Html.fromHtml(jo.optString(DESCRIPTION)).toString();
		c.haratishareId = jo.optString(HARATISHARE_ID);
		c.id = jo.optInt(ID);
		c.channelId = jo.optInt(CHANNEL_ID);
		c.name = jo.optString(NAME);
		c.ownerId = jo.optString(OWNER_ID);
		c.publishSchedule = jo.optString(PUBLISH_SCHEDULE);
		c.quota = jo.optInt(QUOTA);
		c.urlImage = jo.optString(URL_IMAGE);
		c.urlImageCover = jo.optString(URL_IMAGE_COVER);
		c.listImage = new ArrayList<String>();
		// listImage ends up as the array entries followed by urlImage. For example, two entries
		// give three items with urlImage last, and a missing urlImage adds an empty string.
		for(int i=0 ; i< jo.optJSONArray(LIST_IMAGE).length() ; i++ ){
			c.listImage.add(jo.optJSONArray(LIST_IMAGE).optString(i));
		}
		c.listImage.add(jo.optString(URL_IMAGE));
		return c;
	}
	/**
	 * Banners carry startDate and endDate instead, leaving publishSchedule null and quota 0. The
	 * listImage handling matches extractSpecialOffer.
	 */
	public static Campaign extractBanner(JSONObject jo) {
		Campaign c = new Campaign();
		c.description = Html.fromHtml(jo.optString(DESCRIPTION)).toString();
		c.haratishareId = jo.optString(HARATISHARE_ID);
		c.id = jo.optInt(ID);
		c.channelId = jo.optInt(CHANNEL_ID);
		c.name = jo.optString(NAME);
		c.ownerId = jo.optString(OWNER_ID);
		c.endDate = jo.optString(END_DATE);
		c.startDate = jo.optString(START_DATE);
		c.urlImage = jo.optString(URL_IMAGE);
		c.urlImageCover = jo.optString(URL_IMAGE_COVER);
		c.listImage = new ArrayList<String>();
		for(int i=0 ; i< jo.optJSONArray(LIST_IMAGE).length() ; i++ ){
			c.listImage.add(jo.optJSONArray(LIST_IMAGE).optString(i));
		}
		c.listImage.add(jo.optString(URL_IMAGE));
		return c;
	}
	
}
