/*
 * Receives the XMPP layer's sent-message callback, marks the stored message attached to it with
 * flag value 4, and writes that record back through the application's message store.
 */
package com.pellavik.voip.messages;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.XmppListenerAdapter;
import com.pellavik.voip.service.xmpp.XmppMessage;
import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

class MessageSendListener extends XmppListenerAdapter {

    final MessageSender owner;
    
    MessageSendListener( final MessageSender owner ) {
        this.owner = owner;
    }
    
    @Override
    public void onMessageSent( final Account account, final XmppMessage message ) {
        // Expects the data that SendMessageThread.send attaches; if a message's data is not a
        // StoredMessage, this cast throws.
        final StoredMessage m = (StoredMessage) message.getData();

        Logger.debug( String.format( "XMPP sender - message sent: %s", m ) );
        
        // flag the stored message as sent
        m.addFlags( 4 );
        
        VippieApplication.getMessageStore().updateMessage( m );
    }
}
