package com.pellavik.voip.http;

public enum HttpMethod2 {
	GET,
	POST
}
