/*
 * Declares one callback that takes an event name and its parameter string.
 */
package com.pellavik.voip.util;

public interface EventSink {

    void send( String eventName, String eventParams );

}
