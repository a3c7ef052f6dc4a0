/*
 * Callback the host activity implements to receive the Yes or No choice, along with the flag given
 * to the dialog.
 */
package com.pellavik.voip.dialog;

public interface YesNoListener {
    void onYes(String flag);
    void onNo(String flag);
}
