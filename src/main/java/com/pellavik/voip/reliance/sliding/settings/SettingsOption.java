/*
 * Entries of the settings menu: each constant gives a title string, an icon drawable and an action
 * run when chosen. Profile and tell-friends open new activities, while help swaps the sliding
 * screen's content for an options fragment listing the help entries.
 */
package com.pellavik.voip.reliance.sliding.settings;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.myprofile.MyProfileActivity;
import com.pellavik.voip.reliance.option.IOption;
import com.pellavik.voip.reliance.option.OptionAdapter;
import com.pellavik.voip.reliance.option.OptionsFragment;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.reliance.sliding.help.HelpOption;
import com.pellavik.voip.reliance.tellfriends.TellFriendsActivity;

public enum SettingsOption implements IOption {
  MY_PROFILE {
    @Override
    public int getTitle() {
      return R.string.settings_my_profile;
    }

    @Override
    public int getIconRes() {
      return R.drawable.rel_settings_my_profile_btn;
    }

    @Override
    public void apply(FragmentActivity activity, OptionAdapter adapter) {
      // Opens the profile screen as a plain new activity with no result expected.
      activity.startActivity(new Intent(activity, MyProfileActivity.class));
    }
  },
  TELL_FRIENDS {
    @Override
    public int getTitle() {
      return R.string.settings_tell_friends;
    }

    @Override
    public int getIconRes() {
      return R.drawable.rel_settings_tell_friends_btn;
    }

    @Override
    public void apply(FragmentActivity activity, OptionAdapter adapter) {
      // Started for a result with request code 0; the answer comes back to the activity's
      // onActivityResult.
      activity.startActivityForResult(new Intent(activity, TellFriendsActivity.class), 0);
    }
  },
  HELP {
    @Override
    public int getTitle() {
      return R.string.settings_help;
    }

    @Override
    public int getIconRes() {
      return R.drawable.rel_settings_help_btn;
    }

    // Needs a BaseSlidingFragmentActivity host; any other FragmentActivity fails here with a
    // ClassCastException.
    @Override
    public void apply(FragmentActivity activity, OptionAdapter adapter) {
      ((BaseSlidingFragmentActivity) activity).switchContent(OptionsFragment.newInstance(R.string.settings_help, HelpOption.values()));
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes no data; describeContents likewise reports no special objects.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }
}
