/*
 * Sharing channels offered on the tell-friends list. Each constant supplies its icon, its title
 * and an apply action that runs with the hosting activity. SMS and Google+ pass a prepared message
 * to another app through an intent, and email opens the in-app invite form. Facebook stores a
 * pending status and closes the activity with a result code, while Twitter first asks for
 * confirmation in a dialog. No constant reads the adapter argument.
 */
package com.pellavik.voip.reliance.tellfriends;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.plus.PlusShare;
import com.pellavik.voip.R;
import com.pellavik.voip.reliance.option.IOption;
import com.pellavik.voip.reliance.option.OptionAdapter;
import com.pellavik.voip.reliance.social.facebook.FacebookFeedsFragment;
import com.jalvatra.util.Logger;

public enum TellFriendsOption implements IOption {


    SMS {
        @Override
        public void apply(FragmentActivity activity, OptionAdapter adapter) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The SMS body is the subject string and the body string joined by one space.
            intent.putExtra("sms_body", activity.getString(R.string.tellfriends_invite_subject) + " " + activity.getString(R.string.tellfriends_invite_body));
            // With this MIME type, ACTION_VIEW goes to a messaging app. If no app can start it,
            // the exception is logged and the tap does nothing further.
            intent.setType("vnd.android-dir/mms-sms");
            try {
                activity.startActivity(intent);
            } catch (Exception exc) {
                Logger.error(exc);
            }


        }

        @Override
        public int getIconRes() {
            return R.drawable.rel_tell_via_sms_btn;
        }

        @Override
        public int getTitle() {
            return R.string.tellfriends_sms;
        }
    },

    EMAIL {
        @Override
        public void apply(FragmentActivity activity, OptionAdapter adapter) {
            Intent i = new Intent(activity, TellFriendsEmailActivity.class);
            activity.startActivity(i);
        }

        @Override
        public int getIconRes() {
            return R.drawable.rel_tell_via_email_btn;
        }

        @Override
        public int getTitle() {
            return R.string.tellfriends_email;
        }
    },

    FACEBOOK {
        @Override
        public void apply(FragmentActivity activity, OptionAdapter adapter) {
            FacebookFeedsFragment.setPendingStatus("TalkNow - Try free international calls and host of other features with this new amazing app. Check out here http://www.talknow.example");
            // Nothing is posted here; the status is only stored, and the activity then finishes
            // with result code 20.
            activity.setResult(20);
            activity.finish();
        }

        @Override
        public int getIconRes() {
            return R.drawable.rel_tell_via_facebook_btn;
        }

        @Override
        public int getTitle() {
            return R.string.tellfriends_facebook;
        }
    },


    TWITTER {
        @Override
        public void apply(FragmentActivity activity, OptionAdapter adapter) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The app name is put into the question with String.format. Yes opens the tweet page
            // through TwitterPostClickListener, and No cancels the dialog.
            builder.setMessage(String.format(activity.getResources().getString(R.string.twitter_post_on_wall_question), activity.getResources().getString(R.string.app_name)))
                    .setPositiveButton(R.string.button_yes, new TwitterPostClickListener(this, activity))
                    .setNegativeButton(R.string.button_no, new CancelClickListener(this));
            builder.create().show();

        }

        @Override
        public int getIconRes() {
            return R.drawable.rel_tell_via_twitter_btn;
        }

        @Override
        public int getTitle() {
            return R.string.tellfriends_twitter;
        }
    },

    GOOGLE {
        @Override
        public void apply(FragmentActivity activity,OptionAdapter adapter) {
            Intent shareIntent = new PlusShare.Builder(activity)
                    .setType("text/plain")
                    .setText("TalkNow - Try free international calls and host of other features with this new amazing app. Check out here http://www.talknow.example")
                    .setContentUrl(Uri.parse("http://www.talknow.example"))
                    .getIntent();
            // The share is started for a result with request code 0, so the host activity receives
            // the outcome in onActivityResult.
            activity.startActivityForResult(shareIntent, 0);
        }

        @Override
        public int getIconRes() {
            return R.drawable.rel_tell_via_google_btn;
        }

        @Override
        public int getTitle() {
            return R.string.tellfriends_google;
        }
    };

    /**
     * The constants declare no fields, so describeContents reports no special contents and
     * writeToParcel writes nothing.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
