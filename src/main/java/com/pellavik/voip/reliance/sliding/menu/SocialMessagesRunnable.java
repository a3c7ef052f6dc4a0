/*
 * Applies an unread social count to the social badge on the UI thread; the text always updates,
 * zero hides a shown badge, a positive count shows a hidden one, and negative counts leave
 * visibility unchanged.
 */
package com.pellavik.voip.reliance.sliding.menu;

class SocialMessagesRunnable implements Runnable {
	final MenuFragment owner;
	final int count;

	SocialMessagesRunnable(MenuFragment owner, int count){
		this.owner = owner;
		this.count = count;
	}

	@Override
	public void run() {
		owner.socialBadge.setText(count + "");
		if(owner.socialBadge.isShown() && count==0)
			owner.socialBadge.hide();
		else if(!owner.socialBadge.isShown() && count>0){
			owner.socialBadge.show();
		}
	}
}
