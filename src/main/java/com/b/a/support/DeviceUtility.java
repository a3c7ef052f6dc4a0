/*
 * Looks up device identifiers and build details, caching each in a static field that starts as the
 * text "null". A getter treats a field holding null or "null" as not yet fetched, so a failed
 * lookup is retried on the next call, while a success is served from the cache afterwards.
 * getMacAddressHash builds on getMacAddress, and getVersionName is looked up fresh each time.
 */
package com.b.a.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;

public class DeviceUtility {

	private static final String NULL = "null";
	private static final String TAG = "DeviceUtility";

	/**
	 * Holds the "null" sentinel until a lookup succeeds, and is shared by every caller in the
	 * process.
	 */
	private static String androidId = NULL;
 	private static String defaultValue = NULL;
 	private static String unusedMarker = NULL;
 	private static String macAddress = NULL;
 	private static String macAddressHash = NULL;
 	private static String manufacturer = NULL;
 	private static String model = NULL;
 	
 	public static String getAndroidId(Context context) {
 		if (androidId == null || androidId.equals(NULL)) {
 			try {
                // Falls back to the System settings table only when the Secure table yields null.
                androidId = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId == null) {
                	androidId = Settings.System.getString(
                            context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e) {
            	Log.e("Mac Address", e.getMessage());
            	Log.w(TAG, "Could not fetch android id");
            }
 		}
        return androidId;
    }
 	
 	public static String getMacAddress(Context context) {
 		if (macAddress == null || macAddress.equals(NULL)) {
 			try {
 				WifiManager wifiMan = (WifiManager) context.getSystemService(
 					Context.WIFI_SERVICE);
 				WifiInfo wifiInf = wifiMan.getConnectionInfo();
 				
 				if (wifiInf != null) {
 					// Stays at the sentinel if Wi-Fi returns no connection info.
 					macAddress = wifiInf.getMacAddress();
 				}
 			} catch (Exception e) {
 				Log.e("Mac Address", e.getMessage());
 				Log.w(TAG, "Error while retrieving MAC address");
 			}
 		}
 		
 		return macAddress;
 	}

    public static String getMacAddressHash(Context context) {
        if (macAddressHash == null || macAddressHash.equals(NULL)) {
            try {
                String macAdd = getMacAddress(context);
                // With no address fetched, the digest is skipped and the sentinel is returned; any
                // exception here is logged and the cached value is returned unchanged.
                if (!macAdd.equals(NULL)) {
                    MessageDigest md = MessageDigest.getInstance("SHA-1");
                    md.update(macAdd.getBytes());

                    byte byteData[] = md.digest();

                    StringBuffer hexData = new StringBuffer();
                    // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded
                    // pair: byte 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, gives
                    // 511, "1ff", then "ff". SHA-1's 20 bytes yield 40 characters.
                    for (int i = 0; i < byteData.length; i++)
                        hexData.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
                    macAddressHash = hexData.toString();
                }
            } catch (Exception e) {
                Log.w(TAG, "Error while retrieving SHA1 hash of MAC address");
            }
        }
        return macAddressHash;
    }
 	
 	public static String getVersionName(Context context) {
 		// Returned as is when the package lookup fails.
 		String versionName = "0";
 		
 		try {
 			versionName = context.getPackageManager().getPackageInfo(
 				context.getPackageName(), 0).versionName;
 		} catch (PackageManager.NameNotFoundException e) {
 			e.printStackTrace();
 		}
 		
 		return versionName;
 	}
 	
 	public static String getManufacturer() {
 		if (manufacturer == null || manufacturer.equals(NULL)) {
 			try {
 				manufacturer = Build.MANUFACTURER;
 			} catch (Exception e) {
 				Log.w(TAG, "Error while retrieving device manufacturer");
 			}
 		}
 		
 		return manufacturer;
 	}
 	
 	public static String getModel() {
 		if (model == null || model.equals(NULL)) {
 			try {
 				model = Build.MODEL;
 			} catch (Exception e) {
 				Log.w(TAG, "Error while retrieving device model");
 			}
 		}
 		
 		return model;
 	}
}
