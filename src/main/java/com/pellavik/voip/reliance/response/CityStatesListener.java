/*
 * Trims the element text and splits it on '|' into owner.cityStates, so " A|B " becomes ["A",
 * "B"]; blank text leaves cityStates unchanged.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class CityStatesListener implements EndTextElementListener {

    CityStatesListener(CityStateResponse cityStateResponse) {
        this.owner = cityStateResponse;
    }

    final CityStateResponse owner;

    @Override
    public void end(String body) {
        if (!"".equals(body.trim())) {
            owner.cityStates = body.trim().split("\\|");
        }
    }
}
