/*
 * Sends CF and decodes its reply into a four-bit mask. Support depends only on whether a mask was
 * decoded, and -1 means that none was.
 */
package com.prirevan.gooddriver.obd.command;

public class FlagBitsCommand extends AtCommand {

    public FlagBitsCommand() {
        super("CF");
    }

    private int flags = -1;

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
        // The mask is reset before parsing, so a reply containing ?, a reply shorter than four
        // characters, or a non-digit leaves the command unsupported.
        flags = -1;
        try {
            if (!result.contains("?")) {
                // The echoed command text is stripped first, so the four flag digits start at
                // index 0.
                result = result.replace(getCommand(), "");
                if (result.length() >= 4) {
                    boolean flag_1 = Integer.parseInt(result.substring(0, 1)) == 1;
                    boolean flag_2 = Integer.parseInt(result.substring(1, 2)) == 1;
                    boolean flag_3 = Integer.parseInt(result.substring(2, 3)) == 1;
                    boolean flag_4 = Integer.parseInt(result.substring(3, 4)) == 1;
                    // The mask is set only after all four digits have parsed. Digit i equal to 1
                    // sets bit i, e.g. "1011" gives 1 + 4 + 8 = 13; any digit other than 1 counts
                    // as clear.
                    flags = 0;
                    if (flag_1) flags |= 1 << 0;
                    if (flag_2) flags |= 1 << 1;
                    if (flag_3) flags |= 1 << 2;
                    if (flag_4) flags |= 1 << 3;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isSupport() {
        return flags != -1;
    }
}
