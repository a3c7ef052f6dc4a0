/*
 * Requests call rates for the joined phone numbers. On an OK status it passes the returned
 * numbers, rates and currency to PhoneRatesRunnable on the fragment's handler. Any other status is
 * only logged.
 */
package com.pellavik.voip.reliance.contacts;

import android.content.Context;
import android.util.Log;

import com.pellavik.voip.R;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.tasks.FetchCallratesTask;

class PhoneRatesTask extends FetchCallratesTask {

	final ContactDetailsFragment fragment;
	
	public PhoneRatesTask(ContactDetailsFragment fragment, 
			String from, String to, Context context) {
		super(from, to, context);
		this.fragment = fragment;
	}

	@Override
	public void handleResult(HttpResult result) {
		Log.d("TEST", "Response status: " + result.getStatus());
		if (ResultCode.OK.equals(result.getStatus())) {
			String[] to = rates.getNumbers();
			String[] rate = rates.getCallRates();
			String currency = rates.getUserDefined1();
			// Posting runs the adapter update on the thread that owns the fragment's handler,
			// whatever thread calls handleResult.
			fragment.handler.post(new PhoneRatesRunnable(this, to, rate, currency));
		} else {
			String message = rates.getErrorMessage();
			if (message != null)
				Log.d("TEST", message);
			else
				Log.d("TEST", fragment.getString(R.string.login_error_message));
		}
	}
}
