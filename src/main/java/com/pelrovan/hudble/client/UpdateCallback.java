/*
 * Receives update progress percentages, completion, and error codes such as -12 and -13.
 */
package com.pelrovan.hudble.client;

interface UpdateCallback {
    void onProgress(float p);

    void onComplete();

    void onError(int code);
}
