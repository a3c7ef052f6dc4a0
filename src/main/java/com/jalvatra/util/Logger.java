package com.jalvatra.util;

public final class Logger {

    private static Logger2 sink = new NullLogger();

    public static final void setSink(final Logger2 sink1) {
        sink = sink1 == null ? new NullLogger() : sink1;
    }

    public static final void verbose(final String text) {
        sink.verbose(text);
    }

    public static final void debug(final String text) {
        sink.debug(text);
    }

    public static final void debug(final Throwable ex) {
        sink.debug(ex);
    }

    public static final void info(final String text) {
        sink.info(text);
    }

    public static final void warn(final String text) {
        sink.warn(text);
    }

    public static final void warn(final Throwable ex) {
        sink.warn(ex);
    }

    public static final void warn(final String text, final Throwable ex) {
        sink.warn(text, ex);
    }

    public static final void error(final String text) {
        sink.error(text);
    }

    public static final void error(final Throwable ex) {
        sink.error(ex);
    }

    public static final void error(final String text, final Throwable ex) {
        sink.error(text, ex);
    }
}
