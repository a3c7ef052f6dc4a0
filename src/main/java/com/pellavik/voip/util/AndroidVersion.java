/*
 * Gathers device, OS and app facts from Build, the package manager, app resources and
 * /proc/cpuinfo. Static initializers run in source order when the class is first used: first the
 * log title is formatted from an app string, then the SDK level and the Samsung flag are fixed.
 * CPU details are parsed on the first request and kept in a static field for later calls. The
 * short getters near the end only forward to getAppVersionName, getOsRelease, getManufacturer,
 * getModel or getFacebookAppId.
 */
package com.pellavik.voip.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;

public class AndroidVersion {
	private static CpuInfo cpuInfo;

	public final static String reservedA = null;

	public final static String reservedB = null;

	public final static String reservedC = null;

	public final static String reservedD = null;

	public final static String appLogTitle;

	static {
		// This runs when the class is first loaded, so the application context must already be
		// available by then; an exception here leaves the whole class unusable.
		appLogTitle = String.format("[%s] Dialer - Sys Log",
				VippieApplication.getAppContext().getString(R.string.app_name));
	}

	private static int sdkVersion;

	private static boolean isSamsung;

	static {
		// The SDK level is parsed from the string form, so "19" becomes 19.
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		// Lower-casing first makes "Samsung" and "SAMSUNG" match as well.
		isSamsung = Build.MANUFACTURER.toLowerCase().equals("samsung");
	}

	/**
	 * True for any Samsung maker, or for a model name containing "nexus s" in any letter case.
	 */
	public static boolean isSpecialDevice() {
		return isSamsung || isNexusS();
	}

	private static boolean isNexusS() {// also include S4G
		return Build.MODEL.toLowerCase().contains("nexus s")
				|| Build.MODEL.toLowerCase().contains("nexus s 4g");
	}

	public static int getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Returns the empty string if the package lookup throws, after logging the error.
	 */
	public static String getAppVersionName() {
		String versionName = "";
		try {
			Context context = VippieApplication.getAppContext();
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception err) {
			Logger.error(err);
		}
		return versionName;
	}

	/**
	 * Later calls return the stored object, so the file is not read again.
	 */
	public static CpuInfo getCpuInfo() {
		CpuInfo info;

		if (cpuInfo != null) {
			info = cpuInfo;
		} else {
			info = new CpuInfo();

			FileInputStream fis = null;
			try {
				fis = new FileInputStream("/proc/cpuinfo");

				byte[] buffer = new byte[4096];
				// Only what this single read returns, up to 4096 bytes, is parsed. If the file is
				// empty, read returns -1, the String constructor throws, and the outer catch
				// leaves info at its defaults.
				int len = fis.read(buffer);

				String cpuText = new String(buffer, 0, len);

				int armPos = cpuText.indexOf("ARMv");
				if (armPos >= 0) {
					armPos += 4;
					// Reads the one digit after "ARMv", so "ARMv7" gives 7.
					info.armVersion = cpuText.charAt(armPos) - '0';
				}

				if (cpuText.indexOf("neon") >= 0) {
					info.hasNeon = true;
				}

				int mipsPos = cpuText.indexOf("BogoMIPS");
				if (mipsPos >= 0) {
					try {
						// For "BogoMIPS\t: 38.40\n" the text between the colon and the newline
						// trims to "38.40", giving 38.4. With no newline after the colon, endPos
						// is -1 and substring throws; the inner catch then logs the full text.
						mipsPos = cpuText.indexOf(":", mipsPos);
						if (mipsPos >= 0) {
							int startPos = mipsPos + 1;
							int endPos = cpuText.indexOf("\n", startPos);

							String mips = cpuText.substring(startPos, endPos)
									.trim();
							Logger.verbose("MIPS: " + mips);

							info.bogoMips = Float.parseFloat(mips);
						}
					} catch (Exception err) {
						Logger.warn("Error while parsing cpu mips: " + err);
						Logger.debug("*** CPU INFO ***");
						Logger.debug(cpuText);
						Logger.debug("*** CPU INFO ***");
					}
				}
			} catch (Exception err) {
				Logger.error(err);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException err) {
						Logger.error(err);
					}
				}
			}

			// Stored even when parsing failed, so a bad read is not retried.
			AndroidVersion.cpuInfo = info;
		}

		return info;
	}

	public static String getOsRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getFacebookAppId() {
		return VippieApplication.getAppContext().getString(R.string.facebook_application_id);
	}

	public static String overrideUrl = null;

	public static String getAppVersion() {
		return getAppVersionName();
	}

	public static String getVersion() {
		return getAppVersionName();
	}

	public static String getVersionName() {
		return getAppVersionName();
	}

	public static String getReleaseVersion() {
		return getOsRelease();
	}

	public static String getOsVersion() {
		return getOsRelease();
	}

	public static String getDeviceName() {
		return getManufacturer();
	}

	public static String getModelName() {
		return getModel();
	}

	public static String getAppId() {
		return getFacebookAppId();
	}
}
