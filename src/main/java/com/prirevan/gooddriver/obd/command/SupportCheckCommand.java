/*
 * Byte command whose analysis step does nothing. Support is worked out on demand from the
 * formatted result string.
 */
package com.prirevan.gooddriver.obd.command;

public class SupportCheckCommand extends ByteCommand {

    public SupportCheckCommand(byte[] data) {
        super(data);
    }

    @Override
    protected void doAnalyze(String hex, String result) {

    }

    @Override
    public boolean isSupport() {
        String result = getFormatResultString();
        if (result != null) {
            try {
                // The reply must be decimal text; it counts as supported only when
                // UpgradeCommand.toStatusCode returns 1. A null reply or any parse error means
                // unsupported.
                int flag = UpgradeCommand.toStatusCode(Integer.parseInt(result));
                if (flag == 1) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

}
