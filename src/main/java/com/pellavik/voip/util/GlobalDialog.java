/*
 * Shows dialogs from any context by starting this activity, which hosts the dialog. A provider is
 * registered under a new integer id, and the id travels in the start intent. onCreate then takes
 * the provider out of the static registry, builds the dialog and shows it. When the id is missing
 * or already taken, the activity finishes at once.
 */
package com.pellavik.voip.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.pellavik.voip.VippieApplication;
import com.jalvatra.util.Logger;

public class GlobalDialog extends Activity {

    private static int idCounter;
    /**
     * Guarded by the synchronized static methods, because SparseArray itself is not thread-safe.
     */
    private static final SparseArray dialogCreators = new SparseArray();

    private static synchronized int nextId() {
        // Ids count up from 1, which keeps them away from the -1 that marks a missing extra.
        return ++idCounter;
    }

    public static void show( DialogProvider creator ) {
        showIn( creator, VippieApplication.getAppContext(), true );
    }

    public static void showIn( DialogProvider provider, Context context, boolean willBeShown ) {

        int id = registerCreator( provider );

        Intent intent = new Intent( context, GlobalDialog.class );
        // This flag is required because show passes the application context, which is not an
        // activity.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

        if ( !willBeShown ) {
            intent.addFlags( Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
        }

        intent.putExtra( "id", id );
        context.startActivity( intent );

    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        handleStartIntent( getIntent() );
    }

    private void handleStartIntent( Intent intent ) {

        int id = intent.getIntExtra( "id", -1 );
        Logger.debug( "GlobalDialog handleStartIntent id: " + id );

        if ( id != -1 ) {

            // Taking removes the entry, so each provider is used once. If the activity is
            // recreated with the same intent, the lookup fails and the activity finishes.
            DialogProvider provider = takeCreator( id );

            if ( provider != null ) {

                final Dialog dialog = provider.createDialog( this );
                attachDismissListener( provider, dialog );

                Logger.debug( "GlobalDialog showing dialog id: " + id );
                dialog.show();

                return;
            } else {
                Logger.warn( "GlobalDialog creator with specified id not found: " + id );
            }
        }

        finish();

    }

    private void attachDismissListener( final DialogProvider creator, final Dialog dialog ) {

        final DialogInterface.OnDismissListener dismisser = creator.getOnDismissListener();

        dialog.setOnDismissListener( new FinishingDismissListener( this, dismisser ) );
    }

    private static synchronized int registerCreator( DialogProvider creator ) {

        int id = nextId();
        dialogCreators.put( id, creator );

        return id;
    }

    private static synchronized DialogProvider takeCreator( int id ) {

        DialogProvider provider = (DialogProvider) dialogCreators.get( id );
        if ( provider != null ) {
            dialogCreators.remove( id );
        }

        return provider;
    }

}
