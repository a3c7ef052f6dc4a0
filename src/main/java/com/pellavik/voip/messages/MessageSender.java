/*
 * Sends each outgoing message on its own new background thread. On construction it also registers
 * a listener that records finished sends in the message store.
 */
package com.pellavik.voip.messages;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.MessageType;

public class MessageSender {

    private final MessageSendListener listener;
    
    public MessageSender() {
        listener = new MessageSendListener( this );
        
        registerListener();
    }

    public void registerListener() {
        VippieApplication.getXmppManager().addConnectionListener( listener );
    }

    /**
     * Returns as soon as the thread starts, and that thread sends as MessageType.CHAT. Separate
     * calls run on separate threads, and nothing here orders them.
     */
    public void sendMessage( final String recipient, final String body, long requestId ) {

        new SendMessageThread( this, recipient, body, requestId ).start();
    }
    
    public void sendMessage( final String recipient, final String body, final MessageType type, long requestId ) {

        new SendMessageThread( this, recipient, body, requestId, type ).start();
    }
}
