package com.pellavik.voip.reliance.social.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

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

	private static final SparseArray tabFragments = new SparseArray(3);
	private static int currentTab = 0;
	static {
		tabFragments.append(0, new FacebookLoginFragment());
		tabFragments.append(1, new FacebookMessagesFragment());
		tabFragments.append(2, new FacebookFeedsFragment());
	}
	
	public FacebookTabController() {
	}
	
	@Override
	public Fragment getFragment() {
		return (Fragment)tabFragments.get(currentTab);
	}
	
	void showTab(Activity activity, int tabId) {
		if (tabId != currentTab) {
			BaseSlidingFragmentActivity sfa = (BaseSlidingFragmentActivity)activity;
            sfa.switchContent((Fragment)tabFragments.get(tabId));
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
        BaseSlidingFragmentActivity sfa = (BaseSlidingFragmentActivity)parent;
        sfa.switchContent((Fragment)tabFragments.get(tabId));
        currentTab = tabId;
	}
	
	void onSessionStateChanged(Activity activity, Session session, SessionState state, Exception e) {
        if (state.isOpened()) {
            fetchMeInfo(session);
        	showTab(activity, 2);
        } else if (state.isClosed()) {
            clearFacebookContacts();
            showTab(activity, 0);
        }
	}
	
	public void clearFacebookContacts() {
		HubManager store = new HubManager();
		for (Account contact : (List<Account>)store.getContacts(AccountType.FACEBOOK.ordinal())) {
			store.notifyRemoved(contact);
		}
		store.shutdown();
	}

	private void fetchMeInfo(Session session) {
		Request meRequest = Request.newMeRequest(session, new MeRequestCallback(this, session));
		Bundle params = new Bundle();
		params.putString("fields", "id, name, picture");
		meRequest.setParameters(params);
		Request.executeBatchAsync(meRequest);		
	}
	
	void saveFacebookAccount(Session session, String userId, String name, String pictureUrl) {
		HubManager manager = new HubManager();
		List accounts = manager.getContacts(AccountType.FACEBOOK.ordinal());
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
