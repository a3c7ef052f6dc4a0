/*
 * Contract for call-history storage: recording a call from a SIP URI, looking entries up by
 * number, clearing, and registering or removing change listeners.
 */
package com.jalvatra.history;

import com.jalvatra.sip.SipUri;

import java.util.Date;

public interface HistoryStore
{
	public void addListener(HistoryListener listener);
	public void addCall(SipUri uri, int direction, int duration, Date created);
	public HistoryEntry[] findCalls(String number);
	public void removeListener(HistoryListener listener);
	public void clear();
}
