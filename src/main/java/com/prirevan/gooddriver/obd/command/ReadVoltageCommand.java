/*
 * Parses the adapter's voltage reply and carries a timestamp and a started flag set by callers;
 * ControlModuleVoltage.copyFrom reads the voltage and the started flag from it.
 */
package com.prirevan.gooddriver.obd.command;

public class ReadVoltageCommand extends PrefixedCommand {
    private long timestamp;
    private boolean started;
    private float voltage;

    public ReadVoltageCommand() {
        super("RV");
        // -989999 stays until a reply parses; isSupport needs CheckItem.isValidValue to accept the
        // voltage and a reading of at least 3.0 V.
        this.voltage = -989999.0f;
        this.timestamp = 0;
        this.started = false;
    }

    @Override
    protected void analyzeAT(String reply) {
        super.analyzeAT(reply);
        try {
            // Every V is stripped before parsing, so "V14.5" gives 14.5; a reply without V or an
            // unparsable one gives -989999, and a null reply throws here and is caught the same
            // way.
            if (reply.contains("V")) {
                this.voltage = Float.parseFloat(reply.replace("V", ""));
            } else {
                this.voltage = -989999.0f;
            }
        } catch (Exception unused) {
            this.voltage = -989999.0f;
        }
    }

    public final float getVoltage() {
        return this.voltage;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return this.started;
    }

    @Override
    public final String getResultStringSample() {
        return "V14.5";
    }

    @Override
    public final boolean isSupport() {
        return CheckItem.isValidValue(this.voltage) && ControlModuleVoltage.isPlausible(this.voltage);
    }
}
