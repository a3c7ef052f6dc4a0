/*
 * On each page selection it updates the dot indicator, logs a "Next" event named after the page
 * just left, and stores the new page in the tour's currentPage.
 */
package com.pellavik.voip.reliance.sliding.help;

import android.support.v4.view.ViewPager;

import com.pellavik.voip.util.Analytics;

class PageChangeListener implements ViewPager.OnPageChangeListener {
  private final MobileTourFragment tour;

  PageChangeListener(MobileTourFragment tour) {
    this.tour = tour;
  }

  @Override
  public void onPageSelected(int position) {
    // With no dots view nothing happens at all, so currentPage also stays put.
    if (tour.dotsView != null) {
      tour.dotsView.setImageDrawable(tour.getDotDrawable(position));
      // Must come before the assignment; otherwise the event would name the new page.
      Analytics.logEvent("Mobile Tour", tour.getPageName(tour.currentPage)+";Next;;;;;;;;;");
      tour.currentPage = position;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
