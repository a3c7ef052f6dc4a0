/*
 * The two HTTP verbs that HttpRequestTask.buildRequest knows how to build.
 */
package com.pellavik.voip.http;

public enum HttpMethod {
	GET,
	POST
}
