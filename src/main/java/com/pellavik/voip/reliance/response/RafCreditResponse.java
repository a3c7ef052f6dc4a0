/*
 * Parses a RAF credit reply: listeners store the status, the origin and from countries, the
 * user-defined text and a '|'-split list of destination countries. The parsed status serves as the
 * error code.
 */
package com.pellavik.voip.reliance.response;

import android.sax.RootElement;
import android.util.Log;

import java.text.DecimalFormat;

public class RafCreditResponse extends BaseResponse
{
        private static final DecimalFormat amountFormat = new DecimalFormat("0.00");
        /**
         * Stays -1 until a Status element arrives, and getErrorCode returns it as is.
         */
        int status = -1;
        String originCountry;
        String fromCountry;
        String[] toCountries;
        String userDefined1;

        @Override
        public int getErrorCode()
        {
                return status;
        }

        @Override
        String getNamespace() {
                return "Rnet_Frmwrk_Prof_RAF_Credit";
        }

        @Override
        protected RootElement buildRootElement(String text) {
                // Takes the base root first, then adds one listener per field in this reply's
                // namespace.
                RootElement root = super.buildRootElement(text);
                Log.d("TEST","To dzia\u0142a: "+text );
                // Each listener writes straight into this object's package-visible fields.
                root.getChild(getNamespace(), "Status").setEndTextElementListener(new SetStatusListener(this));
                root.getChild(getNamespace(), "origin_country").setEndTextElementListener(new SetOriginCountryListener(this));
                root.getChild(getNamespace(), "FromCountry").setEndTextElementListener(new SetFromCountryListener(this));
                root.getChild(getNamespace(), "ToCountry").setEndTextElementListener(new SetToCountriesListener(this));
                root.getChild(getNamespace(), "user_defined1").setEndTextElementListener(new SetUserDefined1Listener(this));

                return root;
        }

        // Splits a '|'-separated list; null gives an empty array.
        protected String[] splitList(String text)
        {
                // Gives one item when no '|' is present, so "a|b" gives two items and "a" gives
                // one.
                return text != null ? (text.contains("|") ? text.split("\\|") : new String[]{text}) : new String[0];
        }

        @Override
        public void parse(String text)
        {
                super.parse(text);
        }
}
