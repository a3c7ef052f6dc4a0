/*
 * Holds one part of a multipart body as a header map plus body text. parse splits raw part text at
 * the first blank line and fills the map through SipMessage.parseHeaders, and getContentType reads
 * the Content-Type entry back from it.
 */
package com.pellavik.voip.presence;

import com.pellavik.voip.util.SipHeader;
import com.pellavik.voip.util.SipMessage;

import java.util.HashMap;
import java.util.Map;

public class MimePart
{
    private Map headers;
    private String body;
    
    public MimePart(Map headers, String body)
    {
        this.headers = headers;
        this.body = body;
    }

    public String getContentType()
    {
        SipHeader header = (SipHeader)headers.get("Content-Type");
        return header.getValue();
    }

    public String getBody()
    {
        return body;
    }
    
    public static MimePart parse(String content)
    {
        HashMap headers = new HashMap();
        
        // Without a blank line indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException, so every part needs a header block ended by an empty
        // line.
        int index = content.indexOf("\r\n\r\n");
        String headerText = content.substring(0, index);
        String bodyText = content.substring(index + "\r\n\r\n".length());
        
        SipMessage.parseHeaders(headerText, headers);
        return new MimePart(headers, bodyText);
    }
}
