/*
 * Sends an AUTHENTICATION request with the user number, PIN and country from account settings. It
 * then notifies the shared ready listener and stores any returned name. The listener is static, so
 * the last setListener call decides who every task notifies.
 */
package com.pellavik.voip.reliance.tasks;

import android.content.SharedPreferences;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.reliance.http.ServiceHttpAction;
import com.pellavik.voip.reliance.request.AuthRequest;
import com.pellavik.voip.reliance.response.AuthResponse;
import com.pellavik.voip.reliance.session.ReadyListener;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.settings.AccountSettings;

public abstract class AuthenticationTask extends HttpRequestTask {

	private final String userId;
	private final String pin;
	private final String originCountry;

	private static ReadyListener readyListener;

	protected AuthResponse response = new AuthResponse();

	/**
	 * Credentials are copied once here, so a task built before the settings change still sends the
	 * old values.
	 */
	public AuthenticationTask() {
		super(false, null);

		final AccountSettings as = VippieApplication.getAccountSettings();
		this.userId = as.getUserNumber();
		this.pin = as.getPin();
		this.originCountry = as.getCountry();
	}

	@Override
	public ApiRequest createRequest() {
		final ServiceHttpAction action = new ServiceHttpAction("AUTHENTICATION", response);
		final AuthRequest request = new AuthRequest();

		request.setUserId(this.userId);
		request.setPin(this.pin);
		request.setOriginCountry(this.originCountry);

		action.setData(request);

		return action;
	}

	public static void setListener(final ReadyListener readyListener) {
		AuthenticationTask.readyListener = readyListener;
	}

	@Override
	public void handleResult(final HttpResult result) {
		// The listener is told before the response is inspected, whatever the result status.
		if (readyListener != null) {
			readyListener.onReady();
		}
		final String name = response.getUserDefined1();
		// Only a non-empty UserDefined1 marks the TELLFRIENDS preferences as invited and stores
		// the name. Mode 0 opens them privately, and commit writes synchronously.
		if (!StringUtils.isEmpty(name)) {
			final SharedPreferences.Editor editor = VippieApplication.getAppContext().getSharedPreferences("TELLFRIENDS", 0).edit();
			editor.putBoolean("INVITED", true);
			editor.putString("NAME", name);
			editor.commit();
		}
	}
}
