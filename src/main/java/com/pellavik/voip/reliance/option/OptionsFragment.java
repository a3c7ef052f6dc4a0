package com.pellavik.voip.reliance.option;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellavik.voip.R;

/**
 * A list fragment for displaying options of different types.
 * 
 */
public class OptionsFragment extends ListFragment
{
	private OptionAdapter adapter;
	private IOption[] options;
	private int titleRes;

	public OptionsFragment()
	{
	}

	/**
	 * Create a OptionsFragment with the given title and options.
	 * 
	 * @param title resource containing string title
	 * @param options array containing list of items
	 * @return Fragment object ready to use
	 */
	public static OptionsFragment newInstance(int title, IOption[] options)
	{
		// Options and title travel in the arguments bundle so a recreated fragment can rebuild
		// them. The keys must match onCreateView and onSaveInstanceState.
		OptionsFragment ret = new OptionsFragment();
		Bundle b = new Bundle();
		b.putParcelableArray("mOptions", options);
		b.putInt("mTitle", title);

		ret.setArguments(b);
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState)
	{
		// Saved state takes precedence over the arguments. Both sources use the same "mOptions"
		// and "mTitle" keys.
		if (savedInstanceState != null)
		{
			options = (IOption[]) savedInstanceState
			        .getParcelableArray("mOptions");
			titleRes = savedInstanceState.getInt("mTitle");
		}
		else
		{
			options = (IOption[]) getArguments().getParcelableArray("mOptions");
			titleRes = getArguments().getInt("mTitle");
		}

		// The host activity's title is set again every time this view is created.
		getActivity().setTitle(titleRes);

		View v = inflater.inflate(R.layout.reliance_settings, null);
		adapter = new OptionAdapter(getActivity(), this.options);
		setListAdapter(adapter);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelableArray("mOptions", options);
		outState.putInt("mTitle", titleRes);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.ListFragment#onListItemClick(android.widget.ListView, android.view.View, int, long)
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// The position indexes the same array handed to the adapter, so a clicked row always
		// applies its own option.
		options[position].apply(getActivity(), adapter);
	}

}
