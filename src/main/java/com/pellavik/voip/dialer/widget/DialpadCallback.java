/*
 * Callbacks a dialpad reports: key presses with tones, add-to-contact, clear.
 */
package com.pellavik.voip.dialer.widget;

public interface DialpadCallback {

    void onKeyPressed( final String key, final int dialTone );

    void onAddToContact( final String number );

    void onClear();
}
