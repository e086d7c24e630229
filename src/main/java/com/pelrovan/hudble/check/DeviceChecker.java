/*
 * Starts a check of a serial number against a remote service: check builds a request map and runs
 * it on a three-thread pool through RequestTask and DeviceCheckCallback. The result comes back
 * through ResultHandler on the main looper to the listener.
 */
package com.pelrovan.hudble.check;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceChecker extends CheckBase {
  private Context context;
  private String appCode;
  /**
   * Package-visible so ResultHandler can read it. Results are dropped while it is null.
   */
  Listener listener;
  private ExecutorService executor;
  Handler handler;

  private final String tag = "CheckDevice";

  public DeviceChecker(Context context,String appCode) {
    this.context = context;
    this.appCode =appCode;
    executor = Executors.newFixedThreadPool(3);
    // Binding to the context's main looper makes listener callbacks arrive on the main thread,
    // while the HTTP work stays on the pool.
    handler =new ResultHandler(this,context.getMainLooper());
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * Each call queues its own request with a fresh HashMap; the second argument is sent under the
   * key "type".
   */
  @Override
  public void check(String serialNumber,int type) {
    Map<String,String> params = new HashMap<>();
    params.put("serialNumber",serialNumber);
    params.put("type",String.valueOf(type));
    params.put("orgCode","1001");
    Runnable request =new RequestTask(params,new DeviceCheckCallback(this));
    executor.execute(request);
  }

  public interface Listener {
    void onSuccess(int what,String key,Map<String,String> params);
    void onFailure(int what,String sn,Map<String,String> params);
  }


}
