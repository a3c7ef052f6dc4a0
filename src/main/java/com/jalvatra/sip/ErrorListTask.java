/*
 * HTTP task that requests the SIP error list and installs the returned code-to-text array in
 * SipErrorMessages.
 */
package com.jalvatra.sip;

import android.util.SparseArray;

import com.pellavik.voip.http.ApiRequest;
import com.pellavik.voip.http.HttpRequestTask;
import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.http.ResultCode;
import com.pellavik.voip.reliance.http.ErrorListHttpAction;

class ErrorListTask extends HttpRequestTask {

    @Override
    public ApiRequest createRequest() {
        return new ErrorListHttpAction();
    }

    @Override
    public void handleResult(HttpResult result) {
        // Comparing from the constant side tolerates a null status; any other status keeps the
        // previous table.
        if (ResultCode.OK.equals(result.getStatus())) {
            SipErrorMessages.setMessages((SparseArray) result.getPayload());
        }
    }
}
