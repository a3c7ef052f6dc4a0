/*
 * Describes one codec: name, priority, type and restricted flag are fixed at construction, plus an
 * enabled flag that may change later.
 */
package com.jalvatra.sip;

public class CodecInfo {

    private final String name;
    private final int priority;
    private final int type;
    private final boolean restricted;
    /**
     * The only mutable field; it starts false because the constructor does not set it.
     */
    private boolean enabled;

    public CodecInfo(String name, int priority, int type, boolean restricted) {
        this.name = name;
        this.priority = priority;
        this.type = type;
        this.restricted = restricted;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
