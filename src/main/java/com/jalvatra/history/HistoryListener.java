/*
 * Callback with no arguments, called to signal that call history changed.
 */
package com.jalvatra.history;

public interface HistoryListener {
	public void onChanged();
}
