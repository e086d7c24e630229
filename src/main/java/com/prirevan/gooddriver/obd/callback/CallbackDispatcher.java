/*
 * Runs callbacks on the thread of one shared Android Handler: post puts the argument and its
 * dispatcher in a Payload and sends it as a Message, and the handler later calls that dispatcher's
 * onMessage with the callback number.
 */
package com.prirevan.gooddriver.obd.callback;

import android.os.Handler;
import android.os.Message;

public abstract class CallbackDispatcher {

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * and all subclasses share it.
     */
    private static DispatchHandler handler = new DispatchHandler();

    /**
     * 子类实现，将根据what和msg返回不同的回调信息
     *
     * @param what 代表回调函数编号
     * @param argument  代表回调函数的参数对象
     */
    protected abstract void onMessage(int what, Object argument);

    final void post(int what, Object argument) {
        // Each call gets its own Payload, so queued messages never share one argument slot.
        Payload callback = new Payload(this);
        callback.send(what, argument);
    }

    private static class DispatchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Payload cb = (Payload) msg.obj;
            cb.deliver(msg.what);
        }
    }

    private static class Payload {
        CallbackDispatcher owner;
        Object payload;

        Payload(CallbackDispatcher _owner) {
            owner = _owner;
        }

        void deliver(int what) {
            owner.onMessage(what, payload);
        }

        void send(int what, Object argument) {
            payload = argument;
            handler.obtainMessage(what, this).sendToTarget();
        }

    }
}
