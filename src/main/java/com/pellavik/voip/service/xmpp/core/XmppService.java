/*
 * An Android service whose lifetime brackets the app-wide XMPP manager: onCreate initialises it
 * with the application database, and onDestroy closes it. Binding is not offered, since onBind
 * returns null.
 */
package com.pellavik.voip.service.xmpp.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

public class XmppService extends Service {

    @Override
    public void onCreate() {
    	super.onCreate();

    	Logger.log("XMPP service - started");

    	// The returned preferences are discarded. Only the call itself runs before the manager is
    	// initialised.
    	PreferenceManager.getDefaultSharedPreferences(this);

		VippieApplication.getXmppManager().init(DatabaseHelper.getDatabase());
	}

    @Override
    public void onDestroy() {
		VippieApplication.getXmppManager().close();

    	Logger.log("XMPP service - stopped");
    	super.onDestroy();
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
