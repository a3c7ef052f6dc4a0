/*
 * Form parameters for the TellFriends API call. They carry the sender's user number, PIN and
 * account id from the base request and settings, and the invitee's name, address and message.
 * Three empty user-defined fields follow at the end.
 */
package com.pellavik.voip.reliance.tellfriends;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.request.BaseRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TellFriendsRequest extends BaseRequest {

    private final String name;
    private final String email;
    private final String message;

    // Empty user-defined fields appended to every request
    private static final List defaultParams = new LinkedList();

    static {
        // Filled once when the class loads; every getParams call appends these same pair objects.
        defaultParams.add(new BasicNameValuePair("user_defined1", ""));
        defaultParams.add(new BasicNameValuePair("user_defined2", ""));
        defaultParams.add(new BasicNameValuePair("user_defined3", ""));
    }

    public TellFriendsRequest(String name, String email, String message) {
        this.name = name;
        this.email = email;
        this.message = message;
    }

    @Override
    public List getParams() {
        // Built fresh on each call, so adding to or removing from it leaves the shared default
        // list untouched.
        List params = new LinkedList();
        params.add(new BasicNameValuePair("method_name", "TellFriends"));
        params.add(new BasicNameValuePair("user_id", getUserNumber()));
        params.add(new BasicNameValuePair("pin", VippieApplication.getSettings().getPin()));
        // The account id is sent as a decimal string; for example, 12345 becomes "12345".
        params.add(new BasicNameValuePair("naf", Long.toString(getAccountId())));
        params.add(new BasicNameValuePair("referee_name", name));
        params.add(new BasicNameValuePair("email_address", email));
        params.add(new BasicNameValuePair("referee_message", message));
        params.addAll(defaultParams);
        return params;
    }

}
