/*
 * Contract for a check that takes a serial number and an int.
 */
package com.pelrovan.hudble.check;

public abstract class CheckBase {
    public abstract void check(String serialNumber,int expireDays);
}
