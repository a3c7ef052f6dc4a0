package com.pellavik.voip.service;

import com.jalvatra.util.Logger;

/**
 * Logs an uncaught exception of the SIP service's process, then hands it to the default handler.
 */
class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    final SipService service;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    LoggingExceptionHandler(SipService service, Thread.UncaughtExceptionHandler defaultHandler) {
        this.service = service;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.error(service.getClass().getSimpleName() + " uncaught exception in " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
