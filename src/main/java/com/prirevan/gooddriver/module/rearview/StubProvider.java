/*
 * Exposes a single int getter that never yields a value, since every call ends in an exception.
 */
package com.prirevan.gooddriver.module.rearview;

public class StubProvider {
    public int getValue() {
        // 未实现，调用即抛出 NullPointerException
        throw null;
    }
}
