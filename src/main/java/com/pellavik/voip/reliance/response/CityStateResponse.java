/*
 * Parses a city/state lookup reply in its own namespace, adding listeners for the state_city list
 * and the zip code to the base root element.
 */
package com.pellavik.voip.reliance.response;

import android.sax.RootElement;

public class CityStateResponse extends BaseResponse
{
	protected String[] cityStates;
	protected String zipCode;

	@Override
	String getNamespace()
	{
		return "Rnet_Frmwrk_Prof_CityStateMC";
	}

	public String[] getCityStates()
	{
		return cityStates;
	}

	@Override
	protected RootElement buildRootElement(String text)
	{
		RootElement root = super.buildRootElement(text);

		root.getChild(getNamespace(), "state_city").setEndTextElementListener(new CityStatesListener(this));
		root.getChild(getNamespace(), "zip_code").setEndTextElementListener(new ZipCodeListener(this));

		return root;
	}
}
