/*
 * Parses the MCBroadcast response. buildRootElement adds listeners for version, URL, name, email,
 * feature and feedback elements on top of the base error and naf ones, and each listener writes
 * one field when its element ends. broadcast_country text goes through addNotification, which
 * builds a single '|'-separated notifications string, while broadcast_naf and broadcast_os are
 * wired to their own append listeners. The getters read the fields after parse has run; before
 * that they return null, except getNotifications, which returns an empty string.
 */
package com.pellavik.voip.reliance.response;

import android.sax.RootElement;
import android.util.Log;

public class BroadcastResponse extends BaseResponse {

	protected String currentVersion;
	protected String minimumVersion;
	protected String url;
	protected String firstName;
	protected String lastName;
	protected String email;
	protected String features;
	protected String feedbackCategories;
	/**
	 * Starts empty rather than null, so the first notice takes the append branch, and
	 * getNotifications returns "" when no notice arrives.
	 */
	protected String notifications = "";

	@Override
	String getNamespace() {
		return "Rnet_Frmwrk_Prof_MCBroadcast";
	}

	@Override
	protected RootElement buildRootElement(String text) {

		// Must come first: it creates the Response root and registers the shared error_code,
		// error_message and naf elements that the children below are added to.
		RootElement rootElement = super.buildRootElement(text);

		rootElement.getChild(getNamespace(), "current_version").setEndTextElementListener(new CurrentVersionListener(this));

		rootElement.getChild(getNamespace(), "minimum_version").setEndTextElementListener(new MinimumVersionListener(this));

		rootElement.getChild(getNamespace(), "url").setEndTextElementListener(new UrlListener(this));

		rootElement.getChild(getNamespace(), "broadcast_country").setEndTextElementListener(new BroadcastCountryListener(this));

		rootElement.getChild(getNamespace(), "broadcast_naf").setEndTextElementListener(new BroadcastNafAppendListener(this));

		rootElement.getChild(getNamespace(), "broadcast_os").setEndTextElementListener(new BroadcastOsAppendListener(this));

		rootElement.getChild(getNamespace(), "first_name").setEndTextElementListener(new FirstNameListener(this));

		rootElement.getChild(getNamespace(), "last_name").setEndTextElementListener(new LastNameListener(this));

		rootElement.getChild(getNamespace(), "email").setEndTextElementListener(new EmailListener(this));

		rootElement.getChild(getNamespace(), "Features").setEndTextElementListener(new FeaturesListener(this));

		rootElement.getChild(getNamespace(), "feedback_categories").setEndTextElementListener(new FeedbackCategoriesListener(this));


        Log.d("TEST", "Notification: " + notifications);
		
		return rootElement;
	}

    // Appends a non-blank value, separating entries with '|'
    public void addNotification(String notice) {
        // Null or whitespace-only notices are dropped. Starting from "", adding "a" gives "a" and
        // then adding "b" gives "a|b". If notifications holds only spaces, no separator is added
        // and the notice goes directly after the spaces.
        if(notice != null && notice.trim().length() > 0){
            if (this.notifications != null) {
                if (this.notifications.trim().length() > 0) {
                    this.notifications += "|";
                }
                this.notifications += notice;
            } else {
                this.notifications = notice;
            }
        }
    }

	/**
	 * If either name element never arrived, string concatenation writes "null" in its place,
	 * beside the other name.
	 */
	public String getFullName() {
		return firstName + " " + lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMinimumVersion() {
		return minimumVersion;
	}

	public String getEmail() {
		return email;
	}

	public String getFeatures() {
		return features;
	}

	public String getFeedbackCategories() {
		return feedbackCategories;
	}

	public String getNotifications() {
		return notifications;
	}
}
