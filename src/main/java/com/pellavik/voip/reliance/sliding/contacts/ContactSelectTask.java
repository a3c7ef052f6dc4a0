/*
 * Runs the RafCreditTask request for a store and contact number, then closes the
 * ContactsChooserActivity once a result arrives, whatever that result holds.
 */
package com.pellavik.voip.reliance.sliding.contacts;

import android.content.Context;

import com.pellavik.voip.http.HttpResult;
import com.pellavik.voip.reliance.tasks.RafCreditTask;

class ContactSelectTask extends RafCreditTask {
    final ContactsChooserActivity activity;
    private Context context;

    public ContactSelectTask(ContactsChooserActivity activity, String store, String contact, Context context) {
        super(store, contact, context);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void handleResult(HttpResult result) {
        activity.finish();

    }
}
