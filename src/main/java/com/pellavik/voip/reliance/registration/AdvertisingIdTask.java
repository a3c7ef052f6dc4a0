/*
 * Runs the advertising ID lookup on a background thread and stores the result in the owning
 * fragment's adInfo field, which is read when the registration request is built. Any failure is
 * only logged, so adInfo keeps its previous value.
 */
package com.pellavik.voip.reliance.registration;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalvatra.util.Logger;

/**
 * Task looking up advertising ID for current user.
 *
 */
class AdvertisingIdTask implements Runnable
{
    final CredentialFragment owner;

    AdvertisingIdTask(CredentialFragment owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            owner.adInfo = AdvertisingIdClient.getAdvertisingIdInfo(owner.getActivity());
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
    }
}
