/*
 * Dialpad button that deletes the last character when pressed and clears the whole display when
 * the base class consults shouldIgnoreTouch.
 */
package com.pellavik.voip.dialer.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;

public class BackspaceButton extends DialpadBaseButton {

    public BackspaceButton( Context context ) {
        super( context );
    }

    public BackspaceButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public BackspaceButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }

    @Override
    public void press() {
        super.press();
    }

    @Override
    public void onPressed() {
        super.onPressed();
        deleteLast();
    }

    @Override
    public void markReleased() {
        super.markReleased();
    }

    @Override
    public boolean shouldIgnoreTouch() {
        // The base result is discarded: this override always clears the display and returns true.
        super.shouldIgnoreTouch();
        clearDisplay();
        return true;
    }
}
