/*
 * Marker type with no methods, passed to flush listeners to identify the source of a batch.
 */
package com.jalvatra.logging;

public interface LogTarget
{
}
