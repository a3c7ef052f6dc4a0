/*
 * Exercises the main screen reached with an activated account: the sliding menu and its entries,
 * the first-run tour, the menu's account line and chat badge, the dialpad with its rate lookup and
 * call buttons, the settings and help lists, the conference bridge and the top-up page. Tests open
 * the screen through the shared openTheMainScreen, act on views and idle the main looper. They
 * then read either view state or the next activity the screen started. Started intents wait in a
 * queue and each lastStarted call takes one, so tests read it right after the action they check.
 */
package com.pellavik.voip.reliance.sliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.Start;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.backend.BackendServer;
import com.pellavik.voip.features.balance.TopUpActivity;
import com.pellavik.voip.reliance.calling.CallActivity;
import com.pellavik.voip.reliance.calling.ConferenceBridgeActivity;
import com.pellavik.voip.reliance.callog.CallLogActivity;
import com.pellavik.voip.reliance.chat.ChatThreadsFragment;
import com.pellavik.voip.reliance.myprofile.MyProfileActivity;
import com.pellavik.voip.reliance.report.ReportIssueActivity;
import com.pellavik.voip.reliance.sliding.contacts.ContactsChooserActivity;
import com.pellavik.voip.reliance.sliding.contacts.ContactsTabFragment;
import com.pellavik.voip.reliance.sliding.dialpad.DialpadFragment;
import com.pellavik.voip.reliance.sliding.help.HelpOption;
import com.pellavik.voip.reliance.sliding.help.MobileTourFragment;
import com.pellavik.voip.reliance.sliding.settings.SettingsOption;
import com.pellavik.voip.reliance.social.LivechatSingleThreadActivity;
import com.pellavik.voip.reliance.social.SocialFragmentRegistry;
import com.pellavik.voip.reliance.tellfriends.TellFriendsActivity;
import com.jalvatra.contacts.Contact;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.SipUri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Full number as the backend keys it: country code 91 followed by the local number passed to
	 * Start.activate.
	 */
	public static final String USER = "919876543210";
	private BackendServer backend;
	private BaseSlidingFragmentActivity main;

	/** From the launcher with an activated account to the main screen, its services running. */
	public static BaseSlidingFragmentActivity openTheMainScreen() throws Exception {
		return (BaseSlidingFragmentActivity) Start.openMainScreen();
	}

	@Before
	public void activate() throws Exception {
		// Every test activates the account first; the neutral versions and the empty broadcast
		// keep the upgrade dialog and notification text out unless a test sets them.
		Start.activate("91", "9876543210", "India");
		backend = Start.backend;
		backend.setVersions("1.0", "", "");
		backend.setBroadcast("");
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started-activity intent from the shadow's queue, or null when none is left.
	 */
	private Intent lastStarted() {
		return Shadows.shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Asserts that the next started activity is the call screen and returns the number inside its
	 * EXTRA_CALL_URI SIP URI.
	 */
	private String calledNumber() {
		Intent call = lastStarted();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		return ((SipUri) call.getParcelableExtra("EXTRA_CALL_URI")).getNumber();
	}

	/**
	 * Simulates a press as a down event followed by an up event at position 0,0, then idles the
	 * looper so the key's effect is applied.
	 */
	private void tap(View key) {
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Maps each character to its key by subtracting '0'; a character other than a digit indexes
	 * outside the array and throws.
	 */
	private void dial(String number) {
		int[] keys = { R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3, R.id.dialpad_btn_4,
				R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7, R.id.dialpad_btn_8, R.id.dialpad_btn_9 };
		for (int i = 0; i < number.length(); i++) {
			tap(main.findViewById(keys[number.charAt(i) - '0']));
		}
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theMainScreenShowsTheDialpadAndItsMenuButtonSlidesTheMenu() throws Exception {
		main = openTheMainScreen();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.base_frame) instanceof DialpadFragment);
		assertEquals(main.getString(R.string.menu_dialpad), text(R.id.top_action_bar_title));
		// the first main screen of the process opens the menu after 100 ms
		assertFalse(main.findViewById(R.id.menu_frame).isShown());
		// The menu is hidden at first and shown once 100 ms have passed.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(main.findViewById(R.id.menu_frame).isShown());
		// The left action bar button toggles the menu closed and then open again.
		click(R.id.top_action_bar_left);
		assertFalse(main.findViewById(R.id.menu_frame).isShown());
		click(R.id.top_action_bar_left);
		assertTrue(main.findViewById(R.id.menu_frame).isShown());
	}

	@Test
	public void theTourOpensOnTheAccountsFirstRunOnly() throws Exception {
		main = openTheMainScreen();
		// On the account's first run the main screen starts the tour, which is then built from
		// that same intent.
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(MobileTourFragment.class.getName(), intent.getComponent().getClassName());
		ActivityController tourScreen = Robolectric.buildActivity(MobileTourFragment.class, intent).setup();
		MobileTourFragment tour = (MobileTourFragment) tourScreen.get();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.mobile_tour_pager);
		ImageView dots = (ImageView) tour.findViewById(R.id.mobile_tour_dots);
		// The tour has eight pages, and moving to the last one sets the dots image to the eighth
		// dots drawable.
		assertEquals(8, pager.getAdapter().getCount());
		pager.setCurrentItem(7);
		assertEquals(R.drawable.tour_dot_8, Shadows.shadowOf(dots.getDrawable()).getCreatedFromResId());
		// a rotation makes the pages anew
		tour = (MobileTourFragment) tourScreen.recreate().get();
		pager = (ViewPager) tour.findViewById(R.id.mobile_tour_pager);
		// Walks the pager's attached children after recreation and records each page's picture.
		// The last page's picture can only be among them if the pager came back at or next to the
		// last page.
		List shown = new ArrayList();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// each page: the fragment's frame, its layout, the picture
			ImageView picture = (ImageView) ((ViewGroup) ((ViewGroup) pager.getChildAt(i)).getChildAt(0)).getChildAt(0);
			shown.add(Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
		}
		assertTrue(shown.contains(R.drawable.tour8));
		tour.findViewById(R.id.mobile_tour_close).performClick();
		assertTrue(tour.isFinishing());

		// A new process with the same account must not start the tour again.
		Start.newProcess();
		main = openTheMainScreen();
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theMenuShowsTheAccount() throws Exception {
		// A balance of 12.5 must show as "USD 12.50", with two decimals and the currency in front.
		backend.setBalance(USER, 12.5);
		backend.setBroadcast("Free calls this weekend");
		main = openTheMainScreen();
		assertEquals("Asha Rao", text(R.id.menu_full_name));
		assertEquals("USD 12.50", text(R.id.menu_blanace));
		// The status line first reads Connected and switches to the last notification after 5
		// seconds.
		assertEquals("Connected", text(R.id.menu_notofications));
		// 5 s later the line shows the last notification
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("Free calls this weekend", text(R.id.menu_notofications));

		// a SIP MESSAGE comes in
		PJSIPWrapper.receiveMessage("sip:915550001@sip.pellavik.example", "Hi Asha");
		ShadowLooper.idleMainLooper();
		TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.menu_chat_btn).getParent()).getChildAt(1);
		assertTrue(badge.isShown());
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void eachMenuEntryOpensItsScreen() throws Exception {
		main = openTheMainScreen();
		// settings, notifications, conference and balance: see their own tests
		int[] entries = { R.id.menu_chat_btn, R.id.menu_contact_btn, R.id.menu_social_hub_btn, R.id.menu_dialer_btn };
		// Each menu entry is paired by index with the fragment class it must put into the base
		// frame; the social hub's class is taken from the registry.
		Class[] contents = { ChatThreadsFragment.class, ContactsTabFragment.class, new SocialFragmentRegistry().getCurrentFragment().getClass(),
				DialpadFragment.class };
		for (int i = 0; i < entries.length; i++) {
			// The menu is opened again before each click because the previous entry closed it.
			main.getSlidingMenu().showMenu();
			click(entries[i]);
			assertEquals(contents[i], main.getSupportFragmentManager().findFragmentById(R.id.base_frame).getClass());
			// the menu closes after 50 ms
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			assertFalse(main.findViewById(R.id.menu_frame).isShown());
		}
		click(R.id.menu_avatar);
		assertEquals(MyProfileActivity.class.getName(), lastStarted().getComponent().getClassName());
	}

	@Test
	public void theDialpadTakesTheNumberShowsItsRateAndCallsIt() throws Exception {
		main = openTheMainScreen();
		// Backspace removes the trailing 7, leaving "0915550002"; formatting characters are
		// stripped from the displayed number before the comparison.
		dial("09155500027");
		tap(main.findViewById(R.id.dialpad_btn_bckspace));
		assertEquals("0915550002", text(R.id.dialpad_number).replaceAll("[^0-9]", ""));
		// the rate is looked up 2 s after the last key
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// The rate is looked up only after 2 seconds without a key press.
		assertEquals("Call rate 0.05 USD/min", text(R.id.dialpad_rate));

		click(R.id.dialpad_call);
		assertEquals("0915550002", calledNumber());
	}

	@Test
	public void shortNumbersGetNoRateAndOverlongOnesAreNotCalled() throws Exception {
		main = openTheMainScreen();
		// Discards the tour intent started on first run, so the null check at the end refers only
		// to the call attempt.
		lastStarted();
		dial("091");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Three digits are too short for a lookup, so neither the rate nor its progress indicator
		// is shown.
		assertFalse(main.findViewById(R.id.dialpad_rate).isShown());
		assertFalse(main.findViewById(R.id.dialpad_progress).isShown());

		// These sixteen digits follow the three already entered, nineteen in all, and the call is
		// refused with a dialog instead of opening the call screen.
		dial("1234567890123456");
		click(R.id.dialpad_call);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("aaa") instanceof DialogFragment);
		assertNull(lastStarted());
	}

	@Test
	public void theDialpadsButtonsOpenContactsAndTheCallLog() throws Exception {
		// A contact stored with a plus-prefixed number is handed back as the chooser's result, and
		// the call uses that number unchanged.
		long id = Start.contacts.addContact("Ravi Kumar", "+915550007");
		main = openTheMainScreen();
		click(R.id.dialpad_call_from_contacts);
		Intent chooser = lastStarted();
		assertEquals(ContactsChooserActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals(2, chooser.getIntExtra("extra_show_mode", 0));
		Contact ravi = VippieApplication.getContactsRepository().findContactById(id);
		// receiveResult delivers the chosen contact as if the chooser had returned RESULT_OK.
		Shadows.shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("contact", ravi));
		ShadowLooper.idleMainLooper();
		assertEquals("+915550007", calledNumber());

		click(R.id.dialpad_callog);
		assertEquals(CallLogActivity.class.getName(), lastStarted().getComponent().getClassName());

		dial("0915550002");
		click(R.id.dialpad_add_contact_btn);
		Intent add = lastStarted();
		assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, add.getAction());
		// The add-contact intent carries the dialled number grouped with hyphens after "tel: ".
		assertEquals("tel: 091-555-0002", add.getDataString());
	}

	/**
	 * Opens settings from the menu, then clicks the given positions in turn, each time on the list
	 * currently on screen because a click can replace it. Returns the list shown at the end; with
	 * no positions that is the settings list itself.
	 */
	private ListView openTheList(int... entries) {
		main.getSlidingMenu().showMenu();
		click(R.id.menu_settings_btn);
		ListView list = null;
		for (int entry : entries) {
			list = (ListView) main.findViewById(android.R.id.list);
			Shadows.shadowOf(list).performItemClick(entry);
			ShadowLooper.idleMainLooper();
		}
		return (ListView) main.findViewById(android.R.id.list);
	}

	/**
	 * Copies the adapter's items in order, for comparison with an enum's values.
	 */
	private List items(ListView list) {
		List items = new ArrayList();
		for (int i = 0; i < list.getCount(); i++) {
			items.add(list.getItemAtPosition(i));
		}
		return items;
	}

	@Test
	public void settingsAndHelpListTheirEntries() throws Exception {
		main = openTheMainScreen();
		ListView settings = openTheList();
		assertEquals(main.getString(R.string.menu_preferences), text(R.id.top_action_bar_title));
		// The settings list shows the SettingsOption values in declaration order, and positions 0
		// and 1 open the profile and tell-friends screens.
		assertEquals(Arrays.asList(SettingsOption.values()), items(settings));
		Shadows.shadowOf(settings).performItemClick(0);
		assertEquals(MyProfileActivity.class.getName(), lastStarted().getComponent().getClassName());
		Shadows.shadowOf(settings).performItemClick(1);
		assertEquals(TellFriendsActivity.class.getName(), lastStarted().getComponent().getClassName());
		// Settings position 2 opens the help list.
		ListView help = openTheList(2);
		assertEquals(main.getString(R.string.settings_help), text(R.id.top_action_bar_title));
		assertEquals(Arrays.asList(HelpOption.values()), items(help));
		Shadows.shadowOf(help).performItemClick(0);
		ShadowLooper.idleMainLooper();
		// Help position 0 calls the short code right away.
		assertEquals("*00000", calledNumber());
		Shadows.shadowOf(help).performItemClick(1);
		assertEquals(MobileTourFragment.class.getName(), lastStarted().getComponent().getClassName());
		Shadows.shadowOf(help).performItemClick(2);
		assertEquals(LivechatSingleThreadActivity.class.getName(), lastStarted().getComponent().getClassName());
		Shadows.shadowOf(help).performItemClick(4);
		assertEquals(ReportIssueActivity.class.getName(), lastStarted().getComponent().getClassName());
		// Position 3 does not call at once: it shows a confirmation dialog, and only its yes
		// button calls the stored customer care number.
		Shadows.shadowOf(help).performItemClick(3);
		ShadowLooper.idleMainLooper();
		DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("flag_customer_care");
		assertEquals(main.getString(R.string.customer_care_info), ((TextView) confirm.getView().findViewById(R.id.dialog_body)).getText().toString());
		confirm.getView().findViewById(R.id.dialog_yes).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(VippieApplication.getSettings().getCustomerCareNumber(), calledNumber());
	}

	@Test
	public void theConferenceBridgeCalls1090() throws Exception {
		main = openTheMainScreen();
		click(R.id.menu_conf_btn);
		// The bridge screen is built from the intent the menu started, and its continue button
		// places the call.
		Activity bridge = (Activity) Robolectric.buildActivity(ConferenceBridgeActivity.class, lastStarted()).setup().get();
		bridge.findViewById(R.id.reg_info_continue_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1090", calledNumber());
	}

	/** The host's WebView: it keeps what the page posted. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Filled by postUrl instead of loading the page, so the test can replay the request
		 * itself.
		 */
		String url;
		byte[] postData;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			this.url = url;
			this.postData = postData;
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void theTopUpPageOpensWithTheUsersCredentials() throws Exception {
		backend.setBalance(USER, 3);
		main = openTheMainScreen();
		click(R.id.menu_blanace);
		TopUpActivity topUp = (TopUpActivity) Robolectric.buildActivity(TopUpActivity.class, lastStarted()).setup().get();
		PostingWebView page = (PostingWebView) Shadow.extract(topUp.findViewById(R.id.web_view_screen));
		assertEquals(backend.getBaseUrl() + "/add-credit", page.url);
		// what the WebView posts, the page answers
		HttpURLConnection connection = (HttpURLConnection) new URL(page.url).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(page.postData);
		// The "\\A" delimiter makes next() return the whole stream as one token.
		String html = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html, html.contains("Asha Rao (" + USER + ")"));
		assertTrue(html, html.contains("Balance: USD 3.00"));
		assertEquals(3.0, backend.getBalance(USER), 0);
	}
}
