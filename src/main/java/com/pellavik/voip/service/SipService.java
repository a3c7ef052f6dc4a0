/*
 * Runs the SIP core inside an Android service and hands out one PjsipRemoteService binder to
 * clients. onCreate goes foreground and starts a dedicated HandlerThread whose ServiceHandler
 * receives INIT, DEINIT and FINISH messages. onStartCommand either updates the notification or
 * asks for INIT, and the three schedule methods keep those requests consistent: an INIT waits
 * behind a queued DEINIT through initPending, an INIT drops queued FINISH messages, and a FINISH
 * is not queued while an INIT is. init acquires wifi locks, registers the DEINIT receiver, and
 * brings up the native core, timer and audio controller; deinit undoes them and then replays a
 * deferred INIT.
 */
package com.pellavik.voip.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.reliance.sliding.BaseSlidingFragmentActivity;
import com.pellavik.voip.service.sip.PjsipRemoteService;
import com.pellavik.voip.service.sip.SipException;
import com.pellavik.voip.service.sip.PjsipManager;
import com.pellavik.voip.util.ForegroundNotifier;
import com.jalvatra.audio.AudioController;
import com.jalvatra.util.Logger;
import com.jalvatra.util.TimerWrapper;

/**
 * SIP Service, it initializes the SIP core and exposes it through a binder.
 */
public class SipService extends Service {

    /**
     * Static, so the lock outlives a single service instance in the process; it is created only
     * while the field is null and set back to null only after a held lock is released.
     */
    private static WifiManager.WifiLock wifiFullLock;

    /**
     * Handled exactly like wifiFullLock, but in high-performance mode.
     */
    private static WifiManager.WifiLock wifiHighPerfLock;

    /**
     * Action of the broadcast built by createDeinitIntent and the one action the receiver from
     * registerActionReceiver is filtered on.
     */
    static final String DEINIT_ACTION = SipService.class.getName() + ".SERVICE_DEINIT";

    /**
     * onStartCommand treats a start with this action as a notification update instead of an INIT
     * request.
     */
    private static final String SHOW_NOTIFICATION_ACTION = SipService.class.getName() + ".SHOW_NOTIFICATION";

    /**
     * Set when INIT is asked for while a DEINIT is still queued; deinit replays the INIT after
     * teardown, and scheduleDeinit clears the flag so a newer DEINIT cancels a waiting INIT.
     */
    private boolean initPending;

    /**
     * Created in onCreate, so scheduleInit, scheduleDeinit, scheduleFinish and broadcastAction
     * must not run before it.
     */
    private ServiceHandler handler;

    private BroadcastReceiver receiver;

    private AudioController audioController;

    /**
     * Returned from every onBind, so all bound clients share this single instance.
     */
    private final PjsipRemoteService binder = new PjsipRemoteService();

    private ForegroundNotifier notificationHelper;

    /**
     * Started in onCreate and quit in onDestroy; the null check in onCreate reuses a thread that
     * is already running.
     */
    private HandlerThread handlerThread = null;

    /**
     * Only builds the intent; the caller must broadcast it. The delay is carried as the int extra
     * "delay".
     */
    public static Intent createDeinitIntent(int delay) {
        Intent intent = new Intent(DEINIT_ACTION);
        intent.putExtra("delay", delay);
        return intent;
    }

    /**
     * Routes the request through startService with SHOW_NOTIFICATION_ACTION, so the service itself
     * updates its foreground notification and no INIT is scheduled. Null strings are left out and
     * read back as null. activityClass must be a class name resolvable by Class.forName, or the
     * update is skipped.
     */
    public static void showNotification(Context context, int statusIconId, String title, String text, String tickerText, String activityClass,
            int activityFlags, Bundle activityExtras) {
        Intent serviceIntent = new Intent(context, SipService.class);
        serviceIntent.setAction(SipService.SHOW_NOTIFICATION_ACTION);
        serviceIntent.putExtra("icon_res_id", statusIconId);
        if (title != null)
            serviceIntent.putExtra("title", title);
        if (text != null)
            serviceIntent.putExtra("text", text);
        if (tickerText != null)
            serviceIntent.putExtra("ticker_text", tickerText);
        if (activityClass != null)
            serviceIntent.putExtra("activity", activityClass);
        serviceIntent.putExtra("activity_flags", activityFlags);
        if (activityExtras != null) {
            serviceIntent.putExtra("activity_extras", activityExtras);
        }
        context.startService(serviceIntent);
    }

    /**
     * The icon falls back to the inactive icon. Any failure, such as a null or unknown activity
     * name making Class.forName throw, is caught and logged, and the current notification stays as
     * it was.
     */
    private void showNotificationFromIntent(Intent intent) {
        try {
            int statusIconId = intent.getIntExtra("icon_res_id", R.drawable.icon_inactive);
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            String tickerText = intent.getStringExtra("ticker_text");
            Class<?> activity = Class.forName(intent.getStringExtra("activity"));
            int activityFlags = intent.getIntExtra("activity_flags", 0);
            Bundle activityExtras = intent.getBundleExtra("activity_extras");

            notificationHelper.startForegroundNotification(statusIconId, title, text, tickerText, activity, activityFlags, activityExtras);
        } catch (final Throwable th) {
            Logger.debugException("SipService show notification error: " + th, th);
        }
    }

