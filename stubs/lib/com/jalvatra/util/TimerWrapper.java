/*
 * Stand-in for the timers of the native pjsip SIP stack (its JNI library can't be had). The stand-in stack,
 * PJSIPWrapper, keeps its own timers, so there is nothing to set up: it only logs.
 */
package com.jalvatra.util;

import android.content.Context;

public class TimerWrapper {

    public static void create(Context context) {
        Logger.debug("TimerWrapper created");
    }

    public static void destroy() {
        Logger.debug("TimerWrapper destroyed");
    }
}
