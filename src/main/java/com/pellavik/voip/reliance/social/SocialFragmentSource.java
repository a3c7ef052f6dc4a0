/*
 * Declares the single method a tab controller implements to supply its fragment.
 */
package com.pellavik.voip.reliance.social;

import android.support.v4.app.Fragment;

public interface SocialFragmentSource {

	Fragment getFragment();
}
