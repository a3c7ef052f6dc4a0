package com.pellavik.voip.features.checkrate;

/**
 * The rate of a call as reported by the server.
 */
public class CheckRateResult {

	public final String price;
	public final String currency;
	public final String destination;

	public CheckRateResult(String price, String currency, String destination) {
		this.price = price;
		this.currency = currency;
		this.destination = destination;
	}
}