    /**
     * Does nothing while a receiver is registered. On failure it resets the field so a later init
     * can try again.
     */
    private void registerActionReceiver() {
        if (receiver == null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(DEINIT_ACTION);
                receiver = new DelayReceiver(this);
                registerReceiver(receiver, intentFilter);
            } catch (final Exception e) {
                Logger.error("SipService error while registering receiver");
                receiver = null;
            }
        }
    }

    /**
     * Clears the field even when unregistering throws, so the next registerActionReceiver can
     * register a fresh receiver.
     */
    private void unregisterActionReceiver() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (final Exception e) {
                Logger.error("SipService error while unregistering receiver");
            }
            receiver = null;
        }
    }

    @Override
    public synchronized void onCreate() {
        Logger.info("SipService: onCreate pid: " + android.os.Process.myPid());
        super.onCreate();
        notificationHelper = new ForegroundNotifier(this);
        String name = getString(R.string.app_name);
        notificationHelper.startForegroundNotification(R.drawable.icon_inactive, name, "", null, BaseSlidingFragmentActivity.class, 0,
                null);
        installCrashHandler();
        if (handlerThread == null) {
            handlerThread = new HandlerThread("SipServiceThread", 0);
            handlerThread.start();
        }
        handler = new ServiceHandler(this, handlerThread.getLooper());
    }

    // handler messages: 1 = INIT, 2 = DEINIT, 3 = FINISH
    private synchronized void scheduleInit() {
        if (handler.hasMessages(3)) {
            Logger.debug("SipService removed FINISH requests");
            handler.removeMessages(3);
        }
        if (handler.hasMessages(2)) {
            initPending = true;
            Logger.debug("SipService INIT will be scheduled after pending DEINIT will be finished");
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Clearing initPending first means a newer DEINIT cancels a deferred INIT. Only one DEINIT is
     * queued at a time; a second request while one is pending is logged and dropped, and the first
     * one keeps its delay. The delay is in milliseconds, as sendEmptyMessageDelayed takes it.
     */
    synchronized void scheduleDeinit(int delay) {
        Logger.debug("SipService scheduling DEINIT - delay:" + delay);
        initPending = false;
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessageDelayed(2, delay);
            Logger.debug("SipService scheduled DEINIT");
        } else {
            Logger.error("SipService DEINIT already scheduled");
        }
    }

    /**
     * Together with scheduleInit removing queued FINISH messages, a queued INIT wins over FINISH
     * whichever request comes first.
     */
    final synchronized void scheduleFinish() {
        Logger.debug("SipService scheduling FINISH");
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(3);
            Logger.debug("SipService scheduled finish");
        } else {
            Logger.debug("SipService FINISH not scheduled because of pending INIT");
        }
    }

    /**
     * Wraps whatever default handler is current instead of discarding it; the previous handler
     * goes to LoggingExceptionHandler. This runs on every onCreate.
     */
    private void installCrashHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new LoggingExceptionHandler(this, defaultHandler));
    }

    private boolean isCoreInited() {
        return PjsipManager.isInitialized();
    }

    /**
     * Tears down directly on the calling thread rather than through a DEINIT message, because the
     * handler thread is quit right after and any messages still queued on it are discarded.
     */
    @Override
    public void onDestroy() {
        Logger.verbose("SipService: onDestroy");
        deinit();
        notificationHelper.stopForegroundNotification();
        handlerThread.quit();
        handlerThread = null;
        super.onDestroy();
        Logger.verbose("SipService: onDestroy finished");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.verbose("SipService: onBind: " + intent);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.verbose("SipService: onUnbind: " + intent);
        return super.onUnbind(intent);
    }

    private boolean handleNotificationIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (SHOW_NOTIFICATION_ACTION.equals(action)) {
                showNotificationFromIntent(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Logger.verbose("SipService: onStartCommand: " + intent);
            if (!handleNotificationIntent(intent)) {
                scheduleInit();
            }
        } catch (final Exception e) {
            Logger.error("SipService: onStartCommand error: " + e);
        }
        return START_STICKY;
    }

    /**
     * Wifi locks are released before the initialized check, so they are dropped even if the core
     * never came up. The receiver, core and timer are torn down only when PjsipManager reports it
     * is initialized. A deferred INIT is replayed last, after teardown, with the flag cleared
     * first.
     */
    final void deinit() {
        try {
            // release wifi locks on service deinit
            releaseWifiLocks();
            Logger.debug("SipService deiniting...");
            if (isCoreInited()) {
                unregisterActionReceiver();
                release();
                TimerWrapper.destroy();
                Logger.debug("SipService deinited");
            } else {
                Logger.warn("SipService deinit skipped - service not inited");
            }
            if (initPending) {
                Logger.debug("SipService scheduling waiting INIT");
                initPending = false;
                scheduleInit();
            }
        } catch (final Exception e) {
            Logger.error("SipService: Error while deiniting:" + e);
        }
    }

    /**
     * The app context is set before the try, so PjsipManager gets it even when the core is already
     * up. On the first-time path the wrapper is created before initialize, and the audio
     * controller starts only after the core. A SipException from any step is logged and stops the
     * remaining steps with no inited broadcast; locks and the receiver taken so far stay until
     * deinit.
     */
    final void init() {
        PjsipManager.setAppContext(this);
        try {
            if (!isCoreInited()) {
                Logger.verbose("SipService: Initializing...");
                acquireWifiLocks();
                registerActionReceiver();
                PjsipManager.createWrapper();
                VippieApplication.getInstance();
                TimerWrapper.create(this);
                PjsipManager.initialize(getApplicationContext());
                startAudioController();
                Logger.info("SipService: Initialized");
                broadcastAction("com.pellavik.voip.SERVICE_INITED");
            } else {
                Logger.warn("SipService: Already inited");
                broadcastAction("com.pellavik.voip.SERVICE_ALREADY_INITED");
            }
        } catch (final SipException e) {
            Logger.infoException(e);
        }
        Logger.verbose("SipService: Initializing - finished");
    }

    /**
     * Keeps one controller across init and deinit cycles; stopAudioController stops it but keeps
     * the instance for the next start.
     */
    private void startAudioController() {
        if (audioController == null) {
            audioController = new AudioController(this);
        }
        audioController.start();
    }

    /**
     * Posting queues the broadcast on the handler thread, so it is sent after the message
     * currently running there.
     */
    private void broadcastAction(String action) {
        handler.post(new BroadcastRunnable(this, action));
    }

    /**
     * Audio stops before the core is released. A SipException from the release is logged, not
     * thrown, so deinit still goes on to destroy the timer.
     */
    private void release() {
        Logger.verbose("SipService: Releasing...");
        stopAudioController();
        try {
            PjsipManager.release();
        } catch (final SipException e) {
            Logger.infoException(e);
        }
        Logger.verbose("SipService: Releasing - finished");
    }

    private void stopAudioController() {
        if (audioController != null) {
            audioController.stop();
        }
    }

    /**
     * Each lock is created and acquired only while its static field is null. A failure nulls the
     * field so the next init tries again. Both locks share one tag.
     */
    private synchronized void acquireWifiLocks() {
        final WifiManager wifiService = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        if (wifiFullLock == null) {
            try {
                Logger.debug("SipService acquiring WIFI_MODE_FULL wifi lock...");
                wifiFullLock = wifiService.createWifiLock(WifiManager.WIFI_MODE_FULL, VippieApplication.class.getSimpleName());
                if (!wifiFullLock.isHeld()) {
                    wifiFullLock.acquire();
                    Logger.debug("SipService WIFI_MODE_FULL wifi lock acquired");
                }
            } catch (final Exception e) {
                Logger.error("SipService Error acquiring WIFI_MODE_FULL wifi lock: " + e);
                wifiFullLock = null;
            }
        }

        if (wifiHighPerfLock == null) {
            try {
                Logger.debug("SipService acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock...");
                wifiHighPerfLock = wifiService.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, VippieApplication.class.getSimpleName());
                if (!wifiHighPerfLock.isHeld()) {
                    wifiHighPerfLock.acquire();
                    Logger.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock acquired");
                }
            } catch (final Exception e) {
                Logger.error("SipService Error acquiring WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
                wifiHighPerfLock = null;
            }
        }

    }

    /**
     * Each field is set to null only after a held lock is released; a lock that exists but is not
     * held stays in its field.
     */
    private synchronized void releaseWifiLocks() {
        if (wifiFullLock != null) {
            try {
                if (wifiFullLock.isHeld()) {
                    wifiFullLock.release();
                    wifiFullLock = null;
                    Logger.debug("SipService WIFI_MODE_FULL wifi lock released");
                }
            } catch (final Exception e) {
                Logger.error("SipService Error releasing WIFI_MODE_FULL wifi lock: " + e);
            }
        }
        if (wifiHighPerfLock != null) {
            try {
                if (wifiHighPerfLock.isHeld()) {
                    wifiHighPerfLock.release();
                    wifiHighPerfLock = null;
                    Logger.debug("SipService WIFI_MODE_FULL_HIGH_PREF wifi lock released");
                }
            } catch (final Exception e) {
                Logger.error("SipService Error releasing WIFI_MODE_FULL_HIGH_PREF wifi lock: " + e);
            }
        }

    }

}
