/*
 * Stand-in for the support library's FragmentTabHost (not in support-v4 r7): a TabHost whose tabs are fragments,
 * created by class name and attached/detached in the given container through the given FragmentManager.
 * Only what the app calls: setup(Context, FragmentManager, int) and addTab(TabSpec, Class, Bundle); getCurrentTabView
 * is read from the TabWidget and the current index, as TabHost does, so that it also holds under Robolectric's TabHost.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * Unlike the support library's FragmentTabHost, this stub does not save or restore the current tab
 * with the instance state.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList tabs = new ArrayList();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private TabHost.OnTabChangeListener onTabChangeListener;
	private TabInfo lastTab;
	private boolean attached;

	static final class TabInfo {
		final String tag;
		final Class clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	static final class EmptyTabFactory implements TabHost.TabContentFactory {
		private final Context context;

		EmptyTabFactory(Context context) {
			this.context = context;
		}

		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
		onTabChangeListener = l;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class clss, Bundle args) {
		tabSpec.setContent(new EmptyTabFactory(context));
		// The support library looks up a fragment already in the manager under this tag and
		// detaches it; this stub always starts the tab with no fragment.
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);

		tabs.add(info);
		TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		int count = tabWidget.getChildCount();
		addTab(tabSpec);
		// Robolectric's ShadowTabHost adds the indicator to the host itself: put it into the TabWidget, as TabHost does,
		// with the equal share of the width that TabWidget gives a tab
		if (tabWidget.getChildCount() == count) {
			View indicator = getChildAt(getChildCount() - 1);
			removeView(indicator);
			indicator.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
			tabWidget.addView(indicator);
		}
	}

	@Override
	public View getCurrentTabView() {
		TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		int current = getCurrentTab();
		return current >= 0 && current < tabWidget.getTabCount() ? tabWidget.getChildTabViewAt(current) : null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		FragmentTransaction ft = doTabChanged(getCurrentTabTag(), null);
		if (ft != null) {
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	public void onTabChanged(String tabId) {
		if (attached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (int i = 0; i < tabs.size(); i++) {
			TabInfo tab = (TabInfo) tabs.get(i);
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab == null || (lastTab == newTab && newTab.fragment != null && !newTab.fragment.isDetached())) {
			return ft;
		}
		if (ft == null) {
			ft = fragmentManager.beginTransaction();
		}
		if (lastTab != null && lastTab != newTab && lastTab.fragment != null) {
			ft.detach(lastTab.fragment);
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
			ft.add(containerId, newTab.fragment, newTab.tag);
		} else {
			ft.attach(newTab.fragment);
		}
		lastTab = newTab;
		return ft;
	}
}
