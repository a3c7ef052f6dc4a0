/*
 * Processes one NOTIFY body on the presence executor: it parses the message, offers each MIME part
 * to every registered parser whose content type prefixes the part's, and gathers the results. The
 * collected presences go to the contacts repository in a single updatePresence call, which is
 * skipped when nothing was parsed.
 */
package com.pellavik.voip.presence;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.sip.PresenceInfo;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class NotifyTask implements Runnable
{
    final PresenceManager manager;
    private String content;

    public NotifyTask(PresenceManager manager, String content)
    {
        this.manager = manager;
        this.content = content;
    }

    @Override
    public void run()
    {
        try
        {
            process();
        }
        catch(Exception e)
        {
            // The ParseException that NotifyParser throws unchecked is caught here too, so a
            // malformed NOTIFY is only logged.
            Logger.debug("Error handling NOTIFY", e);
        }
    }
    
    private void process()
    {
    	List list = new ArrayList();
    	
    	NotifyParser notify = NotifyParser.parse(content);
    	int count = notify.size();
    	
    	for(int i=0; i < count; i++)
    	{
    		MimePart part = notify.getPart(i);
    		
    		Iterator it = PresenceManager.parsers.iterator();
    		while(it.hasNext())
    		{
    			PresenceParser parser = (PresenceParser)it.next();
    			// A prefix match lets parameters after the media type, such as a charset, still
    			// select the parser.
    			if(part.getContentType().startsWith(parser.getContentType()))
    			{
    				PresenceInfo presence = parser.parse(part);
    				Logger.debug("RlmiPresenceManager parsed presence:" + presence);
    				list.add(presence);
    			}
    		}
    	}
    	
    	if(!list.isEmpty())
    		VippieApplication.getContactsRepository().updatePresence(list);
    }
}
