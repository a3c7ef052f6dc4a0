/*
 * Builds the crash description for the analytics exception parser from the thread name, the
 * throwable's text and each stack frame.
 */
package com.pellavik.voip.util;

import com.google.android.gms.analytics.ExceptionParser;

public class ThreadExceptionParser implements ExceptionParser {

    @Override
    public String getDescription( String p_thread, Throwable p_throwable ) {
        return "Thread: " + p_thread + ", Exception: " + formatThrowable( p_throwable );
    }

    private String formatThrowable( Throwable p_throwable ) {

        StringBuilder l_builder = new StringBuilder();
        // A comma follows each part, the last one too, and chained causes are not written.
        l_builder.append( p_throwable.toString() ).append( ',' );

        StackTraceElement[] l_stackTraceElements = p_throwable.getStackTrace();

        for ( StackTraceElement l_stackTraceElement : l_stackTraceElements ) {
            l_builder.append( l_stackTraceElement.toString() ).append( "," );
        }

        return l_builder.toString();
    }
}
