/*
 * Logs a close event tagged with the name of the tour's current page, then finishes the tour
 * activity.
 */
package com.pellavik.voip.reliance.sliding.help;

import android.view.View;

import com.pellavik.voip.util.Analytics;

class CloseClickListener implements View.OnClickListener {
  private final MobileTourFragment tour;

  CloseClickListener(MobileTourFragment tour) {
    this.tour = tour;
  }

  @Override
  public void onClick(View v) {
    Analytics.logEvent("Mobile Tour", tour.getPageName(tour.currentPage)+";Close;;;;;;;;;");
    tour.finish();
  }
}
