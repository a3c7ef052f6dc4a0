/*
 * Rate-check feature that holds an empty listener set and nothing else.
 */
package com.pellavik.voip.features.checkrate;

import java.util.concurrent.CopyOnWriteArraySet;

public class CheckRateNoop implements CheckRate {

	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

}
