/*
 * Sends text messages; send is an alias that calls sendMessage.
 */
package com.jalvatra.sip;

public interface MessagingControl {

    public boolean sendMessage(TextMessage message, long messageId);

    default boolean send(TextMessage message, long messageId) {
        return sendMessage(message, messageId);
    }
}
