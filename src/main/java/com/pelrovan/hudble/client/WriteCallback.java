/*
 * Per-chunk callback created by WriteQueueTask. Its override taking two ints and bytes is empty,
 * and its exception override only logs a warning.
 */
package com.pelrovan.hudble.client;

import com.pelrovan.hudble.util.AppLogger;

class WriteCallback extends a.a.a.a.k {
    final WriteQueueTask owner;

    WriteCallback(WriteQueueTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void a(int current, int total, byte[] bytes) {

    }

    @Override
    public void a(a.a.a.b.a_2 exception) {
        AppLogger.warn("BleWrite", "发送数据失败!!");
    }
}
