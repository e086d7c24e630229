/*
 * Exception, built through ResponseException from an OBD command, that also carries the
 * VehicleDeepCheck channel paired with that command.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.exception.ResponseException;

class CommandWrapper extends ResponseException {

    final VehicleDeepCheck channel;

    CommandWrapper(VehicleDeepCheck channel, ObdCommand command) {
        super(command);
        this.channel = channel;
    }

}
