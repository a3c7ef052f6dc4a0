/*
 * Shows the terms screen: a tap on the agreement text toggles the checkbox, the continue button
 * records acceptance if the box is checked and closes the screen, and a version line is filled
 * from the app name and app version. The tracker is initialized on every resume, not once at
 * creation.
 */
package com.pellavik.voip.reliance.registration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.b.a.events.RgaTracker;
import com.pellavik.voip.R;
import com.pellavik.voip.util.AndroidVersion;

public class InformationActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reliance_registration_info);
        
        CheckBox checkBox = (CheckBox) findViewById(R.id.reg_info_agreement_check);
        TextView agreementTxt = (TextView) findViewById(R.id.reg_info_agreement_text);         
        agreementTxt.setOnClickListener(new CheckBoxToggleListener(this,checkBox));
        
        Button continueBtn = (Button) findViewById(R.id.reg_info_continue_btn);
        continueBtn.setOnClickListener(new ContinueClickListener(this, checkBox));
        
        TextView version = (TextView) findViewById(R.id.reg_version);
        // The format string takes two arguments, the app name first and then the version.
        String text = getString(R.string.terms_product_version, getString(R.string.app_name), AndroidVersion.getAppVersion());
        version.setText(text);
      
     
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        RgaTracker.initialize(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        // Adds nothing beyond the base class's handling.
        super.onDestroy();
    }

    
    
}
