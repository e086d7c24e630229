/*
 * Requests PID 0 through NoResultCommand and formats any value as "0000".
 */
package com.prirevan.gooddriver.obd.command;

public class ResetCommand extends NoResultCommand
{
    @Override
    protected String formatValue(float value) {
        return "0000";
    }

    public ResetCommand() {
        super(0);
    }

}
