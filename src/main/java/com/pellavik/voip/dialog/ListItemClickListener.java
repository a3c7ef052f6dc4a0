/*
 * Turns a tapped list row into a result for the dialog's target fragment, then closes the dialog.
 */
package com.pellavik.voip.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ListDialogFragment dialog;
    final ArrayAdapter<String> adapter;

    ListItemClickListener(ListDialogFragment dialog, ArrayAdapter<String> adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = adapter.getItem(position);

        // The chosen text is carried as the Intent's action, read back with getAction, and sent
        // with RESULT_OK and the target request code.
        Intent intent = new Intent(item);
        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, intent);

        dialog.dismiss();
    }

}
