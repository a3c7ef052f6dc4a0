/*
 * Shows "Call rate " followed by the first call rate and the user-defined text from the task's
 * result; any exception, such as from an empty rate array, is printed and the rate text is not
 * updated.
 */
package com.pellavik.voip.reliance.sliding.dialpad;

class RateDisplayRunnable implements Runnable {
    final RateLookupTask task;

    RateDisplayRunnable(RateLookupTask t) {
        task = t;
    }

    @Override
    public void run() {
        try {
            task.fragment.showRate("Call rate " + task.rates.getCallRates()[0] + task.rates.getUserDefined1());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
