/*
 * Builds the text ACCOFF followed by the timeout padded to three digits, so a timeout of 5 sends
 * ACCOFF005.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * ACCOFF 后接补足三位的数值
 */
public class ReadTimeoutSet extends ErrorCounterCommand
{
    public ReadTimeoutSet(int timeout)
    {
        super("ACCOFF" + padLeft(Integer.toString(timeout), 3));
    }

    /**
     * Text already three or more characters wide is left as is, so 1234 gives ACCOFF1234.
     */
    static String padLeft(String string, int width) {
        while (string.length() < width) {
            string = "0" + string;
        }

        return string;
    }

    @Override
    protected void analyzeAT(String at)
    {
        super.analyzeAT(at);
    }

}
