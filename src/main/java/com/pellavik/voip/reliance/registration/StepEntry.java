/*
 * Pairs a registration step's bar background resource with the fragment shown for that step; the
 * activity reference is only stored.
 */
package com.pellavik.voip.reliance.registration;

import android.support.v4.app.Fragment;

class StepEntry
{
    final RegistrationActivity owner;

    int backgroundRes;
    Fragment fragment;

    public StepEntry(RegistrationActivity owner, int backgroundRes, Fragment fragment)
    {
        this.owner = owner;
        this.backgroundRes = backgroundRes;
        this.fragment = fragment;
    }
}
