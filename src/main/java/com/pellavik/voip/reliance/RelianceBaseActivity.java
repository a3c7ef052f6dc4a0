package com.pellavik.voip.reliance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pellavik.voip.R;
import com.pellavik.voip.reliance.sliding.CustomIconProvider;
import com.pellavik.voip.widget.TopActionBar;

/**
 * Base of the screens that show one fragment under the top bar (title and a back button).
 */
public abstract class RelianceBaseActivity extends FragmentActivity {
	protected abstract int getTitleRes();

	protected abstract Fragment createFragment();

	protected int getLayoutRes() {
		return R.layout.reliance_base_frame;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());

		TopActionBar actionBar = (TopActionBar) findViewById(R.id.base_action_bar);
		actionBar.setTitle(getTitleRes());
		actionBar.setLeftButton(R.drawable.rel_back_icn, new BackClickListener(this));

		Fragment fragment = createFragment();
		// the fragment's icons are made before its view (ContactDetailsFragment needs them first)
		if (fragment instanceof CustomIconProvider) {
			actionBar.setCustomIcons(((CustomIconProvider) fragment).getCustomIcons(this));
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.base_frame, fragment).commit();
	}
}
