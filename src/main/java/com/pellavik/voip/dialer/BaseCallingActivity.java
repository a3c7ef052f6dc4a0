package com.pellavik.voip.dialer;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.dialog.YesNoListener;
import com.pellavik.voip.features.balance.BalanceProvider;
import com.pellavik.voip.features.balance.BalanceTrigger;
import com.jalvatra.sip.CallAudioControl;
import com.jalvatra.sip.ISipCall;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.sip.SipCallManagerException;
import com.jalvatra.sip.SipCallListener;
import com.jalvatra.sip.SipCallManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.List;

/** Basic skeleton for processing incoming and outgoing calls.
 * Subclasses adapt the call processing to their specific user interface. */
public abstract class BaseCallingActivity extends FragmentActivity
	implements YesNoListener {
	
	/**
	 * Shared by every instance: true before the first onResume and again after each onPause.
	 */
	private static boolean inBackground = true;
	/**
	 * Shared by every instance: set in onCreate and cleared in onDestroy.
	 */
	private static boolean activityAlive = false;
	
	/**
	 * Null until the window first gains focus and initCallService() runs, and null again after
	 * onDestroy.
	 */
	private CallAudioControl volumeHandler;
	/** calls associated with the the current sip call. */
	List calls;
	/** the currently active call. */
	ISipCall currentCall;
	
	/**
	 * CallUpdateTask checks this flag, so updates still queued on uiHandler after onDestroy are
	 * dropped.
	 */
	private boolean destroyed;
	
	/**
	 * The same instance is added in bindCallService and removed in onDestroy, so removal matches
	 * the registration.
	 */
	private SipCallListener callListener = new CallEventForwarder(this);
    
    /**
     * Set by bindCallService and cleared by the first CallUpdateTask that runs, so onCallsUpdated
     * fires once per bind.
     */
    boolean pendingInitialCalls;
	
    // wake lock to keep screen from turning off and comming on again.
	private WakeLock wakeLock;

	/**
	 * Non-null only between disableKeyguard() and reenableKeyguard(). The null checks make both
	 * calls safe to repeat.
	 */
	private KeyguardLock keyguardLock;
	
	Handler postHandler;
	
	/** indicates that the window is not yet 'ready' when launching this activity.<br/>
	 * once it is ready {@link #onWindowReady()} will be called. */
	private boolean focusPending;
	
	/** started with screen locked */
   public boolean startedInScreenLock;
    
    // proximity sensor controller
    private ProximityScreenController proximityController;
    
    
    /** the call manager which provides the sip call functionality. */
    private SipCallManager callManager;

    /** the reference to the active call***/
	protected static ISipCall activeCall;

    // handler for final ui updates
    private Handler uiHandler = new Handler();

	/**
	 * Handler() binds to the looper of the thread that constructs the activity. Posted work runs
	 * on that thread.
	 */
	public BaseCallingActivity() {
		postHandler = new Handler();

		// Until the first posted update arrives, the list is empty and getCallCount() returns 0.
		calls = new ArrayList();
		currentCall = null;		
		destroyed = false;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so the static flag is already true while the superclass
    	// initialises.
    	activityAlive = true;
    	super.onCreate(savedInstanceState);

        // Keeps the screen on only while this window is visible, in addition to the wake lock
        // below.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // Cleared on the first focus gain, so the call service is bound only once per activity
        // instance.
        focusPending = true;
        
        // Read before disableKeyguard() below, so it reflects the lock state at launch.
        startedInScreenLock = isKeyguardLocked();
    	Logger.info("BaseCallingActivity mStartedInScreenLock: "+startedInScreenLock);
    	
    	initProximity();
    	// ACQUIRE_CAUSES_WAKEUP turns the screen on when the activity is launched while the screen
    	// is off.
    	acquireWakeLock();
    	disableKeyguard();
    }
     private boolean isKeyguardLocked() {
         KeyguardManager mgr = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
         return mgr.inKeyguardRestrictedInputMode();
     }
    // called after the activity was setup with the windows flags and the fullscreen view.
    protected void initCallService() {
        // bind to the call service
    	bindCallService();
        // now bind the volume handler
        bindVolumeHandler();
    }
    
    /**
     * Called when the window focus changes. On the first gain of focus
     * the window callbacks are run and the call service is bound.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
        // Later focus gains, such as after a dialog closes, skip this block. Subclass hooks run
        // first, then the service is bound.
        if (hasFocus && focusPending) {
        	focusPending = false;
        	
        	onWindowReady();
        	onWindowSetup();
        	initCallService();
        }
	}

    
    /** called when the window gets focus for the first time, before
     *  {@link #onWindowSetup()} is called.
     */
	protected void onWindowReady() {
		// to be implemented by subclasses
	}
	
    /** called after {@link #onWindowReady()} and before the call
     * service is bound.
     */
	protected void onWindowSetup() {
		// to be implemented by subclasses
	}

    @Override
    protected void onStart() {
    	super.onStart();
    }

    /** initializes the proximity lock features... */
    private void initProximity() {
    	proximityController = new ProximityScreenController(this);
	}
    protected void enableProximityLock() {
    	proximityController.setProximityHeld(true);
    }
    protected void disableProximityLock() {
    	proximityController.setProximityHeld(false);
    }

	@Override
	protected void onResume() {
    	// Set before super.onResume, so the flag is already false during the superclass resume.
    	inBackground = false;
    	
		super.onResume();

		updateProximityState();
	}    
    /**
     * Only a confirmed call that is not on hold gets the proximity lock. With no current call, the
     * lock is released.
     */
    private void updateProximityState() {
		ISipCall call = getCurrentCall();
		if (call != null && call.isConfirmed() && !call.isHeld()) {
			// enabled lock
			enableProximityLock();
		} else {
			disableProximityLock();
		}
	}


    @Override
    	protected void onPause() {
    	// The lock is released on every pause, so the screen cannot stay off while another app is
    	// in front.
    	super.onPause();
    	
		// make sure the lock is removed when leaving the screen.
    	disableProximityLock();
    	inBackground = true;
	}
 
    @Override
	protected void onStop() {
		super.onStop();
	}
    
    /**
     * The listener is removed and destroyed is set here, so events and queued updates no longer
     * reach this instance. Locks are released before super.onDestroy.
     */
    protected void onDestroy() {
        Logger.debug("CallActivity: onDestroy()");
        
        reenableKeyguard();
        disableProximityLock();
        releaseWakeLock();
        if (callManager != null) {
        	callManager.removeCallListener(callListener);
        }
		callManager = null;
		volumeHandler = null;
		activeCall = null;

    	activityAlive = false;
    	destroyed = true;
    	
    	refreshBalance();
    	
        super.onDestroy();
    }
    
	/**
	 * Exceptions are logged and swallowed, so onDestroy still reaches super.onDestroy.
	 */
	private void refreshBalance() {
        try {
        	final BalanceProvider provider = VippieApplication.getFeatures().getBalanceProvider();
        	if (provider != null) {
            	// request the provider to refresh the balance
        		provider.refresh(BalanceTrigger.ON_FINISH_CALL);
        	}
        } catch (Exception e) {
            Logger.error("BaseCallingActivity error refresh balance: "+e);
        }
	}
    
    @Override
    protected void onNewIntent(Intent intent) {
    	Logger.info("BaseCallingActivity.onNewIntent()");
    	
        // getIntent() is not replaced here, because setIntent is never called. onCallsUpdated
        // therefore still sees the launch intent.
        handleIntent(intent);

        super.onNewIntent(intent);
    }

    /** handles the intent the activity was started or resumed with; nothing is done yet. */
	private void handleIntent(Intent intent) {
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed and routed to the call audio control instead of the system
		// stream. Menu keys are swallowed. All other keys go to super.
		switch (keyCode) {
	        // Volume control keys: Adjust the volume
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        	volumeHandler.volumeDown();
	        	return true;
	        case KeyEvent.KEYCODE_VOLUME_UP:
	        	volumeHandler.volumeUp();	        	
	        	return true;
	        default:
	        	if (isMenuKey(keyCode)) {
	        		// consumed without further action
	        	} else {
					return super.onKeyDown(keyCode, event);
	        	}
		}
		return true;
	}

	/** returns whether the given keycode should open the settings menu. */
    protected boolean isMenuKey(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				return true;
		}
		return false;
	}
	
    /** the SipCallManager which provides sip calling functionality. */
    public final SipCallManager getCallManager() {
		return callManager;
	}

    /** the number of calls which are associated with the sip call. */
    protected final int getCallCount() {
		return calls.size();
	}

    public final CallAudioControl getAudioControl() {
		return volumeHandler;
	}
    
    /** the currently active sip call object. */
	protected final ISipCall getCurrentCall() {
		return currentCall;
	}

	/*****
	 * call event processor and proxies... (overwrite in the UI to update)
	 *****/

	/** called after every update of the call list; updates the proximity lock. */
	protected void onCallsRefreshed(List calls, ISipCall currentCall) {
		// Subclasses that override this must call super, or the proximity lock stops following
		// call state.
		updateProximityState();
	}
	
    /** called when a call was locally initiated.
     * @param call the new call. */
	protected void onOutgoingCall(ISipCall call) {
		Logger.verbose("BaseCallingActivity.onOutgoingCall: "+call);
	}
	/** called when a call was received from a remote party.
     * @param call the new call. */
	protected void onIncomingCall(ISipCall call) {
		Logger.verbose("BaseCallingActivity.onIncomingCall: "+call);
	}
	/** called when the remote party has send a ringing signal.
     * @param call the new call. */
	protected void onCallRinging(ISipCall call) {
		Logger.verbose("BaseCallingActivity.onCallRinging: "+call);
	}

	/** called when a an outgoing call was accepted by the remote party
     * @param call the new call. */
	protected void onCallConfirmed(ISipCall call) {
		Logger.verbose("BaseCallingActivity.onCallConfirmed: "+call);
	}

	/** called when a call has been terminated.
     * @param call the newly ended call. */
	protected void onCallEnded(ISipCall call) {
		Logger.verbose("BaseCallingActivity.onCallEnded: "+call);
	}
	
	/** 
	 * called when a the media state of an active call has changed.
	 * @param call the call for which the status changed.
	 */
	protected void onMediaStateChanged(ISipCall call, int mediaState) {
		Logger.verbose("BaseCallingActivity.onMediaStateChanged: "+call+" mediaState="+mediaState);
	}
	
	/** invoked when a remote party has sent DTMF data */
	protected void onCallDtmf(ISipCall call, String dtmf) {
		Logger.verbose("BaseCallingActivity.onCallDTMF: "+call+" digits="+dtmf);
	}
	
	/** 
	 * called when a the video media state of an active call has changed.
	 * @param call the call for which the status changed.
	 */
	protected void onCallVideoMediaState(ISipCall call, int videoState) {
		Logger.verbose("BaseCallingActivity.onCallVideoMediaState: "+call+" video="+videoState);
	}
	
	protected void onCallRemoteVideoOffer(ISipCall call) {
		Logger.verbose("BaseCallingActivity.onCallRemoteVideoOffer: "+call);
	}

	protected void onCallHeld(ISipCall call) {
		// by default nothing happens here.
	}

	/** invoked when the given call has started to get transfered to another party. */
	protected void onCallTransfer(ISipCall call, SipUri target) {
		Logger.info("BaseCallingActivity.onCallTransfer: "+call+" to "+target);
	}

	/** invoked when the call is queued for a call transfer consultation. */
	protected void onCallTransferConsult(ISipCall call1, ISipCall call2) {
		Logger.info("BaseCallingActivity.onCallTransfer: "+call1+" and "+call2);
	}

	
	/** posts the most recently requested list of calls and the currentCall to the UI thread
     * through a {@link CallUpdateTask}.
     * @param calls the list of calls which are managed by this activity.
     * @param currentCall the currently selected call.
     */
	protected void postCallsUpdate(List calls, ISipCall currentCall) {
    	// Defers the update to uiHandler's looper, so calls and currentCall are written only on
    	// that thread.
    	uiHandler.post(new CallUpdateTask(this, calls, currentCall));
    }

    /** invoked from the call update task for the first update after the call
     * service was bound, after the call list and the current call have been set 
     * in this class.
     * @param calls the list of calls which are managed by this activity.
     * @param currentCall the currently selected call.
     */
    protected void onCallsUpdated(List calls, ISipCall currentCall) {
    	// Runs once per bindCallService, after calls and currentCall already hold the first list.
    	handleIntent(getIntent());
    	if (getCallCount() <= 0) {
    	}
    	
	}


	/** click callback which does nothing. */
	public final void nop(View v) {
	}

   
   protected void acquireWakeLock() {
   	// The null check ensures only one lock is created. If creating or acquiring fails, the field
   	// stays null or unheld, and the next call retries only when it is null.
   	if (wakeLock == null) {
   		Logger.debug("BaseCallingActivity: acquiring WakeLock");
       	try {
       		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
               wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Vippie");
        	wakeLock.acquire();
           	Logger.verbose("BaseCallingActivity: acquired WakeLock");
       	} catch (Exception e) {
       		Logger.warn("BaseCallingActivity: error acquiring WakeLock: "+e);
       	}
   	}
   }
   
   protected void releaseWakeLock() {
   	if (wakeLock != null) {
   		Logger.debug("BaseCallingActivity: Releasing WakeLock");
   		try {
   			wakeLock.release();
   			Logger.verbose("BaseCallingActivity: Released WakeLock");
       	} catch (Exception e) {
       		Logger.warn("BaseCallingActivity: error releasing WakeLock: "+e);
       	}
           // Cleared even when release throws, so a later acquireWakeLock creates a fresh lock.
           wakeLock = null;
   	}
   }
   
   protected void reenableKeyguard() {
   	if (this.keyguardLock != null) {
   		try {
           	keyguardLock.reenableKeyguard();
           } catch (Exception e) {
           	Logger.verbose(e);
           }
           // Cleared even on failure, so a later disableKeyguard creates a new lock.
           keyguardLock = null;
   	}
   }
 
   protected void disableKeyguard() {
   	if (keyguardLock == null) {
   		// Creates a new lock only when none is held, so repeated calls do not stack keyguard
   		// locks.
   		keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("Vippie");
           try {
           	this.keyguardLock.disableKeyguard();
           } catch (Exception e) {
           	Logger.verbose(e);
           }
   	}
   }
    
	/** Open a connection to the call service. */
	protected void bindCallService() {
		final SipEngine service = VippieApplication.getSipManager();
		
		if (callManager == null) {
			callManager = service.getCallManager();
		}
		// The listener is registered before the initial list is requested, so no list change
		// between the two steps is missed.
		callManager.addCallListener(callListener);

		// Set before requestCalls, so the next posted update is treated as the initial one.
		pendingInitialCalls = true;
		
		try {
			callManager.requestCalls(callListener);
		} catch (SipCallManagerException e) {
			Logger.info("BaseCallingActivity requestCalls error", e);
			// Without the call list the activity cannot work, so it closes.
			finish();
		}
	}
	
	private void bindVolumeHandler() {
		volumeHandler = VippieApplication.getSipManager().getAudioControl();
	}

    protected boolean isActivityDestroyed() {
		return destroyed;
	}

}
