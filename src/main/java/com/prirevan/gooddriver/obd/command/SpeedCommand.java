package com.prirevan.gooddriver.obd.command;

/**
 * A vehicle speed reading that came from a vehicle dictionary (CAN) item instead of PID 0x0D; it
 * is handed on like a {@link VehicleSpeed} reading.
 */
public class SpeedCommand extends VehicleSpeed {
    public SpeedCommand() {
        super();
    }

    public final void setSpeed(float speed) {
        setValue(speed);
    }
}
