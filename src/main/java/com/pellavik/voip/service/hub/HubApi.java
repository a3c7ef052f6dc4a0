/*
 * An empty interface that HubManager implements; it requires no methods.
 */
package com.pellavik.voip.service.hub;

public interface HubApi {
}
