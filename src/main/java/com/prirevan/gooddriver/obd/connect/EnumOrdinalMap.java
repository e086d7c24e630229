/*
 * Holds two lookup tables that turn an enum constant's ordinal into a fixed case number, one for
 * FuelCalMode and one for ObdError. Each array is sized to its enum's value count. The listed
 * constants get the numbers 1 upward, in listing order, and any constant not listed stays 0. Each
 * store is wrapped so that a NoSuchFieldError, raised when a named constant is absent from the
 * enum at run time, only leaves that slot at 0.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.FuelCalMode;

class EnumOrdinalMap {
    /**
     * Indexed by FuelCalMode ordinal, so the slot at FUEL_CAL_MODE3's ordinal reads back 3
     * whatever that ordinal is.
     */
    static final int[] $SwitchMap$com$comit$gooddriver$obd$command$FuelCalMode = new int[FuelCalMode.values().length];
    /**
     * Indexed by ObdError ordinal despite the field name; it is allocated and filled in the static
     * block after the first table.
     */
    static final int[] $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError;

    static {
        try {
            $SwitchMap$com$comit$gooddriver$obd$command$FuelCalMode[FuelCalMode.FUEL_CAL_MODE1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$command$FuelCalMode[FuelCalMode.FUEL_CAL_MODE2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$command$FuelCalMode[FuelCalMode.FUEL_CAL_MODE3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$command$FuelCalMode[FuelCalMode.FUEL_CAL_MODE4.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$command$FuelCalMode[FuelCalMode.FUEL_CAL_MODE5.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError = new int[ObdError.values().length];
        try {
            $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError[ObdError.VehicleRPMZero.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError[ObdError.VehicleNoSupport.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError[ObdError.VehicleOff.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError[ObdError.CanceledException.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError[ObdError.ChannelDataFormatException.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError[ObdError.ChannelTimeOutException.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError[ObdError.VehicleVoltageLow.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$comit$gooddriver$obd$ble$ConnectError[ObdError.ChannelIOException.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
