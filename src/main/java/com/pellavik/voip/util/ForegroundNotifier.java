/*
 * Puts a service in the foreground with an ongoing notification that opens a given activity when
 * tapped. It also takes the service out of the foreground again, which removes the notification.
 */
package com.pellavik.voip.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

public class ForegroundNotifier {

    /**
     * Derived from the class name, so it is the same for every instance, and a later start
     * replaces the earlier notification.
     */
    private static final int notificationId = ForegroundNotifier.class.getName().hashCode();
    private Service service;


    public ForegroundNotifier( Service service ) {
        this.service = service;
    }

    @SuppressWarnings( "deprecation" )
    private Notification buildForegroundNotification( int icon, String title, String descr, String tickerText, Class<?> caller, int intentFlags, Bundle extras ) {

        Intent intent = new Intent( service, caller );
        intent.addFlags( intentFlags );

        if ( extras != null ) {
            intent.putExtras( extras );
        }

        PendingIntent pendingIntent = null;
        if ( intent != null ) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
            // replaces its extras with these ones.
            pendingIntent = PendingIntent.getActivity( service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        }

        Notification notification = new Notification( icon, tickerText, 0L );

        if ( pendingIntent != null ) {
            notification.setLatestEventInfo( service, title, descr, pendingIntent );
        }

        // The user cannot swipe an ongoing notification away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        return notification;

    }

    public void startForegroundNotification( int icon, String title, String descr, String tickerText, Class<?> caller, int intentFlags, Bundle extras ) {

        Notification notification = buildForegroundNotification( icon, title, descr, tickerText, caller, intentFlags, extras );
        service.startForeground( notificationId, notification );

    }

    public void stopForegroundNotification() {

        service.stopForeground( true );

    }

}
