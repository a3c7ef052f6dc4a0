/*
 * Shows the conference bridge layout, wires its continue button to ConferenceBridgeClickListener,
 * and initializes RgaTracker on every resume rather than once at creation.
 */
package com.pellavik.voip.reliance.calling;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.b.a.events.RgaTracker;
import com.pellavik.voip.R;

public class ConferenceBridgeActivity extends Activity {
  @Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reliance_conf_bridge);
    ((Button)findViewById(R.id.reg_info_continue_btn)).setOnClickListener(new ConferenceBridgeClickListener(this));
}
  
  @Override
protected void onResume() {
	super.onResume();
	RgaTracker.initialize(this);
}
  
  @Override
  protected void onDestroy() {
      super.onDestroy();
  }
}
