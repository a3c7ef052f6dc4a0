/*
 * Status carried by an HttpResult; HttpRequestTask itself only produces FAIL.
 */
package com.pellavik.voip.http;

public enum ResultCode {
    OK,
    FAIL,
    AUTH_FAIL,
    VERIFICATION_FAIL
}
