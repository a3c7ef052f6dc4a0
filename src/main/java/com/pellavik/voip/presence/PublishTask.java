/*
 * Carries one status and its text so PresenceManager.publishStatus runs later on the presence
 * executor rather than the caller's thread.
 */
package com.pellavik.voip.presence;

class PublishTask implements Runnable
{
    private int status;
    private String statusText;
    
    public PublishTask(int status, String statusText) 
    {
        this.status = status;
        this.statusText = statusText;
    }

    @Override
    public void run() 
    {
    	PresenceManager.publishStatus(status, statusText);
    }
}
