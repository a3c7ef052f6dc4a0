/*
 * Holds values parsed from /proc/cpuinfo; any field that is not found stays zero or false.
 */
package com.pellavik.voip.util;

public class CpuInfo {
	public int armVersion;

	public boolean hasNeon;

	public float bogoMips;
}
