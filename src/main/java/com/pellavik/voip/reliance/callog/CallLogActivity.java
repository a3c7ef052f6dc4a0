/*
 * Hosts the call history screen. onCreate keeps the soft keyboard hidden, sets the base frame
 * layout, and places a CallLogFragment into it. It then gives the top action bar a title, a back
 * button and a Clear button that empties the history store.
 */
package com.pellavik.voip.reliance.callog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.widget.TopActionBar;

import java.util.ArrayList;
import java.util.List;

public class CallLogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it if the keyboard does appear.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.reliance_base_frame);
        // setupContent must come after setContentView, because it looks up base_frame and
        // base_action_bar in that layout.
        setupContent();
    }

    private void setupContent() {
        CallLogFragment callLogFragment = new CallLogFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.base_frame, callLogFragment).commit();
        TopActionBar bar = (TopActionBar) findViewById(R.id.base_action_bar);
        bar.setTitle(R.string.menu_callslog);
        bar.setLeftButton(R.drawable.rel_back_icn, new BackClickListener(this));
        List<View> list = new ArrayList<View>();
        // The Clear button is built in code and handed to the bar as its only custom icon.
        TextView clearView = new TextView(this);
        clearView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        clearView.setText(R.string.clear);
        clearView.setTextSize(15f);
        clearView.setTypeface(Typeface.DEFAULT_BOLD);
        clearView.setGravity(Gravity.CENTER);
        clearView.setBackgroundResource(R.drawable.rel_orange_button);
        clearView.setOnClickListener(new ClearClickListener(this));
        list.add(clearView);
        bar.setCustomIcons(list);
    }
}
