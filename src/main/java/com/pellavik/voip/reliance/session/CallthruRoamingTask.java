/*
 * Fetches the call-through roaming flag over HTTP and stores it as a boolean account setting.
 * SessionManager starts it once SIP registration is up. On a non-OK status nothing is saved.
 */
package com.pellavik.voip.reliance.session;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.RoamingStatusHttpAction;
import com.pellavik.voip.settings.AppSettings;

public class CallthruRoamingTask extends HttpRequestTask {

	final SessionManager manager;

	public CallthruRoamingTask(final SessionManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public ApiRequest createRequest() {
		return new RoamingStatusHttpAction();
	}

	@Override
	public void handleResult(final HttpResult result) {
		if (ResultCode.OK.equals(result.getStatus())) {
			final String[] lines = result.getLines();
			// Boolean.parseBoolean gives true only for "true" in any letter case, so a first line
			// of "1" or "yes" stores false.
			final boolean status = Boolean.parseBoolean(lines[0]);
			final AppSettings settings = VippieApplication.getAccountSettings().getSettingsEditor();
			settings.setBooleanSetting("settings_key_callthru_roaming", status);
			settings.save();
		}
	}

}
