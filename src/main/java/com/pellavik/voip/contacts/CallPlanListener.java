/*
 * An ItemListener that also reports call plan state; FavoriteContactView dims avatars by
 * isPlanActive.
 */
package com.pellavik.voip.contacts;

public interface CallPlanListener extends ItemListener {

    public boolean isPlanActive();

    public CallPlan getCallPlan();
}
