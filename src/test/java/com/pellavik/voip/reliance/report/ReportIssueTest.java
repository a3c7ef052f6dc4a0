/*
 * Checks the report-an-issue screen, reached from the main screen with an activated account
 * through MyProfileTest's helpers. It covers the category spinner's entries and the e-mail that
 * send hands to a chooser, with its subject, body and two log attachments. It also checks that a
 * blank report sends nothing.
 */
package com.pellavik.voip.reliance.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.myprofile.MyProfileTest;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportIssueTest {
	private ReportIssueActivity report;

	@Before
	public void openReportAnIssue() throws Exception {
		// These are the same positions MainScreenTest uses: settings entry 2 leads to help, and
		// help entry 4 is report an issue.
		BaseSlidingFragmentActivity main = MyProfileTest.openMainScreen("9876543210");
		MyProfileTest.openSetting(main, 2);
		report = (ReportIssueActivity) MyProfileTest.choose(main, 4).get();
	}

	/** The e-mail the app handed to the chooser last, or null. */
	private static Intent sentEmail() {
		// Drains every started intent from the application's queue and keeps the EXTRA_INTENT of
		// the last chooser. Other started activities are skipped, and because the queue is
		// drained, a second call finds it empty.
		Intent email = null;
		for (Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); started != null;
				started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
			if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
				email = (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT);
			}
		}
		return email;
	}

	@Test
	public void sendMailsTheIssueInItsCategoryWithTheLogsToSupport() throws Exception {
		Spinner categories = (Spinner) report.findViewById(R.id.report_spinner);
		List shown = new ArrayList();
		for (int i = 0; i < categories.getCount(); i++) {
			shown.add(categories.getItemAtPosition(i));
		}
		assertEquals(List.of("Calls", "Messages", "Balance and top-up", "Other"), shown);

		// Position 1 is "Messages", which becomes the last part of the subject.
		categories.setSelection(1);
		((EditText) report.findViewById(R.id.report_body)).setText("Messages arrive twice");
		report.findViewById(R.id.report_send).performClick();
		ShadowLooper.idleMainLooper();

		Intent email = sentEmail();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
		assertEquals("support@reports.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject joins a tag, the user's full number and the chosen category with colons.
		assertEquals("[MA]:919876543210:Messages", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Messages arrive twice", email.getStringExtra(Intent.EXTRA_TEXT));
		// The first attachment holds an ID line with the user's number, and the second is the app
		// log with SipManager entries. Both are read from disk through the Uri path.
		ArrayList<Uri> logs = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		String attached = new String(Files.readAllBytes(new File(logs.get(0).getPath()).toPath()));
		assertTrue(attached.contains("ID: 919876543210"));
		String appLog = new String(Files.readAllBytes(new File(logs.get(1).getPath()).toPath()));
		assertTrue(appLog.contains("SipManager"));
	}

	@Test
	public void aBlankReportIsNotSent() {
		((EditText) report.findViewById(R.id.report_body)).setText("  ");
		report.findViewById(R.id.report_send).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(sentEmail());
	}
}
