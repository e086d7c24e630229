package com.prirevan.gooddriver.g.c;

/**
 * The answer to a location share: the code of the shared page.
 */
public class LocationShareResult extends RearviewLocation {

    public String getShareCode() {
        return getShareId();
    }
}
