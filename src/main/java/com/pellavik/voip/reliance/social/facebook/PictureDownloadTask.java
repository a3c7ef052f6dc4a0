/*
 * Takes the downloaded profile picture bytes, stores them as the avatar of the first stored
 * Facebook account, and notifies the hub of the change.
 */
package com.pellavik.voip.reliance.social.facebook;

import com.pellavik.voip.service.hub.HubManager;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.util.HttpFetchTask;

import java.util.List;

class PictureDownloadTask extends HttpFetchTask {

	final FacebookTabController controller;
	
	PictureDownloadTask(FacebookTabController controller) {
		this.controller = controller;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		savePicture((byte[])result);
	}
	
    protected void savePicture(byte[] result)
    {
    	HubManager manager = new HubManager();
		List accounts = manager.getAccounts(AccountType.FACEBOOK.ordinal());
		// With no Facebook account stored, for example after a logout during the download, the
		// bytes are discarded. The manager is shut down either way.
		if (accounts.isEmpty() || accounts.get(0) == null) {
			//ignore
		} else {
			Account account = (Account)accounts.get(0);
			account.setAvatar(result);
			manager.notifyChanged(account);
		}
		manager.shutdown();
    }
	
}
