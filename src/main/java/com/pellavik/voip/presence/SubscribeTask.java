/*
 * Subscribes to or unsubscribes from a resource list through the SIP service and records the
 * outcome in the manager's subscribed flag. Either direction is skipped when the flag already
 * equals the requested state, and the flag changes only after the service call returns without an
 * exception.
 */
package com.pellavik.voip.presence;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.sip.SipManager;
import com.jalvatra.util.Logger;

class SubscribeTask implements Runnable
{
    final PresenceManager manager;
    private String resourceList;
    private boolean subscribe;
    
    public SubscribeTask(PresenceManager manager, String resourceList, boolean subscribe)
    {
        this.manager = manager;
        this.resourceList = resourceList;
        this.subscribe = subscribe;
    }

    @Override
    public void run()
    {
        execute();
    }
    
    private void execute()
    {
        // A null list makes the task do nothing and leaves the flag unchanged.
        if(resourceList == null)
            return;
        
        if(subscribe)
        {
            Logger.log(String.format("RlmiSipPresenceManager - subscribing for presence list: %s", resourceList));
            // Because the manager clears the flag on each registration and status change, a
            // subscribe after such a change proceeds instead of being skipped.
            if(subscribe == manager.isSubscribed())
            {
                Logger.warn("RlmiSipPresenceManager subscribe skipped - already subscribed");
                return;
            }
            try
            {
	            // When not registered the flag stays false, so a later subscribe task tries again.
	            if(VippieApplication.getSipManager().isRegistered() == true) {
	            	Logger.debug("RlmiPresenceManager subscribed to list status: " + SipManager.getService().subscribe(resourceList));
	            	manager.setSubscribed(subscribe);
	            } else {
	            	Logger.warn("RlmiPresenceManager presence subscribe request ignored, not registered");
	            }
            }
            catch (Exception e) {
				Logger.warn("Error while subscribing for presence list: " + e);
			}
        }
        else
        {
            Logger.log(String.format("RlmiSipPresenceManager - unsubscribing from presence list: %s", resourceList));
            if(subscribe == manager.isSubscribed())
            {
                Logger.warn("RlmiSipPresenceManager unsubscribe skipped - already unsubscribed");
                return;
            }
            try
            {
	            Logger.debug("RlmiPresenceManager unsubscribed from list status: " + SipManager.getService().unsubscribe(resourceList));
	            // releaseResources runs this branch inline on its own thread, so the service call
	            // completes before the executor shuts down.
	            manager.setSubscribed(subscribe);
            }
            catch (Exception e) {
				Logger.warn("Error while unsubscribing from presence list: " + e);
			}
        }
    }
}
