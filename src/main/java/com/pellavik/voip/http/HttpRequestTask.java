/*
 * Runs one API call over HTTP or HTTPS, either in the background through AsyncTask or
 * synchronously through runRequest, and produces an HttpResult. A subclass supplies the call
 * through createRequest and receives the outcome in handleResult; performRequest builds the Apache
 * request, runs it on a new client, reads the body and maps the status code. Only a 200 response
 * reaches the ApiRequest's parser; exceptions from building or running the request become FAIL
 * results. When showProgress is set, a dialog shown before the call is closed when the result
 * arrives or after 5 seconds, whichever comes first.
 */
package com.pellavik.voip.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.R;
import com.pellavik.voip.dialog.ProgressDialogFragment;
import com.pellavik.voip.util.StringUtils;
import com.jalvatra.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class HttpRequestTask extends AsyncTask<Void, Void, HttpResult> {

    private Context context;
    /**
     * When true, onPreExecute shows a dialog and finish closes it, which requires a non-null
     * activity.
     */
    protected boolean showProgress = false;
    /**
     * Package-private so DismissTask can close it; finish sets it back to null after dismissing.
     */
    ProgressDialogFragment progressDialog = null;
    /**
     * An empty message makes onPreExecute fall back to the connecting string resource.
     */
    protected String progressMessage = "";
    /**
     * Null unless built with the progress constructor.
     */
    private final FragmentActivity activity;

    public HttpRequestTask() {
        super();
        activity = null;
    }

    public HttpRequestTask(Context context) {
        this.context = context;
        activity = null;
    }

    public HttpRequestTask(boolean showProgress,FragmentActivity activity) {
        this.showProgress = showProgress;
        this.activity = activity;
    }

    /**
     * Runs on the thread that calls execute, before doInBackground.
     */
    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // The dialog is created only once per task, so a message set after the first show is
            // not applied.
            if (progressDialog == null)
                progressDialog = ProgressDialogFragment.newInstance(progressMessage.equals("") ? activity.getString(R.string.callback_status_connecting) : progressMessage);
            progressDialog.show(activity.getSupportFragmentManager(), "progress_dialog");
            // The Handler is bound to the looper of the thread running onPreExecute; the dismiss
            // fires after 5000 ms even if the request is still running.
            new Handler().postDelayed(new DismissTask(this), 5000);
        }
    }

    /**
     * Shared body of doInBackground and runRequest; it always returns a result instead of throwing
     * an Exception.
     */
    protected HttpResult performRequest(Void... voids) {
		// A new ApiRequest is requested on every call.
		ApiRequest apiRequest = createRequest();
		// Locks the ApiRequest object, so concurrent calls are serialised only when createRequest
		// returns the same instance.
		synchronized (apiRequest) {

			HttpRequestBase request;
			try {
				request = buildRequest(apiRequest);
			} catch (IllegalStateException e) {
				// buildRequest turns any build failure into IllegalStateException, reported here
				// as FAIL with the unnormalised URL.
				return new HttpResult(ResultCode.FAIL, "Cannot parse url:" + apiRequest.getUrl(), e);
			}
			HttpResult result;
			try {
				// A new client with 30-second timeouts is created for every request.
				HttpResponse response = createHttpClient().execute(request);
				int statusCode = response.getStatusLine().getStatusCode();
                // The body is read before the status is checked so every response is logged with
                // its body.
                String body = readBody(response);
                Logger.debug(String.format("HttpRequest Url:%s|Status:%s|Response:%s", request.getURI(),statusCode,body));
				// Any status other than 200 is a failure; for example a 204 gives FAIL with the
				// message "Http code:204" and the body is not parsed.
				switch (statusCode) {
					case HttpStatus.SC_OK:
						result = apiRequest.parseResponse(body);
						break;

					default:
						result = new HttpResult(ResultCode.FAIL, "Http code:" + statusCode, null);
				}
			} catch (IllegalStateException e) {
				Logger.error("Http: Problem with Http connection:" + request.getURI(), e);
				result = new HttpResult(ResultCode.FAIL, "Problems with connection to server:" + request.getURI(), e);
			} catch (ClientProtocolException e) {
				Logger.error("Http: Problem with Http connection:" + request.getURI(), e);
				result = new HttpResult(ResultCode.FAIL, "Problems with connection to server:" + request.getURI(), e);
			} catch (IOException e) {
				Logger.error("Http: Problem with parsing IOStreams:" + request.getURI(), e);
				result = new HttpResult(ResultCode.FAIL, "Problems with connection to server:" + request.getURI(), e);
			} catch (Exception e) {
				Logger.critical("Http: Unknow error:" + request.getURI(), e);
				result = new HttpResult(ResultCode.FAIL, "Unknown error:" + request.getURI(), e);
			}
			return result;
		}
	}

	/**
	 * Runs on the AsyncTask worker thread; the result goes to onPostExecute.
	 */
	@Override
	protected HttpResult doInBackground(Void... voids) {
		return performRequest(voids);
	}
	
	/**
	 * Runs on the caller's thread and skips onPreExecute and finish, so no dialog is shown and
	 * handleResult is not called.
	 */
	public HttpResult runRequest(Void... voids) {
		return performRequest(voids);
	}

	/**
	 * Every exception, including a null method or a URL the request constructor rejects, is
	 * wrapped in IllegalStateException for performRequest.
	 */
	private HttpRequestBase buildRequest(ApiRequest config) {
		try {
			HttpRequestBase request = null;
			switch (config.getMethod()) {
			case GET:
				request = new HttpGet(StringUtils.normalizeUrl(config.getUrl()));
				break;
			case POST:
				HttpPost post = new HttpPost(StringUtils.normalizeUrl(config.getUrl()));
				request = post;
				// The entity is attached only when the ApiRequest supplies one.
				if(config.getBody() != null) post.setEntity(config.getBody());
				break;

			default:
				break;
			}
			return request;
		} catch (Exception e) {
			Logger.error("HttpRequestAsyncTask Cannot parse url", e);
			throw new IllegalStateException(e);
		}
	}

    @Override
    protected void onPostExecute(HttpResult result) {
        finish(result);
    }

    /**
     * Dismisses only a dialog still held in the field, then clears it so the dismiss cannot
     * repeat; handleResult runs for failures too.
     */
    protected void finish(HttpResult result) {
        if (showProgress && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        handleResult(result);
    }

    public abstract ApiRequest createRequest();

    public abstract void handleResult(HttpResult result);

	/**
	 * Line breaks are dropped while joining, so a body "a\nb" comes back as "ab"; bytes are
	 * decoded with the platform's default charset.
	 */
	private String readBody(HttpResponse response) {
		try {
			InputStream body = response.getEntity().getContent();
			StringBuffer text = new StringBuffer();
			BufferedReader reader = new BufferedReader(new InputStreamReader(body));
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line);
			}
			return text.toString();
		} catch (Throwable e) {
			// Sends IOException and other failures out unwrapped so performRequest's typed catch
			// clauses still match them.
			throw rethrow(e);
		}
	}

	private DefaultHttpClient createHttpClient() {
		try {
			final HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "utf-8");
			// Disabling expect-continue makes a POST send its body at once instead of first
			// waiting for a 100 Continue reply.
			params.setBooleanParameter("http.protocol.expect-continue", false);
			// 30000 ms is the limit both for connecting and for each wait on socket data.
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream yields an empty key store; it only satisfies the
			// superclass constructor, while trust decisions come from TlsSocketFactory's own TLS
			// context.
			trustStore.load(null, null);

			SSLSocketFactory socketFactory = new TlsSocketFactory(this,trustStore);
			// Checked on each socket TlsSocketFactory layers, after the handshake and before the
			// socket is used.
			socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			registry.register(new Scheme("https", socketFactory, 443));

			// The thread-safe manager serves both registered schemes for this one client.
			ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(connectionManager, params);
		} catch (Throwable e) {
			// Checked exceptions such as KeyStoreException leave unwrapped and reach
			// performRequest's catch clauses.
			throw rethrow(e);
		}
	}

	// Rethrows the given throwable unchanged, checked or not, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so checked exceptions pass the compiler; the RuntimeException
		// return type only lets callers write "throw rethrow(e)" so the compiler sees the method
		// end.
		throw (T) thrown;
	}
}
