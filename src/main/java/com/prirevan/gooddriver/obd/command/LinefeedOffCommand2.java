/*
 * Sends LOFF and gives a sample reply of OK, two carriage returns, then the prompt.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 换行关闭
 * LOFF
 */
public class LinefeedOffCommand2 extends IdCommand
{
    public LinefeedOffCommand2()
    {
        super("LOFF");
    }

    @Override
    public String getResultStringSample() {
        return "OK" + "\r\r" + ">";
    }

}
