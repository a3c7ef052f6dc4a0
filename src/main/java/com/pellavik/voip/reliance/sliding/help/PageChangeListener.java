package com.pellavik.voip.reliance.sliding.help;

import android.support.v4.view.bn;

import com.pellavik.voip.util.Analytics;

class PageChangeListener implements bn {
  private final MobileTourFragment tour;

  PageChangeListener(MobileTourFragment tour) {
    this.tour = tour;
  }

  @Override
  public void a(int position) {
    if (tour.dotsView != null) {
      tour.dotsView.setImageDrawable(tour.getDotDrawable(position));
      Analytics.logEvent("Mobile Tour", tour.getPageName(tour.currentPage)+";Next;;;;;;;;;");
      tour.currentPage = position;
    }
  }

  @Override
  public void a(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void b(int state) {
  }
}
