/*
 * Stand-in for Google Analytics' exception description interface (an analytics service, not rebuilt).
 */
package com.google.android.gms.analytics;

public interface ExceptionParser {
	String getDescription(String threadName, Throwable t);
}
