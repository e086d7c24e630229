/*
 * Result exception for a vehicle that cannot be reached, plus a static reply-text test.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

/*
 * 车连接不上的提示
 */
public class UnableToConnectException extends CommandResultException {

    public UnableToConnectException(final PidCommand command) {
        super(command);
    }

    public static boolean isUnableToConnect(String response) {
        // A substring test, so the marker may sit inside a longer reply; null gives false.
        return response == null ? false : response.contains("UNABLETOCONNECT");
    }
}
