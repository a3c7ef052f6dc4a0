/*
 * Compares dot-separated numeric versions part by part from the left and decides at the first part
 * that differs.
 */
package com.pellavik.voip.util;

public class VersionUtils {

    private static String[] leftParts;
    private static String[] rightParts;

    /**
     * 
     * @param currentVersion
     * @param desiredVersion
     * @return 0 - currentVersion < desiredVersion 1 - equal versions 2 -
     *         currentVersion > desiredVersion 3 - an empty version
     */
    public static int compareVersions( String currentVersion, String desiredVersion ) {

        leftParts = currentVersion.split( "\\." );
        rightParts = desiredVersion.split( "\\." );

        // The split runs first, so a null argument throws before this check, and non-numeric parts
        // throw NumberFormatException below.
        if ( currentVersion.equals( "" ) || desiredVersion.equals( "" ) ) {
            return 3;
        }

        for ( int i = 0; i < leftParts.length; i++ ) {
            if ( i >= rightParts.length ) {
                return 2;
            }

            // Parts compare as numbers, so 1.10 is greater than 1.9.
            if ( Integer.parseInt( leftParts[i] ) > Integer.parseInt( rightParts[i] ) ) {
                return 2;
            } else if ( Integer.parseInt( leftParts[i] ) < Integer.parseInt( rightParts[i] ) ) {
                return 0;
            }

        }

        // When all shared parts are equal, the shorter version counts as lower, so 1.2 against
        // 1.2.0 gives 0.
        return leftParts.length < rightParts.length ? 0 : 1;

    }

}
