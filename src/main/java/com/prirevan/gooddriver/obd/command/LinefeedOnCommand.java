/*
 * Sends LON and gives a sample reply of OK, two carriage returns, then the prompt.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 换行开启
 * LON
 */
public class LinefeedOnCommand extends IdCommand
{
    public LinefeedOnCommand()
    {
        super("LON");
    }

    @Override
    public String getResultStringSample() {
        return "OK" + "\r\r" + ">";
    }

}
