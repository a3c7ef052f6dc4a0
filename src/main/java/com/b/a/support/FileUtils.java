/*
 * Static helpers for reading and writing text and serialized objects in app-private and external
 * storage, plus shared preferences, manifest metadata, a timestamp and a network check. The
 * stream-based read and write paths close their streams through closeQuietly in a finally block,
 * and every text read goes through readStream, which joins lines without their terminators. Most
 * failures are caught and logged rather than thrown, so callers see null or no effect instead of
 * an exception; logging through DebugLog appears only when its debug flag is on.
 */
package com.b.a.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public final class FileUtils {

	public static void writeExternalFile(String directory, String fileName, String data) {
		FileOutputStream fos = null;		
		
		try {
			// The directory is taken relative to the external storage root and created if absent;
			// the mkdirs result is not checked, so a failure surfaces as FileNotFoundException on
			// open.
			File dir = new File(Environment.getExternalStorageDirectory(), directory);
			dir.mkdirs();
			
			File file = new File(dir, fileName);
			fos = new FileOutputStream (file);
			// getBytes encodes with the platform default charset.
			fos.write(data.getBytes());
			DebugLog.logDebugTagged("AcmeAPI", "File Saved: " + file.getAbsolutePath());
		} catch (FileNotFoundException e) {
				DebugLog.logException(e);
		} catch (IOException e) {
				DebugLog.logException(e);
		} finally {
			closeQuietly(fos);
		}
   }
	
	public static void deleteExternalFile(String directory, String fileName) {
		try{
			File dir = new File(Environment.getExternalStorageDirectory(), directory);
			dir.mkdirs();
			
			File file = new File(dir, fileName);
			// The log prints exists() after the delete, so false means the file is gone; a missing
			// file raises no error.
			file.delete();
			DebugLog.logDebugTagged("AcmeAPI", "Delete File: " + file.getAbsolutePath() +": " + file.exists());
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
   }
	
	public static void writeInternalFile(Context context, String filename, String data){
		FileOutputStream fos = null;
		
		try {
			// Removes any previous copy before reopening the file privately.
			context.deleteFile(filename);
			
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(data.getBytes());
			DebugLog.logDebugTagged("AcmeStudio_PricingTool", filename + " Saved");
		} catch (FileNotFoundException e) {
			DebugLog.logException(e);
			DebugLog.logDebugTagged("AcmeStudio_PricingTool", filename + " Not Saved");
		} catch (IOException e) {
			DebugLog.logException(e);
			DebugLog.logDebugTagged("AcmeStudio_PricingTool", filename + " Not Saved");
		} finally {
			closeQuietly(fos);
		}
	}
	
	public static String readExternalFile(String filename){
		
        if (isExternalStorageReadable()) {
        	// The filename may contain subdirectories, and their parents are created before
        	// reading.
        	File file = new File(Environment.getExternalStorageDirectory(), filename);
			file.getParentFile().mkdirs();
			
			try {
				return FileUtils.readStream (new FileInputStream (file));
			} catch (FileNotFoundException e) {
				Log.d("AS_Utils", "Cannot find file at " + file.getPath());
				Log.d("AS_Utils", "ASPluginsConfig.txt file is not found in external storage");
				
			}
		}
		
		// Reached when storage is not mounted or the file is missing.
		return null;
    }
	
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		// Read-only mounts count as readable.
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		     return true;
		}
		return false;
	}
	
	
	public static String readInternalFile(Context context, String filename){
		String data = null;
		
		try {
			FileInputStream fis = context.openFileInput(filename);
			// Null stays the result when the file does not exist.
			data =  FileUtils.readStream (fis);
		} catch (FileNotFoundException e) {
			DebugLog.logException(e);
		} 
		
		return data;
	}
	
	public static String readMetaData(Context context, String key){
		String data = null;
		
		try {
			String packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			
			// Any metadata type is returned through toString, so an integer value comes back as
			// its decimal text; an absent key or no metadata bundle gives null.
			if (ai.metaData != null && ai.metaData.get(key) != null)
				data = ai.metaData.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.logException(e);
		}
		
		return data;
	}
	
	public static String getStringPreference (Context context, String sharedPreferencesName, String key, String defaultValue)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName , Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defaultValue);
	}
	
	public static void putStringPreference (Context context, String sharedPreferencesName, String key, String value)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and blocks until the preference file is saved.
		editor.commit();
	}
	
	public static void putIntPreference (Context context, String sharedPreferencesName, String key, int value)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int getIntPreference (Context context, String sharedPreferencesName, String key, int defaultValue)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPreferencesName , Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, defaultValue);
	}
	
	public static String getTimestamp(){
		// Fourteen digits, year first with a 24-hour clock, in the device's default time zone; the
		// English locale keeps the digits ASCII.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        return formatter.format(calendar.getTime());
	}

	
	public static boolean isNetworkConnected(Context context) {
		  ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo ni = cm.getActiveNetworkInfo();
		  // True only when an active network exists and reports itself connected.
		  return ((ni!=null)&&(ni.isConnected()));
	}
	
	public static void writeObjectToFile (Context context, Object object, String filename) {
		ObjectOutputStream objectOut = null;
		try {
			
			FileOutputStream fileOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
			
			objectOut = new ObjectOutputStream(fileOut);
			
			// The object must be Serializable; otherwise the resulting IOException is only
			// printed. MODE_PRIVATE replaces any earlier file of the same name.
			objectOut.writeObject(object);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(objectOut);
		}
	}
	
	public static Object readObjectFromFile (Context context, String filename) {
		ObjectInputStream objectIn = null;
		Object object = null;
		try {
			objectIn = new ObjectInputStream(context.openFileInput(filename));
			// Casting the result to the expected type is left to the caller.
			object = objectIn.readObject();
			
		} catch (StreamCorruptedException e) {
			// Missing, corrupt or unreadable files give null; an unknown class also ends with
			// null, after the trace is printed.
			return null;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(objectIn);
		}
		return object;
	}
	
	public static String readStream(InputStream inputStream){
		
    	// Decodes with the platform default charset.
    	BufferedReader reader = new BufferedReader (new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
        	while ((line = reader.readLine()) != null) {
        		// Line terminators are dropped, so "a\nb" comes back as "ab".
        		sb.append(line);
        	}
        	
        } catch (IOException e) {
                e.printStackTrace();
        } finally { // make sure the streams are closed
        	closeQuietly(inputStream);
        	// closeQuietly ignores Readers, so closing here rests on the underlying stream closed
        	// just before.
        	closeQuietly(reader);
        }
         
        return sb.toString();
	}
	
	public static String getJsonString(JSONObject jsonObj, String key){
    	try {
			// Returns null when the key is missing or jsonObj is null, because every exception is
			// swallowed.
			return jsonObj.getString(key);
		} catch (Exception e) {
			return null;
		}
    }
	
	public static void closeQuietly(Object closeable) {
        if (closeable != null) {
            // Only InputStream and OutputStream are closed; any other object, including null, is
            // ignored.
            if (closeable instanceof InputStream) {
                try {  
                	((InputStream) closeable).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (closeable instanceof OutputStream){
                // Flushes before closing so buffered bytes reach the target.
                try {
                	((OutputStream) closeable).flush();
                	((OutputStream) closeable).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
}
