/*
 * Parses a registration reply, storing the payment denomination and currency text through
 * listeners added to the base root element.
 */
package com.pellavik.voip.reliance.response;

import android.sax.RootElement;

public class RegisterResponse extends BaseResponse
{
	/**
	 * Both hold the raw element text, not converted to a number.
	 */
	protected String paymentValue;
	protected String paymentCurrency;

	@Override
	String getNamespace()
	{
		return "Rnet_Frmwrk_Prof_MCRegister";
	}

	@Override
	protected RootElement buildRootElement(String text)
	{
		RootElement root = super.buildRootElement(text);

		root.getChild(getNamespace(), "payment_denomination").setEndTextElementListener(new SetPaymentDenominationListener(this));
		root.getChild(getNamespace(), "payment_currency").setEndTextElementListener(new SetPaymentCurrencyListener(this));

		return root;
	}
}
