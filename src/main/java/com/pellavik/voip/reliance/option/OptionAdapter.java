/*
 * Adapts a fixed array of IOption entries to a list, showing each option's title string and icon
 * resource in a row inflated from one layout. getCount, getItem, getOption and getView all read
 * the array passed to the constructor, so the rows shown always match that array and its order.
 * Each new row gets an OptionViewHolder stored as the view's tag, so a recycled row skips the
 * child view lookups.
 */
package com.pellavik.voip.reliance.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavik.voip.R;

/**
 * Adapter for the displaying option.
 */
public class OptionAdapter extends ArrayAdapter
{
    private LayoutInflater inflater;
    private IOption[] options;
    
    @Override
    public Object getItem(int position)
    {
        return getOption(position);
    }

    public OptionAdapter(Context context, IOption[] options)
    {
        super(context, R.layout.reliance_setting_row, options);
        
        inflater = LayoutInflater.from(context);
        this.options = options;
    }

    @Override
    public int getCount()
    {
        return options.length;
    }
    
    public IOption getOption(int position)
    {
        return this.options[position];
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OptionViewHolder holder = null;
        if (convertView == null)
        {
            // A row is inflated only when the list offers no recycled view; the holder built here
            // caches both child views in the row's tag so that later binds only set text and
            // image.
            convertView = inflater.inflate(R.layout.reliance_setting_row, null);
            holder = new OptionViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.setting_title_row);
            holder.icon = (ImageView) convertView.findViewById(R.id.setting_icon_row);
            convertView.setTag(holder);
        }
        else
        {
            holder = (OptionViewHolder) convertView.getTag();
        }

        IOption option = this.options[position];
        holder.title.setText(option.getTitle());
        holder.icon.setImageResource(option.getIconRes());

        return convertView;
    }

}
