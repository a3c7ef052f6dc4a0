/*
 * Receives one CheckRateResult for each final price reported.
 */
package com.pellavik.voip.features.checkrate;

public interface CheckRateListener {

	public void onCheckRate(CheckRateResult result);

}
