/*
 * When the sliding menu finishes closing, turns off hint mode on the MenuFragment instance that
 * setupSlidingMenu passed in.
 */
package com.pellavik.voip.reliance.sliding;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pellavik.voip.reliance.sliding.menu.MenuFragment;

class MenuClosedListener implements SlidingMenu.OnClosedListener {
    final BaseSlidingFragmentActivity activity;
    final MenuFragment menuFragment;

    MenuClosedListener(BaseSlidingFragmentActivity a, MenuFragment menuFragment) {
        activity = a;
        this.menuFragment = menuFragment;
    }

    @Override
    public void onClosed() {
        menuFragment.setHintMode(false);
    }
}
