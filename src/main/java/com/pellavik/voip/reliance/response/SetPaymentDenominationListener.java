/*
 * Parser callback that stores the payment_denomination text, still a string, in the registration
 * response's paymentValue field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetPaymentDenominationListener implements EndTextElementListener
{
	final RegisterResponse owner;

	SetPaymentDenominationListener(RegisterResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.paymentValue = body;
	}
}
