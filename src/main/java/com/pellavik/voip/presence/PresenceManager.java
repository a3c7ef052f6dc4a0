/*
 * Drives presence for the configured account: it reacts to SIP engine callbacks, publishes the
 * user's own status, subscribes to the account's resource list and turns broadcast NOTIFY content
 * into contact presence updates. Publishing, subscribing and NOTIFY processing are queued on one
 * single-thread executor, which exists only between subscribeToPresence on registration and
 * releaseResources on close or stop. The subscribed flag is shared with SubscribeTask and guarded
 * by this object's lock. A registration status change to 200 posts a handler message, and a 200
 * contacts response then triggers the list subscription and a status publish.
 */
package com.pellavik.voip.presence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.sip.SipManager;
import com.jalvatra.contacts.ContactListener;
import com.jalvatra.settings.AccountSettings;
import com.jalvatra.sip.PresenceInfo;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.sip.SipCallListener;
import com.jalvatra.sip.SipPresenceManager;
import com.jalvatra.sip.SipPresenceCallback;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PresenceManager implements SipCallListener, SipPresenceManager, ContactListener {

    /**
     * Uses status 3, the same value parseTuple starts from and handlePresenceIntent falls back to.
     */
    public static final PresenceInfo DEFAULT_STATUS = new PresenceInfo(3);

    /**
     * CopyOnWriteArraySet lets notifyListeners iterate while callbacks are added or removed from
     * other threads, and ignores a callback added twice.
     */
    private CopyOnWriteArraySet<SipPresenceCallback> listeners = new CopyOnWriteArraySet<SipPresenceCallback>();
    /**
     * Only cleared in this class, always under its own monitor rather than the manager's lock.
     */
    private final HashMap presences = new HashMap();
	/**
	 * Null until subscribeToPresence runs and again after closeExecutor, so tasks submitted
	 * outside that window are dropped.
	 */
	private ExecutorService executor;
	private boolean subscribed = false;
	/**
	 * Set by subscribeToPresence and consumed by releaseResources, so teardown runs once per
	 * registration even though both onClose and onStopped call it.
	 */
	private boolean initialized;
	private Handler handler;
	private BroadcastReceiver receiver;

	/**
	 * Shared with NotifyTask, which iterates it on the executor thread; the static block registers
	 * the PIDF parser when the class loads.
	 */
	static List parsers = new ArrayList();
	private Context context;

	private PresenceStorage storage;

	
	static {
		//init parsers
		parsers.add(new PidfPresenceParser());
	}
	
    /**
     * Creates the handler, receiver and storage and registers for contact changes, but leaves the
     * executor to subscribeToPresence.
     */
    public PresenceManager(Context context) 
    {
        this.handler = new PresenceHandler(this);
        this.receiver = new PresenceReceiver(this);
        this.context = context;
        VippieApplication.getContactsRepository().addListener(this);
        initStorage();
    }

	@Override
	public void onContactsChanged() {
		Logger.debug("RlmiPresenceManager onContactsChanged from ContactsRepositoryImpl - do nothing here, wating for delete from ws");
	}

	@Override
	public void onContactChanged() {
		onContactsChanged();
	}

    @Override
    public void addListener(SipPresenceCallback listener) 
    {
        if(listener != null)
        {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(SipPresenceCallback listener) 
    {
        if(listener != null)
        {
            listeners.remove(listener);
        }
    }

    @Override
    public void publishCurrentStatus() 
    {
    	publishPresence(VippieApplication.getAccountSettings().getPresence(), VippieApplication.getAccountSettings().getPresenceStatus());
    }

    @Override
    public void publishText(String text) 
    {
    	publishPresence(VippieApplication.getAccountSettings().getPresence(), text);
    }

    @Override
    public void setStatus(int status) 
    {
        // An out-of-range status throws IllegalArgumentException before any listener is notified
        // or anything is queued; the stored status text is kept.
        validateStatus(status);
        publishPresence(status, VippieApplication.getAccountSettings().getPresenceStatus());
    }

    /**
     * Listeners hear about the account's own URI synchronously on the caller's thread, before the
     * network publish runs on the executor, so they are told even when the publish task is dropped
     * or fails.
     */
    public void publishPresence(int status, String statusText) {
    	notifyListeners(new SipUri(VippieApplication.getAccountSettings().getUserNumber(),null), status, statusText);
        submitTask(new PublishTask(status, buildStatusJson(statusText)));
	}
    

    private String buildStatusJson(String statusText) {
        JSONObject json = new JSONObject();
        // The timestamp is read from the TIME_STAMPS preferences keyed by user number; a missing
        // entry gives 0, so alc becomes the epoch string that parseTuple also uses as its
        // fallback.
        long time = VippieApplication.getAppContext().getSharedPreferences("TIME_STAMPS", Context.MODE_PRIVATE).getLong(VippieApplication.getAccountSettings().getUserNumber(), 0);
        final Date lastContactUpdated = new Date(time);
        String alc = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(lastContactUpdated);
		try
        {
            json.put("alc", alc);
            // A failure while filling the object is swallowed, so the returned JSON may lack text,
            // or both fields.
            json.put("text", statusText);
        }
        catch (Exception e )
        {
        }
        return json.toString();
	}

	/**
	 * Static so PublishTask can call it without a manager reference; the service result code is
	 * logged and any exception is logged rather than rethrown.
	 */
	static void publishStatus(int status, String statusText) 
    {
        try
        {
            int result = SipManager.getService().publishStatus(status, statusText);
            Logger.log(String.format("RlmiPresenceManager - presence published (%d) status: %d text: %s", result, status, statusText));
        } 
        catch (Exception e) 
        {
            Logger.error(e);
        } 
    }

    /**
     * Synchronized because SubscribeTask writes the flag on the executor thread while callbacks
     * read and reset it on others.
     */
    synchronized void setSubscribed(boolean subscribed) 
    {
    	Logger.debug("RlmiPresenceManager set subscribed: " + subscribed);
        this.subscribed = subscribed;
    }
    
    final synchronized boolean isSubscribed()
    {
        return subscribed;
    }

    private void notifyListeners(SipUri presenceUri, int status, String statusText) {
    	
        for (SipPresenceCallback callback : listeners) 
        {
            callback.onPresenceChanged(presenceUri, status, statusText);
        }
    }
    
    private synchronized void ensureExecutor()
    {
        if(executor == null)
        {
            // One worker thread runs publish, subscribe and NOTIFY tasks strictly in submission
            // order.
            executor = Executors.newSingleThreadExecutor();
        }
    }
    
    private synchronized void submitTask(Runnable task)
    {
        try
        {
            // A null executor makes this throw NullPointerException and a shut-down one
            // RejectedExecutionException; both are logged and the task is lost.
            executor.submit(task);
        }
        catch(Exception e)
        {
            Logger.severe("RlmiPresenceManger - error while submitting task: " + e);
        }
    }
    
    private synchronized void closeExecutor()
    {
        if(executor != null)
        {
        	Logger.debug("RlmiPresenceManager closing executor");
            // shutdown lets queued tasks finish but rejects new ones; nulling the field lets
            // ensureExecutor build a fresh executor on the next registration.
            executor.shutdown();
            executor = null;
        }
    }

    private static void validateStatus(int status)
    {
        // Only the values 2 through 5 are accepted.
        switch(status) 
        {
            case 2:
            case 3:
            case 4:
            case 5:
                return;
        }
        
        throw new IllegalArgumentException();
    }

    @Override
    public void onCallEnded(SipEngine call) 
    {
         //no-op - not needed
    }

    @Override
    public void onRegistered(SipEngine call) 
    {
        //subscribe to presences
    	this.subscribeToPresence();
    }

    @Override
    public void onClose() 
    {
        Logger.debug("RlmiPresenceManager close");
        releaseResources();
    }

    @Override
    public void onConnected(SipEngine call) 
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pellavik.voip.SIP_PRESENCE");
        intentFilter.addAction("com.pellavik.voip.SIP_PRESENCE_NOTIFY");
        try {
			// Listens for both presence and NOTIFY actions; any registration exception is logged
			// and ignored.
			registerPresenceReceiver(new IntentFilter(intentFilter));
		} catch (Exception e) {
			Logger.warn("Error registering presenceReceiver for presences- already registered?" + e);
		}
    }

    private void registerPresenceReceiver(IntentFilter filter)
    {
        // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps away from the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private synchronized void initStorage()
    {
        if(storage == null)
        {
            storage = new PresenceStorage(context);
        }
    }
    
    @Override
    public void onDisconnected(SipEngine call) 
    {
    }

    @Override
    public void onStopped(SipEngine call) 
    {
    	releaseResources();
    }

   
    /**
     * Prepares rather than subscribes: it ensures the executor, registers the receiver for
     * SIP_PRESENCE only, marks the manager initialized and clears subscribed. The list
     * subscription itself is queued later by handleContactsResponse.
     */
    private synchronized void subscribeToPresence() 
    {
        ensureExecutor();
        
        try {
			registerPresenceReceiver(new IntentFilter("com.pellavik.voip.SIP_PRESENCE"));
		} catch (Exception e) {
			Logger.warn("Error registering presenceReceiver for presences- already registered?" + e);
		}
        
        initialized = true;
        setSubscribed(false);
    }
    
    /**
     * Runs the unsubscribe inline on the caller's thread before the executor closes, then
     * unregisters the receiver and clears stored presences; a second call finds initialized false
     * and does nothing.
     */
    private synchronized void releaseResources()
    {
    	Logger.debug("RlmiPresenceManager: release(), is Inited? : " + initialized);
    	if (initialized == true) {
    		initialized = false;
    		
    		//unsubscribe
    		String resource = resourceListUri();
    		if(subscribed){
    			unsubscribeFromList(resource);
    		}

    		closeExecutor();

			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				Logger.warn("Unregistering presence receiver");
			}
    		clearPresences();
    	}
    }

    private void clearPresences() {
    	synchronized (presences) {
    		presences.clear();
    	}
		
	}

	@Override
    public void onStatusChanged(SipEngine call, int status, int oldStatus, String statusText) 
    {
        // Only a real change acts, and any change clears subscribed so the next subscribe task is
        // not skipped as a duplicate; 200 posts message 1 to the handler, other statuses clear
        // presences.
        if (oldStatus != status) 
        {
        	setSubscribed(false);
            switch(status) 
            {
                case 200:
                	// will start subscription on contactsSyncInit end
                    Logger.debug("Rlmi presence manager last status != status" + oldStatus + " =! " + status +" ?, but will start subscription on contactsSyncInit end");
                    Message message = handler.obtainMessage(1);
                    handler.sendMessage(message);
                    break;
                default:
                    resetPresences();
                    break;
            }
        }
    }

	private void resetPresences() {
		clearPresences();
	}

	
	/**
	 * On 200 the subscribe task is queued before the publish task, so the single-thread executor
	 * runs them in that order.
	 */
	void handleContactsResponse(int status) {
		Logger.debug("RlmiPresenceManager contacts send response status: " + status);
		//if 200
		if (status == 200) {
			//subscribe to own list on contacts-update response
			subscribeToOwnList();
			//publish default status or message
			publishCurrentStatus();
		}
	}
	
    //SUBSCRIPTIONS
    private String resourceListUri()
    {
        AccountSettings settings = VippieApplication.getAccountSettings();
        // Combines the user number with the STUN server setting, so number 100 and server h give
        // sip:100@h.
        String res = String.format("sip:%s@%s", settings.getUserNumber(), settings.getStunServer());
        Logger.debug("RlmiPresenceManager: resourceListUri: " + res);
        return res;
    }

    private void subscribeToList(String resourceList)
    {
    	if (resourceList!=null) {
    		Logger.debug("RlmiPresenceManager subscribing to resource list: " + resourceList);
    		submitTask(new SubscribeTask(this, resourceList, true));
    	}
    }
    
    void subscribeToOwnList(){
    	subscribeToList(resourceListUri());
    }

    /**
     * Runs the task directly instead of queuing it, since the caller closes the executor right
     * afterwards.
     */
    private void unsubscribeFromList(String resourceList) {
    	Logger.debug("RlmiPresenceManager unsubscribing from resource list: " + resourceList);
    	SubscribeTask task = new SubscribeTask(this, resourceList, false);
        task.run();
    }

    //INTENTS

    void handlePresenceIntent(Intent intent)
    {
        // A missing status extra defaults to 3; the received presence is only logged and reaches
        // neither listeners nor the contacts repository.
        String presenceUriStr = intent.getStringExtra("EXTRA_URI");
        int status = intent.getIntExtra("EXTRA_STATUS", 3);
        String statusText = intent.getStringExtra("EXTRA_STATUS_INFO");
        
        SipUri presenceUri = SipUri.parse(presenceUriStr);
        Logger.error(String.format("SipPresenceManager - presence received uri: %s presence: %d status: %s", presenceUri.getUri(), status, statusText));
        presenceUri.logDetails();
    }

    void handleNotifyIntent(Intent intent)
    {
        String notify = intent.getStringExtra("EXTRA_CONTENT");
        // A null content extra is ignored; parsing is deferred to the executor so the broadcast
        // receiver returns quickly.
        if(notify != null)
        {
            submitTask(new NotifyTask(this,notify));
        }
    }
}
