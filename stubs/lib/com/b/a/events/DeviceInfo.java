/*
 * Stand-in for the analytics tracker's event record (the tracker service can't be had).
 */
package com.b.a.events;

public class DeviceInfo {
	public String eventName;
	public String subEvent;
	public String currencyType;
	public String currencyValue;
	public String accountBalance;
}
