/*
 * Splits raw message text into its start line, a header map and the body, using CRLF line ends and
 * the blank line before the body. Headers are keyed by exact name, so lookups are case-sensitive
 * and a repeated name keeps its last value.
 */
package com.pellavik.voip.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SipMessage {

    private String startLine;

    private Map headers;

    private String body;

    public static SipMessage parse( String message ) {

        int startLineIndex = 0;
        // The text must contain a CRLF and a later blank line. Otherwise an index is -1 and
        // substring throws.
        int endStartLineIndex = message.indexOf( "\r\n" );
        String startLine = message.substring( startLineIndex, endStartLineIndex );
        int startHeadersIndex = endStartLineIndex + "\r\n".length();
        int endHeadersIndex = message.indexOf( "\r\n\r\n", startHeadersIndex );
        String headersString = message.substring( startHeadersIndex, endHeadersIndex );

        Map headers = new HashMap();
        parseHeaders( headersString, headers );

        int startBodyIndex = endHeadersIndex + "\r\n\r\n".length();
        String body = message.substring( startBodyIndex, message.length() );

        return new SipMessage( startLine, headers, body );

    }

    public static void parseHeaders( String headers, Map headerMap ) {

        int pos = 0;
        Pattern headerPattern = Pattern.compile( "^(\\S+)\\s*:\\s*(.+)$" );

        while ( pos < headers.length() ) {

            int endHeader = headers.indexOf( "\r\n", pos );

            // With no further CRLF, the rest of the string is the last header; if nothing is left,
            // the loop stops.
            if ( endHeader <= 0 ) {
                endHeader = headers.length();
                if ( endHeader <= pos ) {
                    break;
                }
            }

            String header = headers.substring( pos, endHeader );
            pos = endHeader + "\r\n".length();

            // For "Call-ID: abc" the name is Call-ID and the value is abc. Lines without a colon
            // are skipped.
            Matcher m = headerPattern.matcher( header );

            if ( m.find() ) {
                String name = m.group( 1 );
                String value = m.group( 2 );
                SipHeader sipHeader = new SipHeader( name, value );
                headerMap.put( name, sipHeader );
            }

        }

    }

    public static String extractParam( String source, String param ) {

        // The parameter text goes into the pattern unescaped. The lazy group stops at the first
        // closing quote, so nonce in realm="r", nonce="abc" yields abc, and no match gives null.
        Pattern p = Pattern.compile( String.format( "%s=\"(.+?)\"", param ) );
        Matcher m = p.matcher( source );

        boolean didFindParam = m.find();
        int numGroups = m.groupCount();

        if ( didFindParam && numGroups >= 1 ) {
            return m.group( 1 );
        }

        return null;

    }

    private SipMessage( String startLine, Map headers, String body ) {
        this.startLine = startLine;
        this.headers = headers;
        this.body = body;
    }

    public String getStartLine() {
        return this.startLine;
    }

    public String getHeader( String header ) {
        // A name that is not in the map makes this throw NullPointerException.
        return( (SipHeader) headers.get( header ) ).getValue();
    }

    public String getBody() {
        return body;
    }

}
