/*
 * Logging back end with five levels; debug, warn and error also accept a throwable, and warn and
 * error also accept text with a throwable.
 */
package com.jalvatra.util;

public interface LogSink {
    void verbose(String text);
    void debug(String text);
    void debug(Throwable ex);
    void info(String text);
    void warn(String text);
    void warn(Throwable ex);
    void warn(String text, Throwable ex);
    void error(String text);
    void error(Throwable ex);
    void error(String text, Throwable ex);
}
