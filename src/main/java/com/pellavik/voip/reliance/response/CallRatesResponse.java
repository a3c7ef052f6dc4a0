/*
 * Parses a call-rates reply: listeners in the rates namespace store the status and country fields
 * and split the destination, number and rate lists on '|'. The numeric status doubles as the error
 * code, and getters return the parsed lists.
 */
package com.pellavik.voip.reliance.response;

import android.sax.RootElement;
import android.util.Log;

import java.text.DecimalFormat;

public class CallRatesResponse extends BaseResponse
{
        private static final DecimalFormat amountFormat = new DecimalFormat("0.00");
        /**
         * Stays -1 until a Status element is parsed, so getErrorCode reports -1 for a reply
         * without one.
         */
        int status = -1;
        String originCountry;
        String fromCountry;
        String[] toCountries;
        String[] numbers;
        String[] callRates;
        String userDefined1;

        @Override
        public int getErrorCode()
        {
                return status;
        }

        @Override
        String getNamespace() {
                return "Rnet_Frmwrk_Prof_CallRates";
        }

        @Override
        protected RootElement buildRootElement(String text) {
                RootElement root = super.buildRootElement(text);
                Log.d("TEST","To dzia\u0142a: "+text );
                root.getChild(getNamespace(), "Status").setEndTextElementListener(new SetCallStatusListener(this));
                root.getChild(getNamespace(), "origin_country").setEndTextElementListener(new SetCallOriginCountryListener(this));
                root.getChild(getNamespace(), "FromCountry").setEndTextElementListener(new SetCallFromCountryListener(this));
                root.getChild(getNamespace(), "ToCountry").setEndTextElementListener(new SetCallToCountriesListener(this));
                root.getChild(getNamespace(), "Number").setEndTextElementListener(new SetNumbersListener(this));
                root.getChild(getNamespace(), "Callrates").setEndTextElementListener(new SetCallRatesListener(this));
                root.getChild(getNamespace(), "user_defined1").setEndTextElementListener(new SetCallUserDefined1Listener(this));

                return root;
        }

        // Splits a '|'-separated list; null gives an empty array.
        protected String[] splitList(String text)
        {
                // Without a '|' the whole text is one item, so "" gives one empty item. split
                // drops trailing empty items, so "a|b|" gives a and b.
                return text != null ? (text.contains("|") ? text.split("\\|") : new String[]{text}) : new String[0];
        }

        @Override
        public void parse(String text)
        {
                super.parse(text);
        }
        
        /**
         * Returns the array itself, not a copy; it is null until a Number element is parsed.
         */
        public String[] getNumbers() {
            return numbers;
        }

        /**
         * Null until a Callrates element is parsed.
         */
        public String[] getCallRates() {
            return callRates;
        }

        public String getUserDefined1() {
            return userDefined1;}



}
