/*
 * Stand-in for SlidingMenu's SlidingMenu.OnClosedListener (jfeinstein10 SlidingMenu 1.3, not on Maven Central),
 * under the short name the code uses: o.a() = onClosed().
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface o {
	void a();
}
