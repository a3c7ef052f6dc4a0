/*
 * Supplies the tour pager with a fixed eight pages, building a new TourPageFragment for each
 * position it is asked for.
 */
package com.pellavik.voip.reliance.sliding.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class TourPagerAdapter extends FragmentStatePagerAdapter {
  private final MobileTourFragment tour;

  public TourPagerAdapter(MobileTourFragment tour, FragmentManager fm) {
    super(fm);
    this.tour = tour;
  }

  @Override
  public Fragment getItem(int position) {
    return new TourPageFragment(position);
  }

  @Override
  public int getCount() {
    // Eight matches the index cases in getDotDrawable, getPageName and getPageDrawable.
    return 8;
  }
}
