/*
 * Supplies the country spinner with entries read from a string-array resource, each parsed into a
 * CountryItem holding a name and a dial code. The constructor converts the given country code with
 * CountryCodes.getDialCode and remembers the index of the entry whose code matches; getIndexOfName
 * falls back to that index. The closed view and the dropdown rows are plain TextViews built in
 * code and reused when the spinner hands one back. Registered data-set observers are ignored, so
 * the list stays as built at construction.
 */
package com.pellavik.voip.reliance.registration;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.util.CountryCodes;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter implements SpinnerAdapter
{
    protected List countries;
    protected Context context;
    /**
     * The field initializer runs before the constructor body calls loadCountries, so an index
     * found there is kept; with no match it stays at 0, the first entry.
     */
    private int selectedIndex = 0;

    public CountryAdapter(Context context, String countryCode)
    {
        this.context = context;
        this.countries = loadCountries(context, CountryCodes.getDialCode(countryCode));
    }

    private List loadCountries(Context context, String countryCode)
    {
        String[] countries = context.getResources().getStringArray(R.array.countries_list);
        List items = new ArrayList();

        for (int i = 0; i < countries.length; i++)
        {
            CountryItem country = new CountryItem(this, countries[i]);
            // The loop does not stop at a match, so if several entries share a dial code, as +1
            // can, the last of them is preselected.
            if (country.code.equals(countryCode))
                selectedIndex = i;
            items.add(country);
        }
        return items;
    }

    @Override
    public int getCount()
    {
        return this.countries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.countries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every item reports id 0 and hasStableIds is false, so entries are identified by position
        // only.
        return 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return getCountryView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isEmpty()
    {
        return getCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Only a newly built label gets the pressed-state background, the color list, 10-pixel
        // padding and 18sp text. A recycled label is cast straight to TextView and keeps whatever
        // styling it already had.
        TextView label = null;
        if (convertView == null)
        {
            label = new TextView(this.context);
            label.setBackgroundResource(R.drawable.rel_transparent_blue_as_press_bg);
            label.setTextColor(this.context.getResources().getColorStateList(R.color.black_on_press_white));
            label.setPadding(10, 10, 10, 10);
            label.setTextSize(18.0f);
        }
        else
            label = (TextView) convertView;

        CountryItem country = (CountryItem) countries.get(position);

        label.setText(country.name);
        return label;
    }

    protected View getCountryView(int position, View convertView, ViewGroup parent)
    {
        TextView label = null;
        if (convertView == null)
        {
            label = new TextView(this.context);
        }
        else
        {
            label = (TextView) convertView;
        }
        CountryItem country = (CountryItem) countries.get(position);

        label.setText(country.name);
        label.setTextColor(Color.BLACK);
        return label;
    }

    /**
     * Get country code based on provided name.
     * 
     * @param name country name to lookup country code for
     * @return String representing country code
     */
    public String getCodeForName(String name)
    {
        // The first entry whose name matches exactly wins; with no match the empty string is
        // returned.
        String code = "";
        for (CountryItem item : (List<CountryItem>) this.countries)
        {
            if (item.name.equals(name))
            {
                code = item.code;
                break;
            }
        }
        return code;
    }

    /**
     * Get position for the country entry (with matching name).
     * Will return default position if nothing found.
     * 
     * @param name to find
     * @return the integer value of the positions
     */
    public int getIndexOfName(String name)
    {
        // An empty name skips the search. An empty name and an unknown name both return the
        // preselected index, for example 0 when no dial code matched at construction.
        if (!"".equals(name))
        {
            for (int i = 0; i < countries.size(); i++)
            {
                CountryItem country = (CountryItem) countries.get(i);
                if (country.name.equals(name))
                    return i;
            }
        }
        return selectedIndex;
    }
}
