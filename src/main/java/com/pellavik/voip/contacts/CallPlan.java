/*
 * Kinds of call plan that a CallPlanListener reports through getCallPlan.
 */
package com.pellavik.voip.contacts;

public enum CallPlan {
    NONE, PAY_AUDIO, FREE_AUDIO, FREE_AUDIO_VIDEO, FREE_PAY_AUDIO
}
