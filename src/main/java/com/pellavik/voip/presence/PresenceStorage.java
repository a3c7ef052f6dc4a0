/*
 * Opens the private RlmiPresenceStorage SharedPreferences file when built and keeps the handle in
 * a field.
 */
package com.pellavik.voip.presence;

import android.content.Context;
import android.content.SharedPreferences;

public class PresenceStorage
{
    private SharedPreferences preferences;
    
    public PresenceStorage(Context context)
    {
        preferences = context.getSharedPreferences("RlmiPresenceStorage", Context.MODE_PRIVATE);
    }
}
