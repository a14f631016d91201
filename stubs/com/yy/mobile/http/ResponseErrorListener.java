// Stand-in for the app's HTTP error callback.
package com.yy.mobile.http;

public interface ResponseErrorListener {
    void onErrorResponse(RequestError error);
}
