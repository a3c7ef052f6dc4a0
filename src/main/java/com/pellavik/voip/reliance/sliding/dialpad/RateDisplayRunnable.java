package com.pellavik.voip.reliance.sliding.dialpad;

class RateDisplayRunnable implements Runnable {
    final RateLookupTask task;

    RateDisplayRunnable(RateLookupTask t) {
        task = t;
    }

    @Override
    public void run() {
        try {
            task.fragment.showRate("Call rate " + task.rates.getPayload()[0] + task.rates.getUnit());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
