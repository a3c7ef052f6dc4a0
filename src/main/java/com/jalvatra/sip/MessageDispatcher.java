package com.jalvatra.sip;

/**
 * Hands a received message to the engine's messaging control.
 */
public class MessageDispatcher {

    public static void dispatch(ISipManager manager, TextMessage message) {
        ((BaseMessagesManager) manager.getMessagingControl()).onNewMessage(message);
    }
}
