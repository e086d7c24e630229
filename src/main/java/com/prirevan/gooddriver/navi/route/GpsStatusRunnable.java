/*
 * Defers the owner's gpsStatusChanged call into a Runnable, carrying the enabled flag captured at
 * construction.
 */
package com.prirevan.gooddriver.navi.route;

class GpsStatusRunnable implements Runnable {
    final UiNaviListener owner;
    final boolean enabled;

    GpsStatusRunnable(UiNaviListener owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.owner.gpsStatusChanged(this.enabled);
    }
}
