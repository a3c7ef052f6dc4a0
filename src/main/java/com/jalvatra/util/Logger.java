/*
 * Static logging front end that forwards every call to one shared LogSink. The sink starts as the
 * do-nothing NullLogger, so anything logged before setSink is silently dropped. The first group of
 * methods maps one to one onto the sink. The rest are aliases that route through them, some at a
 * different level than their names suggest, as noted where they occur.
 */
package com.jalvatra.util;

public final class Logger {

    private static LogSink sink = new NullLogger();

    public static final void setSink(final LogSink newSink) {
        // Passing null restores the no-op sink instead of storing a null that would fail on the
        // next log call.
        sink = newSink == null ? new NullLogger() : newSink;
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

    /**
     * LogSink has no debug variant taking both text and a throwable, so this writes two separate
     * debug entries.
     */
    public static final void debug(final String text, final Throwable ex) {
        sink.debug(text);
        sink.debug(ex);
    }

    /**
     * Throwables logged at verbose or info level are written at debug level, because LogSink
     * offers throwable methods only for debug, warn and error.
     */
    public static final void verbose(final Throwable ex) {
        sink.debug(ex);
    }

    /**
     * Text with a throwable at verbose or info level also becomes two debug entries through
     * debug(text, ex).
     */
    public static final void verbose(final String text, final Throwable ex) {
        debug(text, ex);
    }

    public static final void info(final Throwable ex) {
        sink.debug(ex);
    }

    public static final void info(final String text, final Throwable ex) {
        debug(text, ex);
    }

    /**
     * log with text goes to debug, but log with only a throwable goes to error.
     */
    public static final void log(final String text) {
        debug(text);
    }

    public static final void log(final String text, final Throwable ex) {
        debug(text, ex);
    }

    public static final void log(final Throwable ex) {
        error(ex);
    }

    public static final void logException(final Throwable ex) {
        error(ex);
    }

    /**
     * trace logs at verbose; further down, logNotice logs at warn and logMessage at info.
     */
    public static final void trace(final String text) {
        verbose(text);
    }

    public static final void logError(final String text) {
        error(text);
    }

    public static final void logError(final Throwable ex) {
        error(ex);
    }

    public static final void logError(final String text, final Throwable ex) {
        error(text, ex);
    }

    public static final void logFailure(final String text, final Throwable ex) {
        error(text, ex);
    }

    public static final void critical(final String text, final Throwable ex) {
        error(text, ex);
    }

    public static final void exception(final Throwable ex) {
        error(ex);
    }

    public static final void severe(final String text) {
        error(text);
    }

    public static final void logWarning(final Throwable ex) {
        warn(ex);
    }

    public static final void logNotice(final String text) {
        warn(text);
    }

    public static final void logMessage(final String text) {
        info(text);
    }

    public static final void logDebug(final String text) {
        debug(text);
    }

    public static final void infoException(final Throwable ex) {
        // Ends up at debug level, through info(Throwable).
        info(ex);
    }

    public static final void debugException(final Throwable ex) {
        debug(ex);
    }

    public static final void debugException(final String text, final Throwable ex) {
        debug(text, ex);
    }
}
