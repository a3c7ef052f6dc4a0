/*
 * Posts a request body over HTTP on an AsyncTask worker thread and hands the response text to a
 * ResponseCallback. doInBackground passes the first parameter as the URL to executeRequest, which
 * calls postAndNotify; that chooses a JSON or plain-text post, and both routes build timeout
 * parameters and meet in postRequest and readResponseBody. The callback is invoked from the worker
 * thread, not the UI thread.
 */
package com.b.a.support;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class JsonPostTask extends AsyncTask {
	/**
	 * Ten seconds each, applied to connecting and to waiting on socket data.
	 */
	private static int connectTimeout = 10000;
	private static int soTimeout = 10000;
	
	private ResponseCallback callback;
	private JSONObject jsonBody;
	/**
	 * When non-empty, this text is posted in place of the JSON body.
	 */
	private String requestBody;	
	
	// The params hold the target URL; only the first one is used.
	@Override
	protected Object doInBackground(Object... params) {
		return executeRequest((String)params[0]);
	}
	
	public JsonPostTask(JSONObject json, ResponseCallback supplyCallback) {
		jsonBody = json;
		callback = supplyCallback;
	}
	
	/**
	 * Only the first URL is posted; returning null leaves the task result empty, so the response
	 * travels only through the callback.
	 */
	protected Void executeRequest(String... URLs) {
        postAndNotify(URLs[0]);
        return null;
    }
	
	public String postAndNotify(String url) {
    	String result;
    	
    	if (requestBody == null || requestBody.isEmpty())
    		result = postJson(url, jsonBody.toString(), "application/json", "application/json");
    	else
    		result = postWithTimeouts(url, requestBody, connectTimeout, soTimeout);
    	
    	// A null or empty result goes to onError with that same value, so the error message
    	// carries no detail; anything else goes to onResponse. With no callback, the result is
    	// only returned.
    	if (callback != null && (result == null || result.isEmpty())) {
    		DebugLog.logDebug("Post Response From Server: ");
			callback.onError(result);
		} else if (callback != null) {
			DebugLog.logDebug("Post Response From Server: " + result);
			callback.onResponse(result);
		}
    	
    	return result;
    }
    
    public static String postWithTimeouts(String URI, String data, int conTimeout, int soTimeout) {
    	HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, conTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		
    	// Uses "application/text" for both headers and the caller's timeouts instead of the static
    	// ones.
    	return postRequest(URI, data, "application/text", "application/text", params); 
    }
    
    public static String postJson(String URI, String data, String MediaFormatAccept, String MediaFormatContent) {
    	HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
    	return postRequest(URI, data, MediaFormatAccept, MediaFormatContent, params);
    }
    
    public static String postRequest(String URI, String data, String MediaFormatAccept, String MediaFormatContent, HttpParams params)
    {
    	String result = null;
    	// Every failure, from building the entity to reading the response, is caught and yields
    	// null.
    	try
    	{	
    		// Create HTTP Client
    		HttpClient httpclient = new DefaultHttpClient(params);
    		//execute http post
	    	HttpPost httppost = new HttpPost(URI);
	    	httppost.setEntity(new StringEntity(data));
	    	
	    	httppost.setHeader("Accept", MediaFormatAccept);
	    	httppost.setHeader("Content-type", MediaFormatContent);
	    	
	    	HttpResponse httpResponse = httpclient.execute(httppost);
	    	
	    	result = readResponseBody(httpResponse);
    	}
    	catch(Exception ex)
    	{
    		DebugLog.logException(ex);
    	}
    	return result;
    }
    
    public static String readResponseBody(HttpResponse httpResponse)
    {
    	InputStream is = null;
    	String result = null;
    	
    	BufferedReader reader = null;
    	StringBuffer sb = null;
    	String line = null;
 
    	try
    	{
    		 is = httpResponse.getEntity().getContent();
    		 
    		 // Null is returned when the entity has no content stream.
    		 if (is != null) {
	    		 reader = new BufferedReader(
					new InputStreamReader(is));
				 sb = new StringBuffer();
				
				 // Lines are joined without their terminators.
				 while ((line = reader.readLine()) != null) {
					sb.append(line);
				 }
				
				 result = sb.toString();
				
				 if(result==null || result=="")
				 {
					result = null;
				 } else {
					result = sb.toString();
				 }
    		 }
    	}
    	catch(IllegalStateException se)
    	{
    		DebugLog.logException(se);
    	}
    	catch(IOException ioe)
    	{
    		DebugLog.logException(ioe);
    	}
    	finally
    	{
    		FileUtils.closeQuietly(is);
    	}
    	
    	return result;
    }

}
