/*
 * Holds the swappable broadcaster for a handler. The getter never returns null and falls back to
 * one static default broadcaster shared by all holders. Both accessors synchronize on the holder.
 */
package com.pellavik.voip.service.xmpp.core;

public class DispatcherHolder{

    private static final ListenerBroadcaster defaultDispatcher = new ListenerBroadcaster();

    private ListenerBroadcaster dispatcher;

    public DispatcherHolder(){
    }

    public synchronized void setDispatcher(ListenerBroadcaster dispatcher){
        this.dispatcher = dispatcher;
    }

    public synchronized ListenerBroadcaster getDispatcher(){
        return dispatcher != null ? dispatcher : defaultDispatcher;
    }
}
