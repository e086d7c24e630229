/*
 * Callback for a connect event and for an integer status code.
 */
package com.pelrovan.hudble.client;

public interface StatusListener {
    void onConnect();

    void onStatusCode(int statusCode);
}
