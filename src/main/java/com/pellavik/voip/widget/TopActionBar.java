/*
 * A compound top bar. Both constructors inflate its layout into the bar itself and keep the left
 * button, title and icon row found there. The setters then change those three views.
 */
package com.pellavik.voip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;

import java.util.Iterator;
import java.util.List;

/**
 * The screens' top bar: a left button, the title and the content's own icons on the right.
 */
public class TopActionBar extends LinearLayout {
	private ImageView leftButton;
	private TextView titleView;
	private LinearLayout iconsView;

	public TopActionBar(Context context) {
		super(context);
		init(context);
	}

	public TopActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// With the bar as root, the inflated views become its children, so the lookups below find
		// them. Each id must exist in the layout, or the matching setter later meets null.
		View.inflate(context, R.layout.top_action_bar, this);
		leftButton = (ImageView) findViewById(R.id.top_action_bar_left);
		titleView = (TextView) findViewById(R.id.top_action_bar_title);
		iconsView = (LinearLayout) findViewById(R.id.top_action_bar_icons);
	}

	public void setTitle(int titleId) {
		titleView.setText(titleId);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setLeftButton(int drawableId, View.OnClickListener listener) {
		leftButton.setImageResource(drawableId);
		leftButton.setOnClickListener(listener);
		// The button is made visible here, and nothing in this class hides it again.
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setCustomIcons(List icons) {
		// Old icons are removed first, so each call replaces the row, and a null list just clears
		// it. Each element must be a View for the cast to succeed.
		iconsView.removeAllViews();
		if (icons != null) {
			for (Iterator iterator = icons.iterator(); iterator.hasNext();) {
				iconsView.addView((View) iterator.next());
			}
		}
	}
}
