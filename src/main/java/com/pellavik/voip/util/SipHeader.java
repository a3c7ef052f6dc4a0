/*
 * Holds one parsed header name and value; only the value is exposed.
 */
package com.pellavik.voip.util;

public class SipHeader {

    private String name;

    private String value;


    public SipHeader( String name, String value ) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

}
