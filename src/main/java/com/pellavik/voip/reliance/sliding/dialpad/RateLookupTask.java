/*
 * Fetches the call rate from the user's number to the dialed number and passes the outcome to
 * DialpadFragment. handleResult always hides the spinner; on an OK status the rate display is
 * posted to the fragment's uiHandler, otherwise the rates' error message, or a generic login error
 * string when that is null, is only logged.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pellavik.voip.R;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.tasks.FetchCallratesTask;

class RateLookupTask extends FetchCallratesTask {
    final DialpadFragment fragment;

    public RateLookupTask(DialpadFragment f, String from, String to, Context ctx) {
        super(from, to, ctx);
        fragment = f;
    }

    @Override
    public void handleResult(HttpResult result) {
        Log.d("TEST", "Response status: " + result.getStatus());

        fragment.progressBar.setVisibility(View.GONE);
        if (ResultCode.OK.equals(result.getStatus())) {
            fragment.uiHandler.post(new RateDisplayRunnable(this));
        } else if (rates.getErrorMessage() != null) {
            Log.d("TEST", rates.getErrorMessage());
        } else {
            Log.d("TEST", fragment.getString(R.string.login_error_message));
        }
    }
}
