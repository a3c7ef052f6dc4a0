package com.pellavik.voip.reliance.registration;

/**
 * Bean for a country list entry.
 *
 */
public class CountryItem
{
    final CountryAdapter owner;

    CountryItem(CountryAdapter owner, String country)
    {
        this.owner = owner;
        String[] arr = country.split(";");
        this.name = arr[0];
        this.code = arr[1];
    }
    public String name;
    public String code;
}
