package com.pellavik.voip.util;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.util.Logger;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Util functions for operation on strings
 */

public class StringUtils {

    public static boolean isEmpty( String s ) {
        return s == null || s.equals( "" );
    }

    /**
     * A string of only whitespace counts as blank, unlike isEmpty.
     */
    public static boolean isBlank( String s ) {
        return s == null || s.trim().equals( "" );
    }

    /**
     * Joins a given array of strings using a provided delimiter.
     *
     * This method skips null strings.
     *
     * @param delimiter the separator for joined strings
     * @param tab       an array of strings to be joined
     * @return a concatenation of a string with separator provided
     */
    public static String join( String delimiter, String... tab ) {

        // Example: join(",", "a", null, "b") gives "a,b".
        StringBuilder sb = new StringBuilder();

        for ( int i = 0; i < tab.length; i++ ) {

            if ( tab[i] != null ) {
                sb.append( tab[i] );

                if ( i < tab.length - 1 ) {
                    sb.append( delimiter );
                } else {
                    break;
                }

            }

        }

        return sb.toString();

    }

    public static String replaceCredentials( String src ) {

        AccountSettings settings = VippieApplication.getAccountSettings();

        String user = settings.getUserNumber();
        String pass = settings.getPin();

        // Replaces every occurrence of both placeholders with the account number and PIN.
        return src.replace( "@user@", user ).replace( "@password@", pass );

    }

    public static String normalizeUrl( String src ) {

        String result = null;

        try {

            src = URLDecoder.decode( src, "UTF-8" );
            URL url = new URL( src );
            URI uri = new URI( url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef() );

            result = uri.toURL().toString();

        } catch ( Exception e ) {
            Logger.logError( "Cannot escape illegal characters", e );
        }

        return result;

    }

}
