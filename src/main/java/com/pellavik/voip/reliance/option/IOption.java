package com.pellavik.voip.reliance.option;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

/**
 * Interface that should be implemented by option list view components.
 */
public interface IOption extends Parcelable
{

    /** Called when the option is clicked in the list. */
    void apply(FragmentActivity activity, OptionAdapter optionAdapter);

    /**
     * Drawable resource id that OptionAdapter shows as the row icon.
     */
    public int getIconRes();

	/**
	 * String resource id that OptionAdapter shows as the row label.
	 */
	public int getTitle();

}
