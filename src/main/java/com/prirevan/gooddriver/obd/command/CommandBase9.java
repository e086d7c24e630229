/*
 * Base for PID commands fixed to mode 9; subclasses supply only the PID.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class CommandBase9 extends PidBase
{
    CommandBase9(int pid)
    {
        super(9, pid);
    }
}
