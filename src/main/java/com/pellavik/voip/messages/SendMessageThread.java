/*
 * Stores an outgoing text and hands it to the XMPP manager on a separate thread. run either loads
 * an already stored message by messageId or saves a new sent message. send then wraps recipient,
 * body and type in an XmppMessage and attaches the stored record as its data, so
 * MessageSendListener can flag that same record once the send completes. Failures are logged, and
 * the thread then ends without retrying.
 */
package com.pellavik.voip.messages;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.MessageType;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

import java.util.Calendar;

class SendMessageThread extends Thread {

    final MessageSender owner;
    
    private String recipient;
    private String body;
    private Long   messageId;
    private MessageType type;
    private long requestId = -1;
    
    public SendMessageThread( final MessageSender owner, final String recipient, final String body, long requestId ) {
        super( SendMessageThread.class.getSimpleName() );
        
        this.owner     = owner;
        this.recipient = recipient;
        this.body      = body;
        this.requestId = requestId;
        
        this.type      = MessageType.CHAT;
    }
    
    public SendMessageThread( final MessageSender owner, final String recipient, final String body, long requestId, MessageType type) {
        super( SendMessageThread.class.getSimpleName() );
        
        this.owner     = owner;
        this.recipient = recipient;
        this.body      = body;
        this.requestId = requestId;
        this.type      = type;
    }
    
    @Override
    public void run() {
        try {
            final StoredMessage message;   
            
            // A non-null messageId reuses a message already in the store, so no second copy is
            // saved.
            if( messageId != null ) {
                Logger.debug( String.format( "XMPP sender - getting message with id: %d", messageId ) );
                message = loadMessage( messageId );
            } else {
                Logger.debug( String.format( "XMPP sender - adding message to repo: %s", body ) );
                message = createMessage();
            }
            
            // A null result means the store lookup or save failed. Nothing is sent; only a warning
            // with the body is logged.
            if( message != null ) {
                Logger.debug( String.format( "XMPP sender - sending message: %s", message ) );
                send( message );
            } else {
                Logger.warn( String.format( "XMPP sender - repo problem: %s", body ) );
            }
        } catch( Exception e ) {
            Logger.error( e );
        }
    }

    private StoredMessage loadMessage( final long messageId ) {
        return VippieApplication.getMessageStore().findMessage( 1, messageId );
    }
   
    private StoredMessage createMessage() {
        StoredMessage message = VippieApplication.getMessageStore().saveMessage( ChatMessage.createSent( 1, recipient, body, Calendar.getInstance().getTime() ) );
        
        // A negative id from saveMessage counts as a failed save and becomes null, which run
        // reports as a repository problem.
        return !isValid( message ) ? null : message;
    }
    
    private boolean isValid( final StoredMessage message ) {
        return message.getId() >= 0;
    }
    
    private void send( final StoredMessage message ) {
        // Built from the thread's own recipient and body fields, not from the stored message's
        // fields.
        final XmppMessage xmppMessage = new XmppMessage( recipient, body, type );

        // The record attached here is the one onMessageSent casts back and flags.
        xmppMessage.setData( message );
        
        try {
            VippieApplication.getXmppManager().sendMessage( xmppMessage, this.requestId );
        } catch( Exception e ) {
            Logger.error( e );
        }
    }
}
