/*
 * Copies the text into feedbackCategories only when it is not exactly empty, so an empty element
 * keeps the earlier value (null by default), while whitespace is stored.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class FeedbackCategoriesListener implements EndTextElementListener {

    FeedbackCategoriesListener(BroadcastResponse broadcastResponse) {
        this.owner = broadcastResponse;
    }

    final BroadcastResponse owner;

    @Override
    public void end(String body) {
        if (!"".equals(body)) {
            owner.feedbackCategories = body;
        }
    }
}
