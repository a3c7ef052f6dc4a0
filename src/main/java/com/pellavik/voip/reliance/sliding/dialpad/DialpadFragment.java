/*
 * The main dialpad screen: typing a number triggers a delayed call rate lookup, the call button or
 * a contact picked from the chooser places a call, and the view shows the balance and a
 * missed-call badge on the call log button. Helper classes in this package reach its
 * package-private fields: the input listener and rate task share uiHandler, rateText and
 * progressBar, BadgeUpdater uses callLogBadge, and BalanceTextUpdater writes balanceText. The
 * notifier listener is removed in onDestroy and the balance listener in onDestroyView.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.dialer.widget.Dialpad;
import com.pellavik.voip.dialer.widget.DialpadCallback;
import com.pellavik.voip.features.balance.BalanceProvider;
import com.pellavik.voip.reliance.callog.CallLogActivity;
import com.pellavik.voip.reliance.sliding.contacts.ContactsChooserActivity;
import com.pellavik.voip.settings.NotificationListener;
import com.pellavik.voip.settings.NotificationManagement;
import com.pellavik.voip.settings.NotificationType;
import com.pellavik.voip.util.Analytics;
import com.pellavik.voip.util.BadgeView;
import com.jalvatra.contacts.Contact;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public class DialpadFragment extends Fragment implements NotificationListener {
	Dialpad dialpad;
	BadgeView callLogBadge;
	/**
	 * Created with the fragment; DialpadInputListener cancels and schedules rate lookups on it,
	 * and RateLookupTask posts the rate display to it.
	 */
	Handler	 uiHandler = new Handler();
	TextView rateText;
	ProgressBar progressBar;
	TextView balanceText;
	NotificationManagement callLogNotifier = new NotificationManagement();
    private BalanceTextUpdater  balanceListener;
	private BalanceProvider  balanceManager;

	final DialpadCallback dialpadListener = new DialpadInputListener(this);

	@Override
	public void onDestroy() {
		callLogNotifier.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// Missed call counts reach onCountChanged once registered; the listener is removed only in
		// onDestroy.
		callLogNotifier.addListener(this);
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(R.string.menu_dialpad);

		View view = inflater.inflate(R.layout.reliance_dialpad, null);

		callLogNotifier.addListener(this);
		dialpad = (Dialpad) view.findViewById(R.id.dialer_dialpad);
		dialpad.setOnlyDigits(true);
		dialpad.setSounds(true);
		dialpad.setListener(dialpadListener);

		rateText = (TextView) view.findViewById(R.id.dialpad_rate);
		progressBar = ((ProgressBar) view.findViewById(R.id.dialpad_progress));
		balanceText = (TextView) view.findViewById(R.id.dialpad_balance);

		balanceListener = new BalanceTextUpdater(this);
		balanceManager = VippieApplication.getFeatures().getBalanceProvider();
		balanceManager.addListener(balanceListener);
		// The current balance is shown at once; later changes arrive through BalanceTextUpdater.
		balanceText.setText(balanceManager.getBalance());

		View callButton = view.findViewById(R.id.dialpad_call);
		callButton.setOnClickListener(new CallButtonListener(this));

		View contactsView = view.findViewById(R.id.dialpad_call_from_contacts);
        contactsView.setOnClickListener(new ContactsPickerListener(this));

		final View callLog = view.findViewById(R.id.dialpad_callog);
		callLogBadge = new BadgeView(callLog.getContext(), callLog);
		callLogBadge.setBadgePosition(2);
		// The badge starts from the notifier's stored missed-call count instead of waiting for the
		// next change.
		updateMissedCalls(callLogNotifier.getCount(NotificationType.MISSED_CALLS));

        callLog.setOnClickListener(new CallLogListener(this));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		balanceManager.removeListener(balanceListener);
	}

	final void openContactsChooser() {
		Intent intent = new Intent(getActivity(), ContactsChooserActivity.class);
		// Request code 1 is the one onActivityResult checks.
		intent.putExtra("extra_show_mode", 2);
		startActivityForResult(intent, 1);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1 places a call; the contact under "contact" is called as
		// a paid call.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			Contact contact = (Contact) data.getParcelableExtra("contact");
			Analytics.logEvent("Dialpad", "CallFromContact;" + contact.toSipUri().getUser() + ";;;;;;;;");
			SipUri uri = contact.toSipUri();
			uri.setPaidCall(true);
			callUri(uri);
		}
	}

	/**
	 * SipCallManagerException is logged and swallowed, so callers get no sign of failure.
	 */
	final void callUri(SipUri uri) {
		SipCallManager callManager = VippieApplication.getSipManager().getCallManager();
		try {
			callManager.makeCall(getActivity(), uri, false);
		} catch (SipCallManagerException e) {
			Logger.error(e);
		}
	}

	private void updateMissedCalls(int missedCount) {
		// runOnUiThread runs the update at once on the UI thread or posts it there, so counts
		// reported from any thread touch the badge only on the UI thread.
		getActivity().runOnUiThread(new BadgeUpdater(this, missedCount));
	}

	final void openCallLog() {
		Intent intent = new Intent(getActivity(), CallLogActivity.class);
		startActivity(intent);
	}

    final void showOrCreateContact(String number) {
        // Asks the contacts app to show the contact with this number or offer to create one.
        Intent intent = new Intent(
                ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse(String.format("tel: %s", number)));

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

	@Override
	public void onCountChanged(NotificationType type, int count) {
		// Other notification types are ignored.
		if (type.equals(NotificationType.MISSED_CALLS))
			updateMissedCalls(count);
	}

    final void lookupRate(String number) {
		// The spinner stays visible until RateLookupTask.handleResult hides it; the user's own
		// number is sent as the origin.
		progressBar.setVisibility(View.VISIBLE);
		new RateLookupTask(this, VippieApplication.getSettings().getUserNumber(), number, getActivity()).execute();
	}

	final void showRate(String rate) {
		progressBar.setVisibility(View.GONE);
		rateText.setVisibility(View.VISIBLE);
		rateText.setText(rate);
	}
}
