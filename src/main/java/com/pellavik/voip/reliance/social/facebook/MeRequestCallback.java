/*
 * Handles the profile response requested by FacebookTabController.fetchMeInfo and passes the
 * user's id, name and picture address to saveFacebookAccount.
 */
package com.pellavik.voip.reliance.social.facebook;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Logger;

class MeRequestCallback implements GraphUserCallback {

	final FacebookTabController controller;
	final Session session;

	MeRequestCallback(FacebookTabController controller, Session session) {
		this.controller = controller;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
        // A response for a session that is no longer the active one, or a response without a user,
        // is dropped.
        if (session == Session.getActiveSession() && user != null) {
        	try {
                JSONObject innerJson = user.getInnerJSONObject();
        		// The picture address sits at picture.data.url. If any level is missing, a warning
        		// is logged and no account is saved.
        		String pictureUrl = innerJson.getJSONObject("picture").getJSONObject("data").getString("url");
				controller.saveFacebookAccount(session, user.getId(), user.getName(), pictureUrl);
			} catch (JSONException e) {
				Logger.warn(e);
			}        	
        }
        if (response.getError() != null) {
        }
	}
	
}
