/*
 * Turns a PIDF XML part into one PresenceInfo. The body first has its first text element
 * URL-encoded, is parsed to a DOM, and the document's first child is treated as the presence
 * element. parsePresence reads its entity URI, hands tuple children to parseTuple and dm:person
 * children to parsePerson, then merges the two results, preferring person data. Any exception
 * along the way is logged and yields null.
 */
package com.pellavik.voip.presence;

import com.pellavik.voip.util.XmlParser;
import com.jalvatra.sip.PresenceInfo;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PidfPresenceParser implements PresenceParser
{

    @Override
    public String getContentType()
    {
        // NotifyTask compares this by prefix against each part's Content-Type.
        return "application/pidf+xml";
    }

    @Override
    public PresenceInfo parse(MimePart part)
    {
        try
        {
            String xml = part.getBody();
            xml = fixTextEncoding(xml);
            Document doc = XmlParser.parseXml(xml);
            Logger.debug("PidfPresenceInfo parse: " + part.getBody());
            NodeList nodes = doc.getChildNodes();
            if (nodes.getLength() > 0)
            {
                return parsePresence(nodes.item(0));
            }
        }
        catch (Exception e)
        {
            Logger.log("Error while parsing instance node: ", e);
        }

        // Reached on any exception, including one from parsePresence, or when the document has no
        // children.
        return null;
    }

    private PresenceInfo parsePresence(Node n)
    {
        PresenceInfo pidfPresence = null;
        PresenceInfo rpidPresence = null;
        // The entity attribute is required; for example pres:user@host;transport=tcp becomes
        // user@host before SipUri parsing. Both replacements apply anywhere in the string, not
        // only at its ends.
        String uri = n.getAttributes().getNamedItem("entity").getNodeValue().replace(";transport=tcp", "").replace("pres:", "");
        SipUri presenceUri = SipUri.parse(uri);
        NodeList tuples = n.getChildNodes();
        for (int i = 0; i < tuples.getLength(); i++)
        {
            Node tuple = tuples.item(i);
            if (tuple.getNodeName().equals("tuple"))
            {
                // With several tuple or dm:person children, each later one overwrites the earlier
                // result, so the last of each kind is used.
                pidfPresence = parseTuple(tuple, presenceUri);
                Logger.debug("PidfPresenceInfo: after parse tuple:" + pidfPresence);
            }
            else if (tuple.getNodeName().equals("dm:person"))
            {
            	rpidPresence = parsePerson(tuple, presenceUri);
                Logger.debug("PidfPresenceInfo: after parse rpid:" + rpidPresence);
            }
        }
        // person data takes precedence over tuple data
        String statusText = rpidPresence != null ? rpidPresence.getStatusText() : pidfPresence.getStatusText();
        // Status comes from the person only when it is above zero, that is when away or busy was
        // seen; otherwise the tuple decides. So person 4 with tuple 2 yields 4, and a person with
        // no activity yields the tuple's value. If that fallback runs with no tuple, the
        // NullPointerException makes parse return null.
        int status = rpidPresence != null && (rpidPresence.getStatus() > 0) ? rpidPresence.getStatus() : pidfPresence.getStatus() ;
		return new PresenceInfo(presenceUri, status, statusText);
    }

	/**
	 * Reads RPID activities into 4 for away or 5 for busy, 0 when neither appears, a later
	 * activity overriding an earlier one. A dm:note is read as JSON and its text field becomes the
	 * status text; invalid JSON or a missing field leaves an empty string, and no note leaves
	 * null.
	 */
	private PresenceInfo parsePerson(Node n, SipUri presenceUri) {
		int status = 0;
        String statusText = null; // empty note related to person
        NodeList presenceElements = n.getChildNodes();
        for (int j = 0; j < presenceElements.getLength(); j++)
        {
            Node item = presenceElements.item(j);
            if (item.getNodeName().equals("rpid:activities"))
            {
            	NodeList activities = item.getChildNodes();
            	 for (int k = 0; k < activities.getLength(); k++)
                 {
                     Node activity = activities.item(k);
                     if(activity.getNodeName().equals("rpid:away") )
                    	 status = 4;
                     else if (activity.getNodeName().equals("rpid:busy"))
                    	 status = 5;
                 }                                               
            }
            else if (item.getNodeName().equals("dm:note"))
            {
                statusText = ""; //by default empty string 
                try
                {
                    JSONObject content = new JSONObject(item.getTextContent());
                    statusText = content.getString("text");
                }
                catch (Exception e)
                {
                    Logger.debug("PidfPresence: error parsing JSON", e);
                }
            }
        }
		return new PresenceInfo(presenceUri, status, statusText);
	}
	/**
	 * Starts at status 3 and sets 2 only when a basic element's text is exactly open, any other
	 * text giving 3. The note is parsed as JSON with alc and text fields; if alc is read but text
	 * is missing, alc is kept and the text stays empty.
	 */
	private PresenceInfo parseTuple(Node n, SipUri presenceUri)
    {
        int status = 3;
        String statusText = null;
        String alc = "";
        NodeList presenceElements = n.getChildNodes();
        for (int j = 0; j < presenceElements.getLength(); j++)
        {
            Node item = presenceElements.item(j);
            if (item.getNodeName().equals("status"))
            {
            	NodeList basics = item.getChildNodes();
            	 for (int k = 0; k < basics.getLength(); k++)
                 {
                     Node statusNode = basics.item(k);
                     //no else because it can be sth different but we deal with status only
                     if(statusNode.getNodeName().equals("basic")) {
                    	status = "open".equals(statusNode.getTextContent()) ? 2 : 3;
                     }
                 }                                               
            }
            else if (item.getNodeName().equals("note"))
            {
                statusText = ""; //by default empty string 
                try
                {
                    JSONObject content = new JSONObject(item.getTextContent());
                    alc = content.getString("alc");
                    statusText = content.getString("text");
                }
                catch (Exception e)
                {
                    Logger.debug("PidfPresence: error parsing JSON", e);
                }
            }
        }
        // A missing or unreadable alc falls back to time zero formatted in the device time zone,
        // for example 01/01/1970 00:00:00 under UTC, the same pattern buildStatusJson uses.
        if(alc.equals("")) {
        	alc =  new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(0));
        }            
        return new PresenceInfo(presenceUri, status, statusText, alc);
    }

    // URL-encodes the content of the first <text> element so it survives XML parsing
    private static String fixTextEncoding(String xml)
    {
        // Without a text element start is 5 and end is -1, so the start <= end check skips
        // encoding; a body like <text>a b</text> becomes <text>a+b</text>.
        int start = xml.indexOf("<text>") + "<text>".length();
        int end = xml.indexOf("</text>");
        try
        {
            if (start <= end)
            {
                String textStr = xml.substring(start, end);
                // Pattern.quote makes the text match literally, and URLEncoder output holds no
                // dollar sign or backslash, so the replacement is taken literally as well.
                xml = xml.replaceFirst(Pattern.quote(textStr), URLEncoder.encode(textStr, "UTF-8"));
            }
        }
        catch (Exception e)
        {
            Logger.debug("RlmiPresenceInfo: error crapy fixing presence ", e);
        }
        return xml;
    }
}
