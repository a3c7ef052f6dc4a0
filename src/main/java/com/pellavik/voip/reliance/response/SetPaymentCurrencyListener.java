/*
 * Parser callback that stores the payment_currency element text as-is in the registration
 * response's paymentCurrency field.
 */
package com.pellavik.voip.reliance.response;

import android.sax.EndTextElementListener;

class SetPaymentCurrencyListener implements EndTextElementListener
{
	final RegisterResponse owner;

	SetPaymentCurrencyListener(RegisterResponse owner)
	{
		this.owner = owner;
	}

	@Override
	public void end(String body)
	{
		owner.paymentCurrency = body;
	}
}
