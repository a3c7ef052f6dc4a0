/*
 * Gives the shared database repository its table name, type code and prefix. It adds a query that
 * returns the newest message for each address.
 */
package com.pellavik.voip.messages;

import android.database.Cursor;

import com.jalvatra.messages.StoredMessage;
import com.jalvatra.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SipMessageRepository extends DbMessageRepository {

    @Override
    protected String getTableName() {
        return "messages";
    }

    @Override
    protected int getType() {
        return 0;
    }

    @Override
    protected String getPrefix() {
        return "sip";
    }
    
    public List< StoredMessage > loadMessages() {
        final long start = System.currentTimeMillis();

        final String[] args       = new String[ 0 ];
        // The subquery keeps the row with the highest id for each address, and the results are
        // sorted by date, newest first. For example, ids 1 and 3 for one address and id 2 for
        // another give rows 3 and 2.
        final Cursor   dateCursor = database.query( true, getTableName(), columns, "id IN (SELECT max(id) FROM " + getTableName() + " GROUP BY address)", null, null, null, "date DESC", null );
        final List< StoredMessage > messages  = new ArrayList< StoredMessage >( dateCursor.getCount() );
        
        while( dateCursor.moveToNext() ) {
            messages.add( fromCursor( dateCursor ) );
        }
        dateCursor.close();

        Logger.debug( String.format( "DbMessageRepository: fetching %s : %s - %d ms", "", Arrays.toString( args ), System.currentTimeMillis() - start ) );
        
        return messages;
    }

}
