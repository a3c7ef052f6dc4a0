/*
 * Chooses which Facebook screen fills the sliding activity's content and keeps the stored Facebook
 * account in step with the login session. Tab ids are 0 for login, 1 for messages and 2 for feeds.
 * currentTab is static, so every instance sees the same selection, including short-lived instances
 * built by click listeners. When a session opens, the user's profile is requested and the feeds
 * tab is shown. When it closes, the stored accounts are removed and the login tab is shown.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.social.SocialFragmentSource;
import com.pellavik.voip.service.hub.HubManager;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.util.Analytics;

import java.util.List;

public class FacebookTabController implements SocialFragmentSource {

	private static int currentTab = 0;

	/** A new fragment of the tab: each screen that shows a tab holds its own. */
	private static Fragment createTab(int tabId) {
		switch (tabId) {
		case 1:
			return new FacebookMessagesFragment();
		case 2:
			return new FacebookFeedsFragment();
		default:
			return new FacebookLoginFragment();
		}
	}
	
	public FacebookTabController() {
	}
	
	@Override
	public Fragment getFragment() {
		// Any id other than 1 or 2 yields the login fragment.
		return createTab(currentTab);
	}
	
	void showTab(Activity activity, int tabId) {
		// Selecting the tab already shown does nothing: no fragment is rebuilt and no event is
		// logged. The activity must be a BaseSlidingFragmentActivity.
		if (tabId != currentTab) {
			BaseSlidingFragmentActivity slidingActivity = (BaseSlidingFragmentActivity)activity;
            slidingActivity.switchContent(createTab(tabId));
			if (tabId == 0) {
				Analytics.logEvent("Social Hub", "FB Log In;;;;;;;;;;");
			}
			else if (tabId == 2) {
				Analytics.logEvent("Social Hub_FB", "FB Status;;;;;;;;;;");
			}
			else if (tabId == 1) {
				Analytics.logEvent("Social Hub_FB", "FB Chat;;;;;;;;;;");
			}
            currentTab = tabId;
		}
	}
	
	void restoreTab(Activity parent, int tabId) {
        // Unlike showTab, this method switches even when tabId equals currentTab, and it logs no
        // event.
        BaseSlidingFragmentActivity slidingActivity = (BaseSlidingFragmentActivity)parent;
        slidingActivity.switchContent(createTab(tabId));
        currentTab = tabId;
	}
	
	void onSessionStateChanged(Activity activity, Session session, SessionState state, Exception e) {
        if (state.isOpened()) {
            fetchMeInfo(session);
        	showTab(activity, 2);
        } else if (state.isClosed()) {
            clearFacebookAccounts();
            showTab(activity, 0);
        }
	}
	
	public void clearFacebookAccounts() {
		HubManager hub = new HubManager();
		for (Account account : (List<Account>)hub.getAccounts(AccountType.FACEBOOK.ordinal())) {
			hub.notifyRemoved(account);
		}
		hub.shutdown();
	}

	private void fetchMeInfo(Session session) {
		Request meRequest = Request.newMeRequest(session, new MeRequestCallback(this, session));
		Bundle params = new Bundle();
		params.putString("fields", "id, name, picture");
		meRequest.setParameters(params);
		// The request runs asynchronously. MeRequestCallback receives the profile and calls
		// saveFacebookAccount.
		Request.executeBatchAsync(meRequest);		
	}
	
	void saveFacebookAccount(Session session, String userId, String name, String pictureUrl) {
		HubManager manager = new HubManager();
		List accounts = manager.getAccounts(AccountType.FACEBOOK.ordinal());
		// An account is added only when none is stored, so a repeated login keeps the existing
		// one. The picture download finishes later, and PictureDownloadTask looks the account up
		// again to attach the avatar.
		if (accounts.isEmpty()) {
			Account account = Account.create(AccountType.FACEBOOK);
			account.setUserId(userId);
			account.setDisplayName(name);
			account.setAccessToken(session.getAccessToken());
			account.setExpirationTime(session.getExpirationDate().getTime());
			account.setState(2);			
			new PictureDownloadTask(this).execute(new String[]{pictureUrl});
			manager.notifyAdded(account);
		}
		manager.shutdown();		
	}
	
}
