package com.jalvatra.util;

import android.content.Context;

/**
 * Timers of the native SIP stack. The Java stand-in of the stack keeps its own timers, so there is nothing to set up.
 */
public class TimerWrapper {

    public static void create(Context context) {
        Logger.debug("TimerWrapper created");
    }

    public static void destroy() {
        Logger.debug("TimerWrapper destroyed");
    }
}
