package com.quavotec.echo.http;

/**
 * Result of one ServerApi call, delivered on the main thread.
 */
public interface Callback {

    /**
     * The server answered with err_no 0.
     */
    void onSuccess(Response response);

    /**
     * The server answered with any other err_no.
     */
    void onFail(Response response);

    /**
     * The request did not get a readable answer (network, HTTP status or parse error).
     */
    void onError(Throwable e);
}
