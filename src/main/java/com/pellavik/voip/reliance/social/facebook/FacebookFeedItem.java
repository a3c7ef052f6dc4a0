/*
 * Parses one feed post from a Graph API JSON object and renders it as HTML table rows for the feed
 * page. The constructor reads the author id and name from the nested "from" object, builds the
 * author picture address from that id, and parses the creation time. toString turns these fields
 * into markup, escaping the name, message, link and picture values.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Logger;

public class FacebookFeedItem {

	private String pictureUrl;
	private long userId;
	private String userName;
	private Date createdTime;
	private String message;
	private String link;
	private String picture;
	/**
	 * Parses created_time with a numeric zone offset. A string that fails to parse is logged and
	 * leaves createdTime null instead of aborting the constructor.
	 */
	private static final SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");
	private static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm aa");
	
	public FacebookFeedItem(JSONObject json) throws JSONException {
		JSONObject from = json.getJSONObject("from");
		userId = from.getLong("id");
		pictureUrl = String.format("https://graph.facebook.com/%d/picture", userId);
		userName = from.getString("name");
		createdTime = null;
		try {
			createdTime = ISO_DATE_FORMAT.parse(json.getString("created_time"));
		} catch (ParseException e) {
			Logger.error(e);
		}
		// optString yields an empty string for a missing key, and toString treats an empty string
		// as absent.
		message = json.optString("message");
		link = json.optString("link");
		picture = json.optString("picture");
	}

	@Override
	public String toString() {
		String result = "";
		// A post with neither message nor link renders as an empty string and adds nothing to the
		// page. A post with message text and an empty link gets the message div but no image
		// block.
		if (!"".equals(this.message) || !"".equals(this.link)) {
			StringBuffer out = new StringBuffer("<tr>");
			out.append(String.format("<td class='profile'><img src='%s'/></td>", pictureUrl));
			out.append(String.format("<td><div class='who'>%s</div>", TextUtils.htmlEncode(userName)));
			out.append(String.format("<div class='date'>%s</div><div style='clear:both;'></div>", createdTime == null ? "" : DISPLAY_DATE_FORMAT.format(createdTime)));
			if (!"".equals(this.message)) {
				out.append(String.format("<div class='message'>%s</div><BR>", TextUtils.htmlEncode(this.message)));
			}
			if (!"".equals(this.link)) {
				out.append(String.format("<div class='feedImg'><a href='%s'><img src='%s'/></a></div>", TextUtils.htmlEncode(this.link), TextUtils.htmlEncode(this.picture)));
			}
			out.append("</td></tr>");
			out.append("<tr><td class='separator' colspan='2'><hr></td></tr>");
			result = out.toString();
		}
		return result;
	}
	
}
