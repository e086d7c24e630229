/*
 * Holds a single static string resource id and cannot be instantiated.
 */
package com.pelrovan.hudble;

public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131427370;
}
