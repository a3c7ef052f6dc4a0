package com.pellavik.voip.reliance.sliding;

import com.jeremyfeinstein.slidingmenu.lib.o;
import com.pellavik.voip.reliance.sliding.menu.MenuFragment;

class MenuClosedListener implements o {
    final BaseSlidingFragmentActivity activity;
    final MenuFragment menuFragment;

    MenuClosedListener(BaseSlidingFragmentActivity a, MenuFragment menuFragment) {
        activity = a;
        this.menuFragment = menuFragment;
    }

    @Override
    public void a() {
        menuFragment.setHintMode(false);
    }
}
