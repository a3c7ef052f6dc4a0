/*
 * Holds the title and icon views of one option row, which OptionAdapter caches in the row's tag.
 */
package com.pellavik.voip.reliance.option;

import android.widget.ImageView;
import android.widget.TextView;

class OptionViewHolder
{
    final OptionAdapter adapter;

    OptionViewHolder(OptionAdapter adapter)
    {
        this.adapter = adapter;
    }

    public TextView title;
    public ImageView icon;
    

}
