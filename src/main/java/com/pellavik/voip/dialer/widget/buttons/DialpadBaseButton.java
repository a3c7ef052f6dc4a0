/*
 * Base dialpad button that edits a separate TextView display, loading the dialpad font asset in
 * every constructor. appendDigit adds text and reformats it with PhoneNumberUtils.formatNumber,
 * deleteLast removes one character and reformats, and clearDisplay empties the display. The
 * display must be set through setTextView before any edit method is called, and it is set back to
 * null on detach.
 */
package com.pellavik.voip.dialer.widget.buttons;

import android.content.Context;
import android.graphics.Typeface;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pellavik.voip.widget.Button;

public class DialpadBaseButton extends Button {

    private TextView display;

    public DialpadBaseButton( Context context ) {
        super(  context  );
        setFont( context );
    }

    public DialpadBaseButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
        setFont( context );
    }

    public DialpadBaseButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        setFont( context );
    }

    private void setFont( Context context ) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/dialpadFont.ttf"));
    }

    public void setTextView( final TextView display ) {
        this.display = display;
    }

    public TextView getTextView() {
        return display;
    }

    public void appendDigit( final String digit ) {
        final String currentNumber = display.getText() + digit;
        final String formattedNumber = PhoneNumberUtils.formatNumber( currentNumber );
        display.setText( formattedNumber );
    }

    /**
     * Removes the last character of the displayed, already formatted text, which may be a
     * separator, then reformats what is left. Example: "12" becomes "1". Empty text is left
     * untouched, and removing the only character sets the text to null without formatting it.
     */
    public void deleteLast() {
        final String text = display.getText().toString();

        if (text.length() == 0) {
            return;
        }

        final String currentNumber = text.substring( 0, text.length() - 1 );

        if (currentNumber.length() <= 0) {
            display.setText( null );
        } else {
            final String formattedNumber = PhoneNumberUtils.formatNumber( currentNumber );
            display.setText( formattedNumber );
        }
    }

    public void clearDisplay() {
        display.setText( null );
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the display is null, so DialpadRepeatHandler stops cycling and the edit
        // methods cannot be used until setTextView is called again.
        display = null;
    }
}
