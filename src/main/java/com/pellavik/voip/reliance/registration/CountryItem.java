/*
 * Splits a raw entry at semicolons into a name (first part) and a dial code (second part). An
 * entry without a semicolon throws ArrayIndexOutOfBoundsException.
 */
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
        String[] parts = country.split(";");
        this.name = parts[0];
        this.code = parts[1];
    }
    public String name;
    public String code;
}
