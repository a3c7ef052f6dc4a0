/*
 * Handles the add-contact click on a dialpad by reading its number text.
 */
package com.pellavik.voip.dialer.widget;

import android.view.View;

import com.pellavik.voip.util.Analytics;

class DialpadAddContactListener implements View.OnClickListener {

    final Dialpad dialpad;

    DialpadAddContactListener( final Dialpad dialpad ) {
        this.dialpad = dialpad;
    }

    @Override
    public void onClick( final View v ) {
        // Nothing happens when the number is empty or no listener is set. Otherwise an analytics
        // event carrying the number is logged and the number goes to onAddToContact.
        if ((!"".equals( dialpad.numberView.getText().toString() )) && (dialpad.listener != null)) {
            Analytics.logEvent( "Dialpad", "AddToContact;" + dialpad.numberView.getText().toString() + ";;;;;;;;" );
            dialpad.listener.onAddToContact( dialpad.numberView.getText().toString() );
        }
    }
}
