/*
 * Receives check results on the looper given to the constructor and turns each message code into
 * one listener call.
 */
package com.pelrovan.hudble.check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

class ResultHandler extends Handler {
    final DeviceChecker checker;
    ResultHandler(DeviceChecker checker,Looper looper) {
        super(looper);
        this.checker =checker;
    }

    @Override
    public void handleMessage(Message msg) {
        int what =msg.what;
        if (checker.listener==null) {
           return;
        }
        // The cast requires a HashMap in obj; it runs only when a listener is set.
        HashMap<String,String> params =(HashMap<String, String>)msg.obj;
       // Code 5 passes softType and no map. Code 6 also passes the map holding errorCode and
       // errorMsg, and -5 passes the string "-5" with the map.
       if (what ==5) {
           checker.listener.onSuccess(5,params.get("softType"),null);
       } else if (what ==6) {
            checker.listener.onSuccess(6,params.get("softType"),params);
       } else if (what ==-5) {
           checker.listener.onFailure(-5,String.valueOf(-5),params);
       } else if (what ==7) {
           checker.listener.onSuccess(7,params.get("serialNumber"),null);
       } else if (what ==-7) {
           checker.listener.onFailure(-7,params.get("serialNumber"),null);
       } else if (what ==8) {
           checker.listener.onSuccess(8,params.get("file"),null);
       } else if (what==-8) {
           checker.listener.onFailure(8,String.valueOf(-5),null);
       } else if (what ==9) {
           checker.listener.onSuccess(9,null,null);
       }



    }
}
