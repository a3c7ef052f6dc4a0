/*
 * Runs log collection off the main thread. The progress dialog is shown before work starts, the
 * device log and the stored app log stream are gathered and handed to the reporter for sending in
 * the background, and the dialog is dismissed afterwards whatever the result.
 */
package com.pellavik.voip.util;

import android.content.Context;
import android.os.AsyncTask;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;

class LogCollectTask extends AsyncTask<ArrayList<String>, Void, Boolean> {

    final LogReporter reporter;
    private String subject;
    private String body;

    public LogCollectTask(LogReporter reporter, String subject, String body) {

        this.reporter = reporter;
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected void onPreExecute() {
        Context context = VippieApplication.getAppContext();
        reporter.showProgressDialog(context);
    }

    @Override
    protected Boolean doInBackground(ArrayList<String>... params) {
        Logger.info("Started log collecting...");
        StringBuilder log = reporter.collectLogcat(params);
        InputStream stream = reporter.openLogStream();
        Logger.info("Log collected");

        try {
            return reporter.sendLogFiles(log, stream, subject, body, false);
        }
        catch (Exception e) {
            Logger.debug(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Anyway dismiss the dialog
        reporter.dismissProgressDialog();
    }

}
