package com.pellavik.voip.reliance.registration;

/**
 * Listener for subsequent steps of registration. Used to switch between registration fragments.
 */
public interface RegistrationStepListener
{
    /**
     * Steps 1 and 3 are the ones RegistrationActivity maps.
     */
    void showStep(int step);
}
