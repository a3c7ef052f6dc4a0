/*
 * LogSink whose every method does nothing. Logger installs it by default and whenever setSink
 * receives null, so callers can log without checking whether a real sink is configured.
 */
package com.jalvatra.util;

public class NullLogger implements LogSink {
    @Override
    public void verbose(String text) {

    }

    @Override
    public void debug(String text) {

    }

    @Override
    public void debug(Throwable ex) {

    }

    @Override
    public void info(String text) {

    }

    @Override
    public void warn(String text) {

    }

    @Override
    public void warn(Throwable ex) {

    }

    @Override
    public void warn(String text, Throwable ex) {

    }

    @Override
    public void error(String text) {

    }

    @Override
    public void error(Throwable ex) {

    }

    @Override
    public void error(String text, Throwable ex) {

    }
}
