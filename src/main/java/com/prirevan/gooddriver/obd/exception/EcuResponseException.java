/*
 * Response exception for a PID command that sits outside the CommandResultException branch, so a
 * catch of that type misses it.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

/**
 * ECU响应异常
 */
public class EcuResponseException extends ResponseException {
	
	public EcuResponseException(final PidCommand command) {
		super(command);
	}

}
