/*
 * Handles signing in to a Google chat account and listing its contacts. onCreateView creates a
 * HubManager for the accounts and a SocialHubProvider for Google contacts. Its cursors come back
 * through GoogleCursorListener into the ContactAdapter. refresh switches between the sign-in form
 * and the contact list, and runs on every resume. Sign-in and sign-out only report account changes
 * to the hub, and GoogleAccountListener receives the hub's account events.
 */
package com.pellavik.voip.reliance.social.tabs;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.service.hub.HubListener;
import com.pellavik.voip.service.hub.HubManager;
import com.pellavik.voip.service.hub.SocialHubProvider;
import com.pellavik.voip.service.xmpp.Account;
import com.pellavik.voip.service.xmpp.AccountType;
import com.pellavik.voip.settings.adapter.ContactAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * Sign-in with a Google account (address and OAuth token, for Google's X-OAUTH2 login), then its contacts;
 * a contact opens the social chat with it.
 */
public class GoogleTabFragment extends Fragment {

	private HubManager hub;
	/**
	 * This is registered on the hub in onCreateView and removed in onDestroyView, so events stop
	 * once the view is gone.
	 */
	private final HubListener accountListener = new GoogleAccountListener(this);
	private SocialHubProvider cursorLoader;
	/**
	 * Package-visible so that GoogleContactClickListener can read the tapped row from it.
	 */
	ContactAdapter adapter;

	private View loginForm;
	private View contactsView;
	private EditText userInput;
	private EditText tokenInput;
	private TextView accountName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.account_google_title);
		View view = inflater.inflate(R.layout.reliance_google_tab, container, false);
		loginForm = view.findViewById(R.id.google_login_form);
		contactsView = view.findViewById(R.id.google_contacts_view);
		userInput = (EditText) view.findViewById(R.id.google_user);
		tokenInput = (EditText) view.findViewById(R.id.google_token);
		accountName = (TextView) view.findViewById(R.id.google_account_name);
		view.findViewById(R.id.google_sign_in).setOnClickListener(new GoogleSignInClickListener(this));
		view.findViewById(R.id.google_sign_out).setOnClickListener(new GoogleSignOutClickListener(this));

		hub = new HubManager();
		hub.addListener(accountListener);
		cursorLoader = new SocialHubProvider(AccountType.GOOGLE);
		cursorLoader.setListener(new GoogleCursorListener(this));
		// The adapter starts without a cursor and receives one only after cursorLoader reloads in
		// refresh.
		adapter = new ContactAdapter(getActivity(), null, cursorLoader);
		ListView list = (ListView) view.findViewById(R.id.google_contacts);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new GoogleContactClickListener(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The cursor is dropped on pause, and the refresh in onResume loads a new one.
		adapter.changeCursor((Cursor) null);
	}

	@Override
	public void onDestroyView() {
		// The listener is removed before the hub is shut down, so the fragment gets no callbacks
		// during shutdown.
		hub.removeListener(accountListener);
		hub.shutdown();
		cursorLoader.shutdown();
		super.onDestroyView();
	}

	/** Shows the sign-in form without a Google account, else the account's contacts. */
	final void refresh() {
		// The list is filtered by the ordinal of AccountType.GOOGLE, which is the code stored for
		// the account type.
		List accounts = hub.getAccounts(AccountType.GOOGLE.ordinal());
		boolean signedIn = !accounts.isEmpty();
		loginForm.setVisibility(signedIn ? View.GONE : View.VISIBLE);
		contactsView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
		if (signedIn) {
			// When several Google accounts exist, only the username of the first one is shown.
			accountName.setText(((Account) accounts.get(0)).getUsername());
			cursorLoader.reload();
		}
	}

	final void signIn() {
		String user = userInput.getText().toString().trim();
		String token = tokenInput.getText().toString().trim();
		// If either field is blank after trimming, nothing happens and no message is shown.
		if (user.length() > 0 && token.length() > 0) {
			Account account = Account.create(AccountType.GOOGLE);
			account.setUsername(user);
			// The OAuth token is stored in the account's password field.
			account.setPassword(token);
			account.setDisplayName(user);
			hub.notifyAdded(account);
		}
	}

	final void signOut() {
		// Every stored Google account is reported as removed, not only the one that is shown.
		for (Iterator it = hub.getAccounts(AccountType.GOOGLE.ordinal()).iterator(); it.hasNext();) {
			hub.notifyRemoved((Account) it.next());
		}
	}
}
