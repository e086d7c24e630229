/*
 * Reads a value from the adapter and parses the reply as hexadecimal into uvid.
 */
package com.prirevan.gooddriver.obd.command;

public class ReadUvidCommand extends ErrorCounterCommand {
    /**
     * -999999 means no reply has been analysed yet; -989999 means a null, ERROR or non-hex reply.
     */
    private int uvid = -999999;

    public ReadUvidCommand() {
        super("RUVID");
    }

    @Override
    protected void analyzeAT(String reply) {
        super.analyzeAT(reply);
        try {
            if (reply == null || reply.contains("ERROR")) {
                this.uvid = -989999;
            } else {
                this.uvid = Integer.parseInt(reply, 16);
            }
        } catch (Exception unused) {
            this.uvid = -989999;
        }
    }

    public int getUvid() {
        return this.uvid;
    }
}
