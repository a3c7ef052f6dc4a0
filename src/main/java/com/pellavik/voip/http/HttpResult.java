/*
 * Outcome of an HTTP API call: a ResultCode plus, depending on the constructor used, response
 * lines, a parsed payload, or a failure message with its exception. Fields a constructor does not
 * set stay null, and this class offers no getter for the message or the exception.
 */
package com.pellavik.voip.http;

public class HttpResult {
    private ResultCode status;
    private String[] lines;
    private Object payload;
    private String message;
    private Exception error;

    public HttpResult(ResultCode status, String[] lines) {
        this.status = status;
        setLines(lines);
    }

    public HttpResult(ResultCode status, String message, Exception error) {
        this.status = status;
        this.message = message;
        this.error = error;
    }


    public HttpResult(ResultCode status) {
        this.status = status;
    }

    public HttpResult(ResultCode status, Object payload) {
        super();
        this.status = status;
        this.payload = payload;
    }

    public ResultCode getStatus() {
        return this.status;
    }

    public String[] getLines() {
        return this.lines;
    }

    public Object getPayload() {
        return payload;
    }

    public void setLines(String[] lines) {
        this.lines = lines;
    }
}
