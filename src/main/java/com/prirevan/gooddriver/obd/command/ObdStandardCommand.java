/*
 * Reads PID 0x1C and maps the first reply byte to a text name of an OBD standard, which
 * getStandard returns. The name is replaced on every analysis, so a reply with no block of at
 * least two hex digits resets it to null. Support follows the inherited validity flag, not whether
 * a name was produced.
 */
package com.prirevan.gooddriver.obd.command;

public class ObdStandardCommand extends PidItem {

    public ObdStandardCommand() {
        super(0x1C);
    }

    @Override
    public final boolean isSupport() {
        // This can be true while standard is null, because only isValid is checked.
        return isValid();
    }

    private String standard = null;

    public String getStandard() {
        return standard;
    }

    /**
     * Only the first block with at least two hex digits is examined. Codes 0x01–0x11 each have
     * their own name. Every other byte still produces one of two fallback labels, so this method
     * returns null only when no usable block exists.
     */
    private String parseStandard(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 2) continue;
            String stringValue = pidValue.substring(0, 2);
            int flagValue = Integer.parseInt(stringValue, 16);
            switch (flagValue) {
                case 0x01:
                    return "OBD II (Califomia ARB)";
                case 0x02:
                    return "OBD (Federal EPA)";
                case 0x03:
                    return "OBD and OBD II";
                case 0x04:
                    return "OBD I";
                case 0x05:
                    return "Not OBD";
                case 0x06:
                    return "EOBD";
                case 0x07:
                    return "EOBD and OBD II";
                case 0x08:
                    return "EOBD and OBD";
                case 0x09:
                    return "EOBD,OBD and OBD II";
                case 0x0A:
                    return "IOBD";
                case 0x0B:
                    return "JOBD and OBD II";
                case 0x0C:
                    return "JOBD and EOBD";
                case 0x0D:
                    return "JOBD,EOBD,and OBD II";
                case 0x0E:
                    return "EURO IV B1";
                case 0x0F:
                    return "EURO V B2";
                case 0x10:
                    return "RURO C";
                case 0x11:
                    return "EMD";
                // Codes 0x00 and 0x12–0xFA give the reserved label, e.g. 0x20 gives "ISO/SAE
                // reserved"; codes 0xFB–0xFF give the not-available label.
                default:
                    if (flagValue <= 0xFA) {
                        return "ISO/SAE reserved";
                    }
                    return "ISO/SAE - Not available for assignment";
            }
        }
        return null;
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        standard = parseStandard(pidValueList);
    }
}
