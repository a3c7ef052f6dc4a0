/*
 * Shows one tour page. The page index travels in the "page" argument, and onCreateView reads it
 * back, puts the matching image in the layout's first child and wires the second child to finish
 * the activity.
 */
package com.pellavik.voip.reliance.sliding.help;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;

/**
 * The fragment lint check is silenced for the index constructor. The index is also stored in the
 * arguments, which survive re-creation through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class TourPageFragment  extends Fragment {
  private int page;

  public TourPageFragment() {
  }

  public TourPageFragment(int pageNumber) {
    page = pageNumber;
    Bundle args = new Bundle();
    args.putInt("page", pageNumber);
    setArguments(args);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater
            .inflate(R.layout.mobile_tour_fragment_page, container, false);
    // Reads from the arguments rather than the field, because a re-created fragment has only its
    // arguments.
    this.page = getArguments().getInt("page");
    // Relies on the layout order: child 0 is the page image and child 1 the finish button.
    // Reordering the layout breaks both casts.
    ImageView page = (ImageView) rootView.getChildAt(0);
    page.setImageDrawable(getPageDrawable(this.page));
    ImageView finish = (ImageView) rootView.getChildAt(1);
    finish.setOnClickListener(new FinishClickListener(this));
    return rootView;
  }

  /**
   * Indices 0 to 7 map to tour1 through tour8, e.g. 5 gives tour6; any other index falls back to
   * tour1. Resources come from the application context.
   */
  public Drawable getPageDrawable(int p) {
    int drawable = R.drawable.tour1;
    switch (p) {
      case 0:
        drawable = R.drawable.tour1;
        break;
      case 1:
        drawable = R.drawable.tour2;
        break;
      case 2:
        drawable = R.drawable.tour3;
        break;
      case 3:
        drawable = R.drawable.tour4;
        break;
      case 4:
        drawable = R.drawable.tour5;
        break;
      case 5:
        drawable = R.drawable.tour6;
        break;
      case 6:
        drawable = R.drawable.tour7;
        break;
      case 7:
        drawable = R.drawable.tour8;
        break;
    }

    Resources res = VippieApplication.getAppContext().getResources();
    return res.getDrawable(drawable);
  }
}
