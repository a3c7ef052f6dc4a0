/*
 * Describes one API call: its URL, HTTP method, optional request body, and how a response body
 * becomes an HttpResult.
 */
package com.pellavik.voip.http;

import org.apache.http.entity.StringEntity;

public interface ApiRequest {
	public String getUrl();

	void setParams(String... params);

	void setData(Object data);

	HttpResult parseResponse(String body);

	StringEntity getBody();

	HttpMethod getMethod();
}
