// Stand-in for the Baidu speech SDK: receives engine events.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
