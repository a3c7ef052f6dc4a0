/*
 * Ends the tour by finishing the page's host activity when the page's finish image is clicked.
 */
package com.pellavik.voip.reliance.sliding.help;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  private final TourPageFragment pageFragment;

  FinishClickListener(TourPageFragment pageFragment) {
    this.pageFragment = pageFragment;
  }

  @Override
  public void onClick(View v) {
    pageFragment.getActivity().finish();
  }
}
