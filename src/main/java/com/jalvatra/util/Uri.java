/*
 * Value type for a user and host address that formats itself into two strings on demand and can
 * travel through an Android Parcel. Values come in through the constructors, setValues or parse.
 * Each change clears the two cached strings, so ensureFormatted rebuilds them on the next getter
 * call. A missing host falls back to the configured server host and port. Instances can be
 * returned to a per-class pool with recycle and taken back with obtain, which hands them out with
 * their old values still set.
 */
package com.jalvatra.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;

public class Uri implements Parcelable {

    /**
     * Maps each concrete class to a queue of released instances; all access happens inside
     * synchronized (POOL).
     */
    private static final Map POOL = new HashMap();

    private String user;
    private String host;
    private String port;
    private String parameters;
    /**
     * Cached formatted strings; null means stale, and ensureFormatted fills them lazily.
     */
    private String userUri;
    private String fullUri;
    private boolean paid;

    protected Uri() {
        paid = false;
    }

    public Uri(String user, String host, String port, String params, boolean paid) {
        setValues(user, host, port, params, paid);
    }

    protected Uri(Parcel source) {
        // Reads the fields in the same order writeToParcel writes them, with paid stored as 1 or
        // 0.
        setValues(source.readString(), source.readString(), source.readString(), source.readString(), source.readInt() == 1);
    }

    public String getUser() {
        return user;
    }

    public String getHost() {
        return host;
    }

    public String getScheme() {
        // An empty scheme means getFullUri has no scheme prefix; a subclass that returns a
        // non-empty value gets "scheme:" in front.
        return "";
    }

    public String getPort() {
        return port;
    }

    public String getParameters() {
        return parameters;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    protected void clearCache() {
        userUri = null;
        fullUri = null;
    }

    protected void initFields(String user, String host, String port, String params) {
        setValues(user, host, port, params, false);
    }

    protected void setValues(String user, String host, String port, String params, boolean paid) {
        this.user = user;
        // A null host becomes "serverHost:serverPort" from the application settings, so after
        // setValues the host is never null.
        this.host = host == null
                ? String.format("%s:%s", VippieApplication.getSettings().getServerHost(), VippieApplication.getSettings().getServerPort())
                : host;
        this.port = port;
        // Null parameters become an empty string, so formatting never prints null for them.
        parameters = params == null ? "" : params;
        this.paid = paid;
        // Clearing the cache is required; without it the getters would return strings built from
        // the previous values.
        clearCache();
    }

    /**
     * userUri keeps the raw user. fullUri strips characters other than letters, digits and
     * _#?@+.,* and adds the prefix int when paid. For example, user 12-34, host h, empty
     * parameters and paid true give userUri 12-34@h and fullUri int1234@h. The port does not
     * appear in either string.
     */
    protected void ensureFormatted() {
        if (userUri == null) {
            if (StringUtils.isBlank(host)) {
                userUri = user;
            } else {
                userUri = String.format("%s@%s%s", user, host, parameters);
            }
        }
        if (fullUri == null) {
            String scheme = getScheme();
            scheme = StringUtils.isBlank(scheme) ? "" : scheme + ":";
            String uname = isPaid() ? "int" + sanitize(user) : sanitize(user);
            if (StringUtils.isBlank(host)) {
                fullUri = String.format("%s%s%s", scheme, uname, parameters);
            } else {
                fullUri = String.format("%s%s@%s%s", scheme, uname, host, parameters);
            }
        }
    }

    public String getFullUri() {
        ensureFormatted();
        return fullUri;
    }

    public String getUserUri() {
        ensureFormatted();
        return userUri;
    }

    private String sanitize(String input) {
        return Pattern.compile("[^A-Za-z0-9_#?@+_.,*]").matcher(input).replaceAll("");
    }

    @Override
    public String toString() {
        return getFullUri();
    }

    /**
     * Returns a pooled instance of exactly this class, or null when none is pooled. The caller
     * must reinitialize it, for example through parse, because it keeps its previous values.
     */
    protected static Uri obtain(Class cls) {
        Queue pool = null;
        Uri result = null;
        synchronized (POOL) {
            pool = (Queue) POOL.get(cls);
            if (pool != null) {
                result = (Uri) pool.poll();
            }
            return result;
        }
    }

    protected static void release(Uri uri) {
        Class cls = uri.getClass();
        synchronized (POOL) {
            ArrayBlockingQueue queue = (ArrayBlockingQueue) POOL.get(cls);
            if (queue == null) {
                // Each class gets a queue of 20 on its first release; offer simply drops the
                // instance when the queue is full.
                queue = new ArrayBlockingQueue(20);
                POOL.put(cls, queue);
            }
            queue.offer(uri);
        }
    }

    public void recycle() {
        // After this call, obtain may hand the object out again, so the caller should stop using
        // it.
        Uri.release(this);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null) {
            if (obj == this) {
                equal = true;
            } else {
                // The exact classes must match, so a subclass instance never equals a base Uri
                // even with the same text. Otherwise equality compares the full URI strings, after
                // sanitizing and with the int prefix.
                if (!obj.getClass().equals(getClass())) {
                    equal = false;
                } else {
                    Uri other = (Uri) obj;
                    equal = other.getFullUri().equals(getFullUri());
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }

    public static Uri parse(String uriStr, Uri result) {
        // An optional scheme before a colon, an optional user before @, then the rest; the scheme
        // group is matched but discarded.
        Pattern pattern = Pattern.compile("(?:([^:@\\s]+):|)(?:(\\S+)@|)(\\S+)");
        // Whitespace is removed first, so "12 34" parses as "1234".
        Matcher m = pattern.matcher(uriStr.replaceAll("\\s", ""));
        if (m.find()) {
            // Without @, the whole remainder becomes the user and the host falls back to the
            // server settings. For example, sip:alice@h gives user alice and host h, while 1234
            // gives user 1234 and the configured server host. Parameters become empty and paid
            // becomes false.
            if (m.group(2) == null) {
                result.initFields(m.group(3), null, null, "");
            } else {
                result.initFields(m.group(2), m.group(3), null, "");
            }
        } else {
            // Only an input that is empty once whitespace is removed fails to match, because the
            // last group needs at least one character.
            throw new ParseException();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user);
        dest.writeString(host);
        dest.writeString(port);
        dest.writeString(parameters);
        dest.writeInt(paid ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new UriCreator();
}
