/*
 * Defines the help menu entries as enum constants. Each one supplies a title string, an icon and
 * an apply action run with the hosting activity. TEST_CALL places a call, TIPS opens the image
 * tour, LIVE_CHAT and REPORT_ISSUE start their screens, and CUSTOMER_CARE asks the host for a
 * dialog. Every constant's writeToParcel writes nothing, so a parcel carries no data for it. The
 * static dial helper starts a call to any given number.
 */
package com.pellavik.voip.reliance.sliding.help;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.option.IOption;
import com.pellavik.voip.reliance.option.OptionAdapter;
import com.pellavik.voip.reliance.report.ReportIssueActivity;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.social.LivechatSingleThreadActivity;
import com.pellavik.voip.util.Analytics;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

public enum HelpOption implements IOption {
  TEST_CALL {
    @Override
    public int getTitle() {
      return R.string.help_test_call;
    }

    @Override
    public int getIconRes() {
      return R.drawable.rel_help_test_call_btn;
    }

    @Override
    public void apply(FragmentActivity activity, OptionAdapter adapter) {
      // Every action except REPORT_ISSUE logs an analytics event before acting.
      Analytics.logEvent("Help", "Test Call;;;;;;;;;;");
      // The URI is built from a fixed dial string with a null second part.
      SipUri sipUri = new SipUri("*00000",null);
      final SipCallManager sipManager = VippieApplication.getSipManager().getCallManager();

      try {
        // A SipCallException is logged and the action returns normally.
        sipManager.makeCall(activity, sipUri, false);
      } catch (SipCallException e) {
        Logger.error(e);
      }
    }

    @Override
    public int describeContents() {
      // 0 declares no special contents such as file descriptors.
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
  },
  TIPS {
    @Override
    public int getTitle() {
      return R.string.help_tips;
    }

    @Override
    public int getIconRes() {
      return R.drawable.rel_help_tips_btn;
    }

    @Override
    public void apply(FragmentActivity activity, OptionAdapter adapter) {
      Analytics.logEvent("Help", "Mobile Tour;;;;;;;;;;");
      // Opens MobileTourFragment, which is an activity, without the FULLSCREEN extra, so the
      // regular tour layout is used.
      activity.startActivity(new Intent(activity, MobileTourFragment.class));
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
  },
  LIVE_CHAT {
    @Override
    public int getTitle() {
      return R.string.help_live_chat;
    }

    @Override
    public int getIconRes() {
      return R.drawable.rel_help_live_chat_btn;
    }

    @Override
    public void apply(FragmentActivity activity, OptionAdapter adapter) {
      Analytics.logEvent("Help", "Live Chat;;;;;;;;;;");
      activity.startActivity(new Intent(activity, LivechatSingleThreadActivity.class));
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
  },
  CUSTOMER_CARE {
    @Override
    public int getTitle() {
      return R.string.help_customer_care;
    }

    @Override
    public int getIconRes() {
      return R.drawable.rel_help_customer_care_btn;
    }

    @Override
    public void apply(FragmentActivity activity, OptionAdapter adapter) {
      Analytics.logEvent("Help", "Customer Care;;;;;;;;;;");
      // All texts come from the application context's resources. The cast requires the host to be
      // a BaseSlidingFragmentActivity. Four texts and the "flag_customer_care" string are passed
      // to showMessageDialog.
      Resources resources = VippieApplication.getAppContext().getResources();
      ((BaseSlidingFragmentActivity)activity).showMessageDialog(resources.getText(R.string.help_customer_care).toString(),
              resources.getText(R.string.customer_care_info).toString(),
              resources.getText(R.string.registration_continue).toString(), resources.getText(R.string.audio_recorder_cancel).toString(),
              "flag_customer_care");
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
  },
  REPORT_ISSUE {
    @Override
    public int getTitle() {
      return R.string.help_report_an_issue;
    }

    @Override
    public int getIconRes() {
      return R.drawable.rel_help_report_btn;
    }

    @Override
    public void apply(FragmentActivity activity, OptionAdapter adapter) {
      // Opens the report screen directly, with no analytics event.
      activity.startActivity(new Intent(activity, ReportIssueActivity.class));
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
  };

  /**
   * Unlike TEST_CALL, this uses startCall and catches nothing.
   */
  public static void dial(Activity activity, String number, boolean video) {
    SipUri sipUri = new SipUri(number, null);

    final SipCallManager sipManager = VippieApplication.getSipManager().getCallManager();
    sipManager.startCall(activity, sipUri);
  }
}
