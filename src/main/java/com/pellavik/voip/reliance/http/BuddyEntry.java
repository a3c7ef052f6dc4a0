/*
 * Mutable holder for one parsed entry's display name, set during parsing.
 */
package com.pellavik.voip.reliance.http;

public class BuddyEntry
{
	public String displayName;
	final BuddyEntryHandler owner;

	public BuddyEntry(BuddyEntryHandler owner)
	{
		this.owner = owner;
	}

}
