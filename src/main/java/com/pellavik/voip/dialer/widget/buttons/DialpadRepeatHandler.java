/*
 * Replaces the button's last shown character with the next one in its characters on each
 * NEXT_CHAR, then vibrates and schedules the next step.
 */
package com.pellavik.voip.dialer.widget.buttons;

import android.os.Handler;
import android.os.Message;

class DialpadRepeatHandler extends Handler {

    static final int NEXT_CHAR = 1;

    final DialpadButton button;

    DialpadRepeatHandler( DialpadButton button ) {
        this.button = button;
    }

    @Override
    public void handleMessage( final Message msg ) {
        if (msg.what == NEXT_CHAR && button.getTextView() != null) {
            button.deleteLast();

            ++button.index;

            // Wraps around: with three characters, an index of 2 goes to 3, which is not below the
            // length, so it returns to 0.
            if (button.index >= button.characters.length) {
                button.index = 0;
            }

            button.appendDigit( button.characters[button.index] );
            button.vibrate();
            button.scheduleNextCharacter();
        }
    }
}
