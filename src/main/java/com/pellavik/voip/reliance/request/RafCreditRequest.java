/*
 * Builds the form parameters for a RAFCredit call that pairs a user id with a referrer id. The
 * origin country and the three user-defined fields are sent empty.
 */
package com.pellavik.voip.reliance.request;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RafCreditRequest extends BaseRequest 
{
        private String userId;
        private String referrerId;

        /**
         * Fixed source, product and method values, built once when the class loads; each getParams
         * call copies them to the front of a new list.
         */
        private final static List<NameValuePair> commonParams;
        static
        {
                commonParams = new LinkedList<NameValuePair>();

                commonParams.add(new BasicNameValuePair("source", "MC"));
                commonParams.add(new BasicNameValuePair("product_type", "PELLAVIK"));
                commonParams.add(new BasicNameValuePair("method_name", "RAFCredit"));
        }

        public void setUserId(String userId)
        {
                this.userId = userId;
        }

        /**
         * Sent unchanged as referrer_ID; it stays null if this setter is never called before
         * getParams.
         */
        public void setReferrerId(String referrerId)
        {
                this.referrerId = referrerId;
        }

        @Override
        public List<NameValuePair> getParams() 
        {
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                
                params.addAll(commonParams);
                
                // The user id is sent as set, with no trimming.
                params.add(new BasicNameValuePair("user_id", userId));
                
                params.add(new BasicNameValuePair("origin_country", ""));
                
                params.add(new BasicNameValuePair("referrer_ID", referrerId));

                params.add(new BasicNameValuePair("user_defined1", ""));
                params.add(new BasicNameValuePair("user_defined2", ""));
                params.add(new BasicNameValuePair("user_defined3", ""));
        
                return params;
        }

}
