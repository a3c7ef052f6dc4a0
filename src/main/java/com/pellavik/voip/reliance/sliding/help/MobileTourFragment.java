/*
 * Runs the image tour as an activity. A ViewPager backed by TourPagerAdapter shows the pages.
 * PageChangeListener swaps the dot indicator and logs the page left. CloseClickListener and the
 * back key log a close event for the page held in currentPage. currentPage is the shared state:
 * only PageChangeListener writes it, and it is read for analytics names. getDotDrawable and
 * getPageName map a page index to its dot image and its analytics name.
 */
package com.pellavik.voip.reliance.sliding.help;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.pellavik.voip.R;
import com.pellavik.voip.util.Analytics;

public class MobileTourFragment extends FragmentActivity {
  private ViewPager pager;
  ImageView dotsView;
  private ImageView closeButton;
  private PagerAdapter pagerAdapter;
  /**
   * Starts at 0 for the first page and changes only after a page change is logged, so each event
   * names the page being left.
   */
  int currentPage=0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // The FULLSCREEN extra, false by default, selects the full-screen layout.
    boolean isImageMode = intent.getBooleanExtra("FULLSCREEN",false);
    if(isImageMode == true) {
      setContentView(R.layout.mobile_tour_full);
    } else {
      setContentView(R.layout.mobile_tour);
    }

    pager = (ViewPager)findViewById(R.id.mobile_tour_pager);
    pagerAdapter = new TourPagerAdapter(this, getSupportFragmentManager());
    dotsView = (ImageView) findViewById(R.id.mobile_tour_dots);
    pager.setOnPageChangeListener(new PageChangeListener(this));
    pager.setAdapter(pagerAdapter);
    closeButton = (ImageView) findViewById(R.id.mobile_tour_dots);
    closeButton = (ImageView) findViewById(R.id.mobile_tour_close);
    // Closing through the button and through back both log the same ";Close" event.
    closeButton.setOnClickListener(new CloseClickListener(this));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Logged after the default back handling.
    Analytics.logEvent("Mobile Tour", getPageName(currentPage)+";Close;;;;;;;;;");
  }

  /**
   * Positions 0 to 7 map to the dots one to eight; any other position keeps the first dot, e.g.
   * position 3 gives tour_dot_4 and position 8 gives tour_dot_1.
   */
  public Drawable getDotDrawable(int position) {
    int drawable = R.drawable.tour_dot_1;
    Log.d("TEST", "pos:" + position);
    switch (position) {
      case 0:
        drawable = R.drawable.tour_dot_1;
        break;
      case 1:
        drawable = R.drawable.tour_dot_2;
        break;
      case 2:
        drawable = R.drawable.tour_dot_3;
        break;
      case 3:
        drawable = R.drawable.tour_dot_4;
        break;
      case 4:
        drawable = R.drawable.tour_dot_5;
        break;
      case 5:
        drawable = R.drawable.tour_dot_6;
        break;
      case 6:
        drawable = R.drawable.tour_dot_7;
        break;
      case 7:
        drawable = R.drawable.tour_dot_8;
        break;
    }
    return getResources().getDrawable(drawable);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Tracking starts on every resume.
    Analytics.startActivityTracking(this);
  }

  @Override
  protected void onDestroy() {
    Analytics.startSession();
    super.onDestroy();
  }

  /**
   * Positions 0 to 7 give fixed names; any other value, including negatives, falls back to
   * "MultipleDevices", e.g. getPageName(9).
   */
  public String getPageName(int pos) {

    String name;
    switch(pos){
      case 0:
        name="Welcome";
        break;
      case 1:
        name="AllInOne";
        break;
      case 2:
        name="UniqueDashboard";
        break;
      case 3:
        name="SwitchCall";
        break;
      case 4:
        name="Connect";
        break;
      case 5:
        name="SocialHub";
        break;
      case 6:
        name="24X7Support";
        break;
      case 7:
        name="MultipleDevices";
        break;
      default:
        name="MultipleDevices";
        break;
    }
    return name;
  }
}
