/*
 * Adapts LogSink onto a LogStorage by turning each call into one write: the current time in
 * milliseconds, a numeric priority, a fixed tag and a message.
 */
package com.jalvatra.util;

import com.jalvatra.logging.LogStorage;
import com.jalvatra.logging.NullLogStorage;

public class LoggerAdapter implements LogSink {

    private LogStorage sink = new NullLogStorage();

    public LoggerAdapter(final LogStorage sink) {
        // A null storage is replaced by NullLogStorage, so every write has a target.
        this.sink = sink == null ? new NullLogStorage() : sink;
    }

    public LoggerAdapter() {
        this(null);
    }

    @Override
    public void verbose(final String text) {
        // Priorities run from 1 for the most severe level to 5 for the least: error 1, warn 2,
        // info 3, debug 4, verbose 5.
        log(5, text);
    }

    @Override
    public void debug(final String text) {
        log(4, text);
    }

    @Override
    public void debug(final Throwable ex) {
        logThrowable(4, ex);
    }

    @Override
    public void info(final String text) {
        log(3, text);
    }

    @Override
    public void warn(final String text) {
        log(2, text);
    }

    @Override
    public void warn(final Throwable ex) {
        logThrowable(2, ex);
    }

    @Override
    public void warn(final String text, final Throwable ex) {
        logWithThrowable(2, text, ex);
    }

    @Override
    public void error(final String text) {
        log(1, text);
    }

    @Override
    public void error(final Throwable ex) {
        logThrowable(1, ex);
    }

    @Override
    public void error(final String text, final Throwable ex) {
        logWithThrowable(1, text, ex);
    }

    private void log(final int priority, final String text) {
        sink.write(System.currentTimeMillis(), priority, "Vippie", text);
    }

    private void logThrowable(final int priority, final Throwable ex) {
        // Only the throwable's toString is stored, with no stack trace; ex must not be null here.
        sink.write(System.currentTimeMillis(), priority, "Vippie", ex.toString());
    }

    private void logWithThrowable(final int priority, final String text, final Throwable ex) {
        // For example, text "save failed" with an IOException whose message is "disk" is stored as
        // "save failed e: java.io.IOException: disk".
        sink.write(System.currentTimeMillis(), priority, "Vippie", String.format("%s e: %s", text, ex));
    }
}
