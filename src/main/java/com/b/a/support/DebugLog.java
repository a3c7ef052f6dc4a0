/*
 * Static Android log wrappers that each drop the message unless a global flag is on; both flags
 * start false, so nothing is written until a caller sets one.
 */
package com.b.a.support;

import android.util.Log;

/*
 * This class is to enable / disable debug logs / exception in any environment.
 */
public class DebugLog {

	/**
	 * Gates logDebug, logDebugTagged, logWarningTagged, logError and logException.
	 */
	public static boolean debugEnabled = false;
	/**
	 * Gates only logVerbose and logErrorTagged.
	 */
	public static boolean verboseEnabled = false;
	
	public static void logDebug(Object data) {
		
		if(!debugEnabled)
			return;
		
		// Calls toString on data, so data must be non-null.
		Log.d("AcmeStudio", data.toString());
	}
	
	public static void logDebugTagged(String tagName, Object data) {
		
		if(!debugEnabled)
			return;
		
		Log.d(tagName, data.toString());
	}
	
	public static void logVerbose(String tagName, Object data) {
		
		if(!verboseEnabled)
			return;
		
		Log.d("AcmeStudio", data.toString());
	}
	
	public static void logErrorTagged(String tagName, String data) {
		
		if(!verboseEnabled)
			return;
		
		Log.e(tagName, data);
	}
	
	public static void logWarningTagged(String tagName, Object data) {
		
		if(!debugEnabled)
			return;
		
		Log.w(tagName, data.toString());
	}

	public static void logError(Object data) {
		
		if(!debugEnabled)
			return;
		
		Log.e("AcmeStudio", data.toString());
	}
	
	public static void logException(Exception ex) {
		
		if(!debugEnabled)
			return;
		
		// String.valueOf turns a null message into the text "null".
		Log.e("AcmeStudio", String.valueOf(ex.getMessage()));
	}
}
