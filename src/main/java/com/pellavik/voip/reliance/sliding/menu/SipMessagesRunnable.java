/*
 * Applies an unread chat count to the chat badge on the UI thread; the text always updates, zero
 * hides a shown badge and a positive count shows a hidden one.
 */
package com.pellavik.voip.reliance.sliding.menu;

class SipMessagesRunnable implements Runnable {
	final MenuFragment owner;
	final int count;

	SipMessagesRunnable(MenuFragment owner, int count){
		this.owner = owner;
		this.count = count;
	}

	@Override
	public void run() {
		owner.chatBadge.setText(count + "");
		if(owner.chatBadge.isShown() && count==0)
			owner.chatBadge.hide();
		else if(!owner.chatBadge.isShown() && count>0){
			owner.chatBadge.show();
		}
	}
}
