/*
 * Posts and clears the app's status bar notifications through static methods. The registration
 * state is posted through SipService, with the home screen chosen by login state. Chat messages
 * are posted under id 2, and XMPP messages under id 3 using MessageNotificationBuilder. The only
 * shared state is an optional EventSink that also receives the registration title and text.
 */
package com.pellavik.voip.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pellavik.voip.LoginScreen;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.messages.ChatMessage;
import com.pellavik.voip.reliance.chat.ChatSingleThreadActivity;
import com.pellavik.voip.service.SipService;
import com.pellavik.voip.service.hub.ChatItem;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.jalvatra.sip.AccountStatus;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.util.Logger;

import java.util.Date;

public class NotificationHelper {

    /**
     * When set, it receives each registration title and text after the notification is posted.
     */
    private static EventSink updater = null;

    /**
     * The title is chosen in this order: registered, then registering, else not registered. Only
     * the first two get the account state description as text, and every unregistered state uses
     * the inactive icon.
     */
    public static void showRegisterNotification(Context context) {
        SipEngine sipCall = VippieApplication.getSipManager();
        int code = sipCall.getRegistrationCode();
        boolean registered = sipCall.isRegistered();
        boolean registering = sipCall.isRegistering();
        AccountStatus status = sipCall.getAccountStatus();

        String title;
        String text = null;
        if (registered) {
            title = context.getString(R.string.account_registered);
            text = getAccountStatus(status);
        }
        else {
            if (registering) {
                title = context.getString(R.string.account_trying_register);
                text = getAccountStatus(status);
            }
            else {
                title = context.getString(R.string.account_not_registered);
            }
        }
        Logger.debug(String.format("NotificationHelper: showRegisterNotification code: %d, tile: %s status: %s", code, title, text));

        // Example: an unregistered account that is not activated gets the not registered title, a
        // space and the activation text in brackets.
        if (!VippieApplication.getSettings().getAccount().isActivated()) {
            title += String.format(" [%s]", context.getString(R.string.account_activation_required));
        }
        int icon = R.drawable.icon;
        if (!registered) {
            icon = R.drawable.icon_inactive;
        }
        showNotification(context, getHomeClass(), icon, null, title, text);
        if (updater != null) {
            updater.send(title, text);
        }
    }

    /**
     * Logged-in users are sent to the sliding main activity, others to the login screen.
     */
    public static Class getHomeClass() {
        Class homeClass;
        if (VippieApplication.getSettings().isLoggedIn()) {
            homeClass = BaseSlidingFragmentActivity.class;
        }
        else {
            homeClass = LoginScreen.class;
        }

        return homeClass;
    }

    /**
     * A null status yields null text.
     */
    private static String getAccountStatus(AccountStatus status) {
        String result = null;
        if (status != null) {
            result = status.getState().getDescription();
        }
        return result;
    }

    /**
     * Cancels ids 1 and 2; the XMPP notification under id 3 is left in place.
     */
    public static void clearAllNotifications(Context context) {
        cancelNotification(context, 1);
        cancelNotification(context, 2);
    }

    /**
     * Messages with a positive contact ID open the chat through EXTRA_CONTACT and show the contact
     * name. Otherwise the raw address goes into EXTRA_PHONE and the title. With request code 0 and
     * FLAG_UPDATE_CURRENT, each new message updates the extras of the same pending intent.
     */
    public static void showMessageNotification(ChatMessage message) {

        Logger.debug("NotificationHelper: showMessageNotification");
        Context context = VippieApplication.getAppContext();
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent start = new Intent(context, ChatSingleThreadActivity.class);
        start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String title;
        if (message.getContact().getContactId() > 0) {
            start.putExtra("EXTRA_CONTACT", message.getContact().getContactId());
            title = context.getText(R.string.message_notification_title) + ": "
                    + message.getContact().getName();
        }
        else {
            start.putExtra("EXTRA_PHONE", message.getAddress());
            title = context.getText(R.string.message_notification_title) + ": "
                    + message.getAddress();
        }

        PendingIntent intent = PendingIntent.getActivity(context, 0, start,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String text = message.getBody();
        // Bodies longer than 32 characters become their first 29 characters plus three dots. For
        // example, a 40-character body is shown as 29 characters and ..., which is 32 in total.
        if (text != null && text.length() > 32) {
            text = text.substring(0, 29) + "...";
        }

        Notification notification = new Notification(R.drawable.ic_stat_chat,
                context.getText(R.string.message_notification_ticked), System.currentTimeMillis());
        notification.setLatestEventInfo(context, title, text, intent);
        try {
            // Id 2 is shared with clearMessageNotification and clearAllNotifications, and posting
            // under it again replaces the previous message notification.
            mNotificationManager.notify(2, notification);
        }
        catch (Throwable e) {
            Logger.debug(e);
        }
    }

    /**
     * MessageNotificationBuilder builds the content from the context alone. The result is posted
     * under id 3, which clearXmppMessageNotification cancels.
     */
    public static void showXmppMessageNotification(Context context, ChatItem item,
            XmppMessage message, Date remoteCreationDate) {
        Logger.debug("NotificationHelper: showXmppMessageNotification");

        Notification notification = MessageNotificationBuilder.buildNotification(context);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mNotificationManager.notify(3, notification);
        }
        catch (Exception e) {
            Logger.warn(e);
        }

    }

    /**
     * Cancels id 2, the chat message notification. Failures are logged, including a failure to get
     * the service.
     */
    public static void clearMessageNotification(Context context) {
        Logger.debug("MessagesActivity: clearMessageNotification");
        try {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(2);
        }
        catch (Throwable e) {
            Logger.debug(e);
        }
    }

    /**
     * Here getSystemService runs outside the try, so only failures from cancel are caught.
     */
    public static void clearXmppMessageNotification(Context context) {
        Logger.debug("clearMessageNotification...");
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mNotificationManager.cancel(3);
        }
        catch (Throwable e) {
            Logger.debug(e);
        }
    }

    /**
     * Passes the activity class name, FLAG_ACTIVITY_CLEAR_TOP and an empty extras bundle to
     * SipService, which does the posting.
     */
    private static void showNotification(Context context, Class activityClass, int icon,
            String ticker, String title, String text) {
        Bundle extras = new Bundle();
        SipService.showNotification(context, icon, title, text, ticker, activityClass.getName(),
                Intent.FLAG_ACTIVITY_CLEAR_TOP, extras);
    }

    /**
     * Failures from cancel are logged, not thrown, so clearing continues with the next id.
     */
    private static void cancelNotification(Context context, int id) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mNotificationManager.cancel(id);
        }
        catch (Throwable e) {
            Logger.debug(e);
        }
    }
}
