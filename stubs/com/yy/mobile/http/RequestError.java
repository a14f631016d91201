// Stand-in for the app's HTTP request error.
package com.yy.mobile.http;

public class RequestError extends Exception {
    public RequestError(String message) {
        super(message);
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
