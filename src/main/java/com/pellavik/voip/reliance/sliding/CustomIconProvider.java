/*
 * Lets a content fragment supply its own action bar icons.
 */
package com.pellavik.voip.reliance.sliding;

import android.content.Context;

import java.util.List;

public interface CustomIconProvider {
	public List getCustomIcons(Context context);
}
