/*
 * Shows the signed-in user's Facebook news feed in a web view and posts status text to that feed.
 * Both actions go through createRunner, which builds a Graph API runner from the open session and
 * returns null when there is none. On resume, a status that another screen set statically is
 * posted first. FeedListener then reloads the feed, turns its JSON into HTML with toHtml and shows
 * it through showFeed on the UI thread.
 */
package com.pellavik.voip.reliance.social.facebook;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.Session;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.widget.LoginButton;
import com.pellavik.voip.R;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.util.AndroidVersion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook news feed of the signed-in user; first posts a status left pending by another screen.
 */
public class FacebookFeedsFragment extends BaseFacebookFragment implements CustomIconProvider {

	/**
	 * This field is static, so it outlives instances of this fragment. onResume reads it and
	 * clears it, so a status that was set is posted at most once.
	 */
	private static String pendingStatus;

	private WebView feedView;

	public static void setPendingStatus(String status) {
		pendingStatus = status;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.reliance_facebook_feeds;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.account_facebook_title);
		View view = super.onCreateView(inflater, container, savedInstanceState);
		feedView = (WebView) view.findViewById(R.id.facebook_feeds_web);
		LoginButton logoutButton = (LoginButton) view.findViewById(R.id.facebook_logout_button);
		logoutButton.setText(R.string.facebook_sign_out);
		logoutButton.setFragment(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The field is cleared before posting, so a later resume does not post the same status
		// again.
		String status = pendingStatus;
		pendingStatus = null;
		if (status != null) {
			// The answer to the POST reaches FeedListener with a null state, which makes it call
			// loadFeed, so the feed is fetched again after posting.
			postStatus(status, new FeedListener(this));
		} else {
			loadFeed();
		}
	}

	final void loadFeed() {
		AsyncFacebookRunner runner = createRunner();
		if (runner != null) {
			// The last argument is the state that FeedListener gets back. The value "GET" marks
			// the answer to the feed request, so an answer without data is not requested again in
			// a loop.
			runner.request("me/feed", new Bundle(), "GET", new FeedListener(this), "GET");
		}
	}

	/**
	 * Posts a status to the signed-in user's feed; false when nobody is signed in.
	 */
	static boolean postStatus(String status, AsyncFacebookRunner.RequestListener listener) {
		AsyncFacebookRunner runner = createRunner();
		// Without an open session, no request is sent and the caller gets false.
		if (runner == null) {
			return false;
		}
		Bundle params = new Bundle();
		params.putString("message", status);
		runner.request("me/feed", params, "POST", listener, null);
		return true;
	}

	private static AsyncFacebookRunner createRunner() {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			return null;
		}
		Facebook facebook = new Facebook(AndroidVersion.getAppId());
		facebook.setAccessToken(session.getAccessToken());
		// Date.getTime gives milliseconds since the epoch, which is the unit passed to
		// setAccessExpires here.
		facebook.setAccessExpires(session.getExpirationDate().getTime());
		return new AsyncFacebookRunner(facebook);
	}

	/**
	 * The feed rows of a Graph API answer {"data": [...]} as an HTML page.
	 */
	static String toHtml(String response) throws JSONException {
		StringBuffer html = new StringBuffer("<html><body><table>");
		JSONArray data = new JSONObject(response).getJSONArray("data");
		// Each element becomes one FacebookFeedItem string appended inside the table. An empty
		// data array yields only the empty table, and an answer without a data key throws
		// JSONException.
		for (int i = 0; i < data.length(); i++) {
			html.append(new FacebookFeedItem(data.getJSONObject(i)).toString());
		}
		return html.append("</table></body></html>").toString();
	}

	final void showFeed(String html) {
		// feedView is set only in onCreateView, so HTML that arrives before the view exists is not
		// shown.
		if (feedView != null) {
			feedView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	@Override
	public List getCustomIcons(Context context) {
		// Holds a single icon, whose click is handled by MessagesTabClickListener with this
		// fragment.
		List result = new ArrayList();
		ImageView messages = new ImageView(context);
		messages.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		messages.setBackgroundResource(R.drawable.rel_social_chat_ic_btn);
		messages.setOnClickListener(new MessagesTabClickListener(this));
		result.add(messages);
		return result;
	}
}
