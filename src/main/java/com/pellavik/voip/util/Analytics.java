/*
 * Forwards app events to the event tracker. initialize hands the context to the tracker, and
 * logEvent sends each event as a DeviceInfo record that carries the name and the parameter string.
 */
package com.pellavik.voip.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.features.balance.BalanceProvider;
import com.b.a.events.DeviceInfo;
import com.tracker.client.events.EventTracker;

public class Analytics {

    private static BalanceProvider balanceProvider = VippieApplication.getFeatures().getBalanceProvider();


    public static void startSession() {
    }

    public static void startActivityTracking( Activity activity ) {
    }

    public static void initialize( Context context ) {

        Log.d( "EVENT", "INITIALIZING.... " + context );
        EventTracker.initialize( context );
    }

    public static void logEvent( String name, String params ) {

        DeviceInfo event = new DeviceInfo();
        // The parameter string goes into subEvent unchanged and is not parsed.
        event.eventName = name;
        event.subEvent = params;
        
        // currency fields are not passed and stay empty
        event.currencyType = "";
        event.currencyValue = "";
        event.accountBalance = "";
        
        // The name and parameters are also written to the debug log under the EVENT tag.
        Log.d( "EVENT", "NAME:" + name + " PARAMS: " + params );
        EventTracker.trackEvent( event );

    }

}
