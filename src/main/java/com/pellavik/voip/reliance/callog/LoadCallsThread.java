/*
 * Background thread that runs findCalls(null) on the fragment's history store, stores the result
 * in calls, then sends message 0 to the fragment's handler.
 */
package com.pellavik.voip.reliance.callog;

class LoadCallsThread extends Thread {
    final CallLogFragment owner;

    LoadCallsThread(CallLogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.calls = owner.recentCalls.findCalls(null);
        owner.handler.sendEmptyMessage(0);
    }
}
