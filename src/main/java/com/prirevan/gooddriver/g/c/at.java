package com.prirevan.gooddriver.g.c;

/**
 * The answer to a location share: the code of the shared page.
 */
public class at extends RearviewLocation {

    public String a() {
        return getShareId();
    }
}
