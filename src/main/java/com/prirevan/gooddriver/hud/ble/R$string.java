/*
 * Holds one int constant, app_name; the private constructor prevents instantiation.
 */
package com.prirevan.gooddriver.hud.ble;

public final class R$string {
    public static final int app_name = 2131427370;

    private R$string() {
    }
}
