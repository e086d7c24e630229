/*
 * Runnable that passes its parameter map to the callback; all work runs in the callback, on
 * whichever thread executes the task.
 */
package com.pelrovan.hudble.check;

import java.util.Map;

class RequestTask implements Runnable {
  private Map<String,String> params;
  private Callback callback;

  RequestTask(Map<String,String> params,Callback callback) {
    this.callback = callback;
    this.params = params;
  }
  @Override
  public void run() {
    callback.onResult(params);
  }

  interface Callback {
    void onResult(Map<String, String> params);
  }
}
