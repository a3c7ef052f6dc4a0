/*
 * Pairs a SIP call with a flag saying whether it is selected in the calls list.
 */
package com.pellavik.voip.dialer.widget;

import com.jalvatra.sip.ISipCall;

public class CallEntry {

    ISipCall call;
    boolean selected;

}
