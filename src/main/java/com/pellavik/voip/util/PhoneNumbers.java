/*
 * Reduces dialed numbers to bare digits without an international prefix. A null result after
 * stripping becomes 0.
 */
package com.pellavik.voip.util;

import android.telephony.PhoneNumberUtils;

public class PhoneNumbers {

    public static String normalizeNumber( String number ) {

        // For example, +1 (555) 123 strips to +1555123 and then loses the plus, and 011 44 20
        // becomes 4420.
        String result = PhoneNumberUtils.stripSeparators( number );

        if ( result == null ) {

            result = "0";

        } else if ( result.startsWith( "+" ) ) {

            result = result.substring( 1 );

        } else if ( result.startsWith( "011" ) ) {

            result = result.substring( 3 );

        }

        return result;

    }

    public static String normalizeIntlNumber( String number ) {

        String result = PhoneNumberUtils.stripSeparators( number );

        if ( result == null ) {

            result = "0";

        } else if ( result.startsWith( "+" ) ) {

            result = result.substring( 1 );

        } else if ( result.startsWith( "00" ) ) {
            
            // Only the first matching prefix is removed, so 0044 becomes 44 and 0011 becomes 11.
            result = result.substring( 2 );

        } else if ( result.startsWith( "011" ) ) {

            result = result.substring( 3 );

        }

        return result;

    }

}
