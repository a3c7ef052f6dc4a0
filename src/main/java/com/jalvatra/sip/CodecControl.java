/*
 * Lists the available codecs and applies their current settings.
 */
package com.jalvatra.sip;

public interface CodecControl {

    public CodecInfo[] getCodecs();

    public void applyCodecs();
}
