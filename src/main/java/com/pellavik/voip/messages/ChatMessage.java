/*
 * Concrete StoredMessage with factory methods for new received and sent messages, which start with
 * id -1 and thread -1 until saved.
 */
package com.pellavik.voip.messages;

import com.jalvatra.messages.StoredMessage;

import java.util.Date;

public class ChatMessage extends StoredMessage {

    public ChatMessage(long id, int type, String address, String body, Date date, int flags, String folder, long threadId) {
        super(id, type, address, body, date, flags, threadId);
    }

    /**
     * The type argument is the channel that MessageManager routes on, while the flags argument
     * marks the message as received.
     */
    public static StoredMessage createReceived(int type, String address, String body, Date date) {
        return new ChatMessage(-1, type, address, body, date, getReceivedType(), null, -1);
    }
    
    public static StoredMessage createSent(int type, String address, String body, Date date) {
        return new ChatMessage(-1, type, address, body, date, getSentType(), null, -1);
    }
    
    /**
     * These flag values, 0 for received and 1 for sent, are what DbMessageRepository writes to the
     * status column.
     */
    public static int getReceivedType() {
        return 0;
    }
    
    public static int getSentType() {
        return 1;
    }
    
}
