/*
 * Sends CID followed by the given text unchanged, with no padding or checks.
 */
package com.prirevan.gooddriver.obd.command;

public class PasswordCommand extends IdCommand
{
    public PasswordCommand(String pwd)
    {
        super("CID" + pwd);
    }

}
