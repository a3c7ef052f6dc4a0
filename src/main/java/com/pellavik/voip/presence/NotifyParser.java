/*
 * Parses a raw SIP message, rejects anything whose start line is not a NOTIFY, and splits its
 * multipart body into MimePart objects using the boundary parameter of the Content-Type header.
 * The parts are then read back by index through size and getPart. Every failure surfaces as a
 * ParseException, rethrown unchecked through sneakyThrow so parse declares no checked exception.
 */
package com.pellavik.voip.presence;

import com.pellavik.voip.util.SipMessage;

import java.text.ParseException;
import java.util.ArrayList;

public class NotifyParser
{
    private SipMessage message;
    private MimePart[] parts;

    private NotifyParser(SipMessage message, MimePart[] parts)
    {
        this.message = message;
        this.parts = parts;
    }

    public int size()
    {
        return parts.length;
    }

    public MimePart getPart(int index)
    {
        return parts[index];
    }
    
    public static NotifyParser parse(String content) 
    {
        try
        {
            try
            {
                SipMessage message = SipMessage.parse(content);
                String startLine = message.getStartLine();
                if(!startLine.startsWith("NOTIFY"))
                    throw new ParseException("Not NOTIFY", 0);
                
                String boundary = SipMessage.extractParam(message.getHeader("Content-Type"), "boundary");
                MimePart[] parts = splitParts(message.getBody(), boundary);
                return new NotifyParser(message, parts);
            }
            catch (ParseException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                // Any other exception, including runtime ones from splitting or part parsing, is
                // wrapped so callers see a single exception type.
                throw new ParseException(e.toString(), 0);
            }
        }
        catch (Throwable t)
        {
            // sneakyThrow never returns; the throw keyword only lets the method end without a
            // return value.
            throw sneakyThrow(t);
        }
    }

    /**
     * Collects the text between each start delimiter and the next start or closing delimiter. With
     * boundary b and body --b CRLF A --b CRLF B --b--, the first pass takes A, the second takes B
     * up to --b--, and the search from there finds no start delimiter and stops. Text before the
     * first delimiter and after the closing one is dropped.
     */
    private static MimePart[] splitParts(String body, String boundary)
    {
        ArrayList list = new ArrayList(5);
        
        String startBoundary = String.format("--%s\r\n", boundary);
        String endBoundary = String.format("--%s--", boundary);
        
        // A start delimiter found at the final character cannot hold a part, so the loop stops
        // there.
        int remaining = body.length() - 1;
        int start = 0;
        int end;
        
        while(true)
        {
            start = body.indexOf(startBoundary, start);
            if(start < 0 || start >= remaining)
                break;
            
            // Searching from start + 1 skips the delimiter just found; a part with no following
            // delimiter of either kind ends the loop and is discarded.
            end = body.indexOf(startBoundary, start + 1);
            if(end < 0)
            {
                end = body.indexOf(endBoundary, start + 1);
                if(end < 0)
                    break;
            }
            
            list.add(body.substring(start + startBoundary.length(), end));
            // Moving start to end, not past it, lets the next indexOf find that same delimiter as
            // the next part's opening.
            start = end;
        }
        
        MimePart[] parts = new MimePart[list.size()];
        for(int i=0;i<parts.length;i++)
        {
            parts[i] = MimePart.parse((String)list.get(i));
        }
        
        return parts;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
