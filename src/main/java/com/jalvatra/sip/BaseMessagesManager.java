/*
 * Base for the messaging control: it keeps the attached SIP manager, logs sent and received
 * messages, and plays the notification sound on arrival when the manager's audio control supports
 * it.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Logger;

/**
 * Sends and receives SIP text messages.
 */
public abstract class BaseMessagesManager implements MessagingControl {

    private ISipManager manager;

    protected void attach(ISipManager manager) {
        this.manager = manager;
    }

    protected void detach() {
        manager = null;
    }

    public ISipManager getManager() {
        return manager;
    }

    @Override
    public boolean sendMessage(TextMessage message, long messageId) {
        // Here only onMessageSent runs and true is returned; no transport is involved.
        onMessageSent(message, messageId);
        return true;
    }

    protected void onMessageSent(TextMessage message, long messageId) {
        Logger.debug("Message sent: " + message + " id=" + messageId);
    }

    protected void onNewMessage(TextMessage message) {
        Logger.debug("Message received: " + message);
        // Skipped when detached or when the audio control is not a BaseAudioManager.
        if (manager != null && manager.getAudioControl() instanceof BaseAudioManager) {
            ((BaseAudioManager) manager.getAudioControl()).playNotificationSound();
        }
    }
}
