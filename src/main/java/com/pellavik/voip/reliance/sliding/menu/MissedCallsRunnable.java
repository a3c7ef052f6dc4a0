/*
 * Applies a missed-call count to the dialer badge on the UI thread; the text always updates, zero
 * hides a shown badge and a positive count shows a hidden one.
 */
package com.pellavik.voip.reliance.sliding.menu;

class MissedCallsRunnable implements Runnable {
	final MenuFragment owner;
	final int count;

	MissedCallsRunnable(MenuFragment owner, int count){
		this.owner = owner;
		this.count = count;
	}

	@Override
	public void run() {
		owner.dialerBadge.setText(count + "");
		if(owner.dialerBadge.isShown() && count==0)
			owner.dialerBadge.hide();
		else if(!owner.dialerBadge.isShown() && count>0){
			owner.dialerBadge.show();
		}
	}
}
