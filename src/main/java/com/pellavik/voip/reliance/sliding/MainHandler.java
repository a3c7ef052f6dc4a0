/*
 * Runs messages for BaseSlidingFragmentActivity on the thread that created the activity. Message
 * 1, sent 50 ms after switchContent, slides the menu away to show the content. Message 3, sent by
 * onVersionAvailable, builds the upgrade dialog from the activity's latestVersion and
 * versionMessage fields, and only while its paused flag is false.
 */
package com.pellavik.voip.reliance.sliding;

import android.os.Handler;
import android.os.Message;

import com.pellavik.voip.dialog.YesNoDialogFragment;
import com.pellavik.voip.util.AndroidVersion;
import com.pellavik.voip.util.VersionUtils;

class MainHandler extends Handler {
    final BaseSlidingFragmentActivity activity;

    MainHandler(BaseSlidingFragmentActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.getSlidingMenu().showContent();
                break;

            case 3:
                // offer the upgrade unless the activity is paused
                if (VersionUtils.compareVersions(AndroidVersion.getVersion(), activity.latestVersion) == 0 && !activity.paused) {
                    activity.messageDialog = YesNoDialogFragment.newInstance("PellaVik " + activity.latestVersion + " is available!", activity.versionMessage,"Later" ,"Update", "flag_version_upgrade");
                    activity.messageDialog.show(activity.getSupportFragmentManager(), "dialog_upgrade");
                }
                break;
        }
    }
}
