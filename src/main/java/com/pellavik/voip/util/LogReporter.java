/*
 * Gathers diagnostics and offers them through an email chooser. A filtered logcat dump is written
 * under a header to a cache file, with a throwable's trace appended for exception reports. The
 * app's stored log is streamed to a second cache file. Both files are copied to a logs folder on
 * external storage and attached to a send-multiple intent. Plain reports run in a LogCollectTask
 * behind a progress dialog, while exception reports run on the caller's thread. The stored log
 * stream arrives asynchronously and is awaited on this object's monitor, which StreamCallback
 * notifies.
 */
package com.pellavik.voip.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.logging.FileLogStorage;
import com.jalvatra.logging.LogStorage;
import com.jalvatra.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class LogReporter {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * When non-null it is passed to logcat as -v followed by this value.
     */
    private String filterTag;
    /**
     * Appended to the logcat arguments after the filter tag, in order.
     */
    private String [] extraArgs;
    private LogProgressDialog dialogHelper;
    private LogCollectTask collectTask;
    private StreamCallback streamRequest;
    /**
     * Only used to start the chooser. When it is null, as after the no-argument constructor, the
     * email intent is built but not started.
     */
    private Context context;

    public LogReporter() {
    }

    public LogReporter(Context activityOrService) {
        this.context = activityOrService;
    }

    public void sendReport(String subject, String body) {
        sendExceptionReport(null, subject, body);
    }

    /**
     * Builds the caller part of the logcat arguments, which follows the fixed ones. Example:
     * filterTag x and extraArgs {a} give -v x a after *:S.
     */
    public void sendExceptionReport(Throwable t, String subject, String body) {
        ArrayList<String> cmdLine = new ArrayList<String>();
        if (this.filterTag != null) {
            cmdLine.add("-v");
            cmdLine.add(this.filterTag);
        }
        if (this.extraArgs != null) {
            for (String v: this.extraArgs) {
                cmdLine.add(v);
            }
        }
        // With a throwable, everything runs on the calling thread with no progress dialog, and the
        // trace follows the logcat text.
        if (t != null) {
            StringBuilder log = collectLogcat(cmdLine);
            appendThrowable(t, log);
            InputStream stream = openLogStream();
            try {
                sendLogFiles(log, stream, subject, body, true);
            }
            catch (Exception e) {
                Logger.warn(e);
            }
        }
        else {
            // The task is kept so cancelCollect can stop it; cmdLine becomes the task's single
            // varargs element.
            collectTask = (LogCollectTask) new LogCollectTask(this, subject, body).execute(cmdLine);
        }
    }

    /**
     * Writes the top-level summary, a Stack trace label and its frames, then each cause in turn as
     * a summary line plus frames, until getCause returns null.
     */
    private void appendThrowable(Throwable t, StringBuilder log) {
        appendThrowableSummary(t, log);
        log.append("Stack trace: ");
        log.append(LINE_SEPARATOR);
        appendStackElements(t, log);
        Throwable cause = t.getCause();
        while (cause != null) {
            appendThrowableSummary(cause, log);
            appendStackElements(cause, log);
            cause = cause.getCause();
        }
    }

    private void appendThrowableSummary(Throwable t, StringBuilder log) {
        log.append(LINE_SEPARATOR);
        log.append(t);
        log.append(LINE_SEPARATOR);
    }

    private void appendStackElements(Throwable t, StringBuilder log) {
        StackTraceElement[] trace = t.getStackTrace();
        if (trace != null) {
            for(StackTraceElement e: trace) {
                log.append(e.toString());
                log.append(LINE_SEPARATOR);
            }
        }
    }

    /**
     * Returns null unless the storage is a FileLogStorage. It flushes the storage, then holds this
     * object's monitor across readLogs and waits until StreamCallback sets done. wait releases the
     * monitor so the callback's notifyAll can run. Null is also returned when the read reports an
     * error, since stream stays null, and when the wait is interrupted.
     */
    final InputStream openLogStream() {
        LogStorage storage = VippieApplication.getLogStorage();
        if (storage instanceof FileLogStorage) {
            storage.flush();
            synchronized (this) {
                try {
                    streamRequest = new StreamCallback(this, this);
                    storage.readLogs(streamRequest);
                    // StreamCallback notifies this object once the stream or an error has arrived
                    while (!streamRequest.done) {
                        this.wait();
                    }
                    InputStream result = streamRequest.stream;
                    streamRequest = null;
                    return result;
                }
                catch (Exception e) {
                    Logger.error("Log storage input stream request failed: " + e);
                }
            }
        }
        return null;
    }

    /**
     * Runs logcat with -d so it exits after dumping the buffer, with time-stamped lines. The
     * filters keep three tags at info or debug level, and *:S silences all other tags. On
     * IOException the text read so far is returned, possibly empty.
     */
    StringBuilder collectLogcat(ArrayList<String>... params) {
        StringBuilder result = new StringBuilder();
        try {
            ArrayList<String> cmdLine = new ArrayList<String>();
            cmdLine.add("logcat");
            cmdLine.add("-d");
            cmdLine.add("-v");
            cmdLine.add("time");
            cmdLine.add("ActivityManager:I");
            cmdLine.add("PJSIP:D");
            cmdLine.add("Vippie:D");
            cmdLine.add("*:S");
            ArrayList<String> userParams = params != null && params.length > 0 ? params[0] : null;
            if (userParams != null) {
                cmdLine.addAll(userParams);
            }
            String[] cmdLineStrings = new String[cmdLine.size()];
            cmdLine.toArray(cmdLineStrings);
            java.lang.Process process = Runtime.getRuntime().exec(cmdLineStrings);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // readLine strips line endings, so each line gets the platform separator back.
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                result.append(line);
                result.append(LINE_SEPARATOR);
            }
            // Leave just the last 500000 characters
            trimLog(result);
        } catch (IOException e) {
            Logger.debug("CollectLogTask.doInBackground failed", e);
        }
        return result;
    }

    /**
     * Drops the oldest characters so at most 500000 remain. For example, 500120 characters lose
     * their first 120, and shorter logs are untouched.
     */
    private void trimLog(StringBuilder log) {
        int end = Math.max(log.length() - 500000, 0);
        if (end > 0) {
            log.delete(0, end);
        }
    }

    /**
     * Only a task still RUNNING is cancelled. A cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so dismissDialog is not reached on that path.
     */
    void cancelCollect() {
        if (collectTask != null && collectTask.getStatus() == AsyncTask.Status.RUNNING) {
            collectTask.cancel(true);
            collectTask = null;
        }
    }

    /**
     * Produces the user ID or not available, the current date, the device model with OS release,
     * and the package version, separated by line separators with none at the end.
     */
    private String buildReportHeader() {
        Context context = VippieApplication.getAppContext();
        StringBuffer buffer = new StringBuffer();
        String id = VippieApplication.getSettings().getUserId();
        buffer.append(String.format("ID: %s", id == null ? "not available" : id)).append(LINE_SEPARATOR);
        buffer.append(String.format("Date: %s", new java.util.Date())).append(LINE_SEPARATOR);
        buffer.append(String.format("Device: %s (%s)", android.os.Build.MODEL, android.os.Build.VERSION.RELEASE)).append(LINE_SEPARATOR);
        buffer.append(String.format("Package version: %s", getVersionName(context)));
        return buffer.toString();
    }

    /**
     * Falls back to ? when the package lookup throws NameNotFoundException.
     */
    private static String getVersionName(Context context) {
        String result = "?";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Writes the device log with its header to sys_log.txt and the app log stream to app_log.txt
     * in the cache directory, copies both to external storage, then launches the chooser. It
     * returns true once the chooser step is reached. A null stream leaves out the app log
     * attachment.
     */
    boolean sendLogFiles(StringBuilder deviceLog, InputStream appLogStream, String subject, String body, boolean interactive) {
        createEmailLogCallback();
        File deviceLogFile = writeLogFile(deviceLog, getCacheFilePath("sys_log.txt"));
        String appLogPath = getCacheFilePath("app_log.txt");
        File appLogFile = appLogStream != null ? copyToExternal(saveStream(appLogStream, appLogPath)) : null;

        launchEmailIntent(subject, body, copyToExternal(deviceLogFile), appLogFile);
        return true;
    }

    /**
     * Copies src into a logs directory under external storage, keeping its file name. If copying
     * fails, the error is logged and the destination File is still returned.
     */
    private File copyToExternal(File src) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/logs");
        dir.mkdirs();
        File dst = new File(dir, src.getName());
        FileChannel in = null, out = null;
        try {
            in = new FileInputStream(src).getChannel();
            out = new FileOutputStream(dst).getChannel();

            in.transferTo(0, in.size(), out);
            in.close();
            in = null;
            out.close();
            out = null;
        }
        catch (Exception e) {
            Logger.debug("Error when copying log file to external", e);
        }
        return dst;
    }

    /**
     * Attaches the device log first and the app log only when present, as file URIs under
     * EXTRA_STREAM. The message/rfc822 type targets mail handlers.
     */
    private void launchEmailIntent(String subject, String body, File deviceLogFile, File appLogFile) {
        Intent intent = null;

        intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@reports.example" });
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        ArrayList<Uri> logs = new ArrayList<Uri>();
        logs.add(Uri.fromFile(deviceLogFile));
        if (appLogFile != null)
            logs.add(Uri.fromFile(appLogFile));
        intent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, logs);
        if (context != null)
            context.startActivity(Intent.createChooser(intent, "Report issue by:"));
    }

    /**
     * Copies in 10240-byte blocks until read returns 0 or less, then closes both streams. Errors
     * are logged and the file is returned as far as it was written.
     */
    private File saveStream(InputStream in, String tempFilePath) {
        FileOutputStream fos = null;
        File logFile = new File(tempFilePath);
        try {
            fos = new FileOutputStream(logFile);
            int read;
            byte[] buffer = new byte[10240];
            while ((read = in.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
        }
        catch (Exception e) {
            Logger.debug(e);
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e1) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (Exception e) {
                }
            }
        }
        return logFile;
    }

    /**
     * Reads lines through LineReader and writes each one after the header with a bare newline; on
     * failure it logs and still returns the File.
     */
    private File writeLogFile(StringBuilder log, String tempFilePath) {
        File logFile = new File(tempFilePath);

        LineReader reader = new LineReader(log);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(logFile));
            writeReportHeader(writer);
            String line;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                writer.write(line);
                writer.write("\n");
            }
        }
        catch (Exception e) {
            Logger.debug(e);
        }
        finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) { /* nothing */ }
            }
        }
        return logFile;
    }

    /**
     * Puts one line break before the header and two after it, so the log text starts after a blank
     * line.
     */
    private void writeReportHeader(BufferedWriter writer) throws IOException {
        String header = buildReportHeader();
        writer.newLine();
        writer.write(header);
        writer.newLine();
        writer.newLine();
    }

    /**
     * The names are fixed, so each report overwrites the same two files in the application cache
     * directory.
     */
    private static String getCacheFilePath(String name) {
        return VippieApplication.getAppContext().getCacheDir() + File.separator + name;
    }

    private LogCallback createEmailLogCallback() {
        return null;
    }

    /**
     * Only the first call creates a dialog and shows it through GlobalDialog.
     */
    final synchronized void showProgressDialog(Context context) {
        if (dialogHelper == null) {
            dialogHelper = new LogProgressDialog(this);
            GlobalDialog.show(dialogHelper);
        }
    }

    /**
     * Does nothing when no dialog was ever created; dialogHelper is kept after dismissal.
     */
    public synchronized void dismissProgressDialog() {
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
    }
}
