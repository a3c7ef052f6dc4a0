/*
 * Immutable SIP text message: content type, remote URI, message id and body, stamped with the time
 * the object is created.
 */
package com.jalvatra.sip;

import java.util.Date;

/**
 * A SIP MESSAGE, sent or received.
 */
public class TextMessage {

    private final String contentType;
    private final SipUri remoteUri;
    private final String messageId;
    private final String body;
    private final Date date;

    public TextMessage(String contentType, SipUri remoteUri, String messageId, String body) {
        this.contentType = contentType;
        this.remoteUri = remoteUri;
        this.messageId = messageId;
        this.body = body;
        // The date is the creation time of this object, not a time taken from the message, for
        // sent and received messages alike.
        this.date = new Date();
    }

    public String getContentType() {
        return contentType;
    }

    public SipUri getRemoteUri() {
        return remoteUri;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getBody() {
        return body;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        // The body is left out of the log text.
        return "TextMessage(" + remoteUri + " " + contentType + " id=" + messageId + ")";
    }
}
