/*
 * Builds the chat notification for the contact with the latest message. A base notification with
 * the chat icon, auto-cancel, and default sound, vibration and lights is filled in only when a
 * latest contact exists. A single-contact row gets a custom layout with avatar, name, truncated
 * message and timestamp, and tapping it opens that contact's thread.
 */
package com.pellavik.voip.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import com.pellavik.voip.DatabaseHelper;
import com.pellavik.voip.R;
import com.pellavik.voip.reliance.social.SocialSingleThreadActivity;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.hub.HubContactRow;
import com.pellavik.voip.service.database.HubContactDao;
import com.pellavik.voip.service.database.MessageRepository;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint( "SimpleDateFormat" )
class MessageNotificationBuilder {

    /**
     * These formatters are shared and static. The timestamp reads as month-day then hour-minute,
     * for example 03-14 09:05.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat( "MM-dd" );
    private static final DateFormat timeFormat = new SimpleDateFormat( "HH:mm" );

    public static Notification buildNotification( Context context ) {

        Notification notification = new Notification();
        notification.icon = R.drawable.ic_stat_chat;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_ALL;

        HubContactRow contact = MessageRepository.getLatestContact( DatabaseHelper.getDatabase() );

        if ( contact != null ) {

            // Only a row with exactly one contact takes the custom-layout path; any other count
            // goes to the legacy builder.
            boolean xmppStrategy = contact.getContactsCount() == 1;

            if ( xmppStrategy ) {

                fillNotification( context, contact, notification );

            } else {

                buildLegacyNotification( context, contact, notification );

            }

        }

        return notification;

    }

    private static void buildLegacyNotification( Context context, HubContactRow hubContactRow, Notification notification ){


    }


    private static RemoteViews buildRemoteViews( Context context, HubContactRow row ) {

        RemoteViews views = new RemoteViews( context.getPackageName(), R.layout.xmpp_message_notification );

        // A message over 32 characters keeps its first 29 plus an ellipsis, so a 40-character
        // message becomes 32 characters. A message of exactly 32 stays whole, and null passes
        // through.
        String message = row.getLastMessage() != null && row.getLastMessage().length() > 32 ?
                         row.getLastMessage().substring( 0, 29 ) + "..." : row.getLastMessage();

        Date date = row.getDate();
        views.setTextViewText( R.id.xmpp_timestamp, dateFormat.format( date ) + " " + timeFormat.format( date ) );
        views.setTextViewText( R.id.xmpp_message, message );

        return views;

    }

    private static void fillNotification( Context context, HubContactRow hubContactRow, Notification notification ) {

        RemoteViews views = buildRemoteViews( context, hubContactRow );

        ChatItem contact = HubContactDao.getContactByJid( DatabaseHelper.getDatabase(), hubContactRow.getJid() );
        Intent notificationIntent = new Intent( context, SocialSingleThreadActivity.class );
        // The contact found by the row's jid is passed to the thread screen as an extra.
        notificationIntent.putExtra( "EXTRA_CONTACT", contact );
        notificationIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

        // Request code 0 with FLAG_UPDATE_CURRENT means a newer notification rewrites the extras
        // of the existing pending intent, so a tap opens the latest contact.
        PendingIntent pi = PendingIntent.getActivity(
                               context, 0,
                               notificationIntent,
                               PendingIntent.FLAG_UPDATE_CURRENT
                           );

        notification.contentIntent = pi;
        // The views object is attached before the avatar and name are set. Those later calls still
        // apply because the notification holds this same object.
        notification.contentView = views;

        byte[] avatarData = hubContactRow.getAvatar();

        if ( avatarData != null && avatarData.length > 0 ) {
            Bitmap bitmap = BitmapFactory.decodeByteArray( avatarData, 0, avatarData.length );
            views.setImageViewBitmap( R.id.xmpp_avatar, BitmapProcessor.process( bitmap ) );
        } else {
            views.setImageViewResource( R.id.xmpp_avatar, R.drawable.rel_avatar_default );
        }

        // Falls back to the jid when the row has no name.
        views.setTextViewText( R.id.xmpp_name, hubContactRow.getName() != null ? hubContactRow.getName() : hubContactRow.getJid() );

    }


}
