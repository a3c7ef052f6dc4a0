/*
 * Dialpad key that can cycle through several characters. press appends the first entry of
 * characters, and when there are more entries it schedules NEXT_CHAR after 600 ms.
 * DialpadRepeatHandler then replaces the shown character with the next one for as long as the
 * messages keep coming. onPressed and markReleased remove pending NEXT_CHAR messages, which stops
 * the cycle. setCharacters must be called with at least one entry before press.
 */
package com.pellavik.voip.dialer.widget.buttons;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;

public class DialpadButton extends DialpadBaseButton {

    String[] characters;
    /**
     * Position in characters of the character currently shown, advanced and wrapped by
     * DialpadRepeatHandler.
     */
    int index;

    /**
     * Static, so one SoundPool set through setSoundPool is shared by every DialpadButton.
     */
    private static SoundPool soundPool;
    private Handler handler = new DialpadRepeatHandler( this );

    public DialpadButton( Context context ) {
        super( context );
    }
    public DialpadButton( Context context, AttributeSet attrs ) {
        super( context, attrs );
    }

    public DialpadButton( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }

    final void scheduleNextCharacter() {
        handler.sendEmptyMessageDelayed( DialpadRepeatHandler.NEXT_CHAR, 600 );
    }

    public void setCharacters( final String[] characters ) {
        this.characters = characters;
    }

    @Override
    public void press() {
        super.press(); 
        index = 0;
        appendDigit( characters[index] );

        if (characters.length > 1) {
            scheduleNextCharacter();
        }
    }

    @Override
    public void onPressed() {
        super.onPressed();
        handler.removeMessages( DialpadRepeatHandler.NEXT_CHAR );
    }

    @Override
    public void markReleased() {
        super.markReleased();
        handler.removeMessages( DialpadRepeatHandler.NEXT_CHAR );
    }

    @Override
    public boolean shouldIgnoreTouch() {
        return super.shouldIgnoreTouch();
    }

    @Override
    public SoundPool getSoundPool() {
        return soundPool;
    }

    public static void setSoundPool( final SoundPool soundPool ) {
        DialpadButton.soundPool = soundPool;
    }
}
