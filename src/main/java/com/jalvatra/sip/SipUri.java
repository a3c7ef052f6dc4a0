package com.jalvatra.sip;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvatra.util.Logger;
import com.jalvatra.util.Uri;
import com.pellavik.voip.util.StringUtils;

/**
 * SIP address. A paid (call-through) call is routed with the "int" prefix.
 */
public class SipUri extends Uri {

    private String displayName;

    /**
     * @param user user part (number)
     * @param host host[:port]; null means the configured SIP server
     */
    public SipUri(String user, String host) {
        super(user, host, null, null, false);
    }

    /**
     * @param user user part (number)
     * @param defaultDomain true: on the configured SIP server, false: without a domain
     */
    public SipUri(String user, boolean defaultDomain) {
        // null selects the configured server, and an empty host means no domain (see
        // isWithoutDomain).
        this(user, defaultDomain ? null : "");
    }

    protected SipUri() {
        super();
    }

    /**
     * The read order must mirror writeToParcel, with the superclass fields first and then
     * displayName.
     */
    SipUri(Parcel source) {
        super(source);
        displayName = source.readString();
    }

    public static SipUri create(String user, boolean defaultDomain) {
        return new SipUri(user, defaultDomain);
    }

    /**
     * Parses "[display name] <sip:user@host>", "sip:user@host", "user@host" or "user".
     *
     * @return the address, or null if there is none
     */
    public static SipUri parse(String text) {
        // Null, empty or whitespace-only input gives null, not an empty address.
        if (StringUtils.isBlank(text)) {
            return null;
        }
        String value = text.trim();
        String name = null;
        // For example, "\"Ann\" <sip:100@host;transport=udp>" gives the name Ann and the value
        // "sip:100@host;transport=udp", which the step below cuts to "sip:100@host".
        int start = value.indexOf('<');
        int end = value.lastIndexOf('>');
        // '>' must come after '<'. A lone or reversed bracket leaves the whole text as the
        // address, and the name stays null.
        if (start >= 0 && end > start) {
            name = value.substring(0, start).trim().replace("\"", "");
            value = value.substring(start + 1, end);
        }
        // Everything from the first ';' on is dropped, so URI parameters are not kept.
        int params = value.indexOf(';');
        if (params >= 0) {
            value = value.substring(0, params);
        }
        SipUri result = new SipUri();
        Uri.parse(value, result);
        // A blank name in front of '<' is stored as null.
        result.displayName = StringUtils.isBlank(name) ? null : name;
        return result;
    }

    /**
     * Builds a new address with user, paid flag and display name copied onto the new domain; the
     * source is left unchanged. setPaid is called here without clearCache.
     */
    public static SipUri withDomain(SipUri uri, String domain) {
        SipUri result = new SipUri(uri.getUser(), domain);
        result.setPaid(uri.isPaid());
        result.displayName = uri.displayName;
        return result;
    }

    @Override
    public String getScheme() {
        return "sip";
    }

    /**
     * getUserName, getUsername and getNumber all return the same user part.
     */
    public String getUserName() {
        return getUser();
    }

    public String getUsername() {
        return getUser();
    }

    public String getNumber() {
        return getUser();
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * getUri, getUriString, toUriString and toSipString all return getFullUri.
     */
    public String getUri() {
        return getFullUri();
    }

    public String getUriString() {
        return getFullUri();
    }

    /**
     * @return user@host, the key of this address (avatars, presence)
     */
    public String getAddress() {
        // The existing comment calls user@host the key, so two addresses that differ only in
        // display name or parameters share avatar and presence entries.
        return getUserUri();
    }

    public String toUriString() {
        return getFullUri();
    }

    public String toSipString() {
        return getFullUri();
    }

    public boolean isWithoutDomain() {
        // A null, empty or whitespace-only host counts as without a domain.
        return StringUtils.isBlank(getHost());
    }

    /**
     * @return true if the call goes to the phone network (paid call)
     */
    public boolean isPhoneNumber() {
        // Paid, call-through, external and phone number are all the same single flag.
        return isPaid();
    }

    public boolean hasVideo() {
        // Video is offered only for addresses that are not paid.
        return !isPhoneNumber();
    }

    /**
     * The three setters all write the same paid flag, and each calls clearCache after setPaid.
     */
    public void setPaidCall(boolean paid) {
        setPaid(paid);
        clearCache();
    }

    public void setCallThrough(boolean callThrough) {
        setPaid(callThrough);
        clearCache();
    }

    public void setExternal(boolean external) {
        setPaid(external);
        clearCache();
    }

    public void logDetails() {
        Logger.debug(String.format("SipUri user:%s host:%s name:%s paid:%b uri:%s", getUser(), getHost(), displayName, isPaid(), getFullUri()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(displayName);
    }

    public static final Parcelable.Creator CREATOR = new SipUriCreator();
}
