/*
 * Callback a host activity implements to learn that the info dialog's OK was pressed.
 */
package com.pellavik.voip.dialog;

public interface InfoDialogListener {
        void onConfirm();
}
