/*
 * Result exception tagged as a data error, holding the PID command whose reply caused it.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

/*
 * 数据异常
 */
public class DataException extends CommandResultException {

    public DataException(final PidCommand command) {
        super(command);
    }

}
