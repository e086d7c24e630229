package com.prirevan.gooddriver.obd.command;

/**
 * Mode 09 PID 02: the vehicle identification number, 17 ASCII characters sent as hex. A CAN reply
 * carries one item count byte ("01") and the 17 bytes over numbered frames; older buses send five
 * numbered "49 02 nn" lines of four bytes each, padded with zeros in front.
 */
public class VinCommand extends CommandBase9 {
    private String rawData = null;
    private String vin = null;

    public VinCommand() {
        super(2);
    }

    public static String getLabel() {
        return "车辆识别码(VIN)";
    }

    /**
     * Decodes 17 bytes of hex (34 characters) into the VIN.
     *
     * @return the VIN, or null when the text is not 34 hex digits of letters and digits
     */
    public static String hasError(String hex) {
        if (hex == null || hex.length() != 34) return null;
        StringBuilder sb = new StringBuilder(17);
        try {
            for (int i = 0; i < 34; i += 2) {
                char c = (char) Integer.parseInt(hex.substring(i, i + 2), 16);
                if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z'))) return null;
                sb.append(c);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return sb.toString();
    }

    @Override
    public void setResultString(String resultString) {
        rawData = null;
        vin = null;
        super.setResultString(resultString);
    }

    @Override
    protected void analyzeValues(String[] values) {
        String data;
        if (values.length == 1) {
            // CAN: "01" + 17 bytes, the frame numbers ("1:", "2:") taken out
            data = BaseObdCommand.stripColons(values[0]);
            if (data.length() == 36 && data.startsWith("01")) data = data.substring(2);
        } else {
            // one line per "49 02 nn": the sequence byte, then four data bytes
            StringBuilder sb = new StringBuilder();
            for (String value : values) {
                if (value.length() >= 10) sb.append(value, 2, 10);
            }
            data = sb.toString();
            while (data.length() > 34 && data.startsWith("00")) data = data.substring(2);
        }
        if (data.length() > 34) data = data.substring(data.length() - 34);
        rawData = data;
        vin = hasError(data);
    }

    /**
     * Sets the VIN read some other way, e.g. through a vehicle dictionary command.
     */
    public final void setVin(String rawData, String vin) {
        this.rawData = rawData;
        this.vin = vin;
    }

    public final String getVin() {
        return vin;
    }

    public final String getRawData() {
        return rawData;
    }

    @Override
    public boolean isSupport() {
        return vin != null;
    }

    /**
     * @return true when a reply arrived that held no valid VIN
     */
    public final boolean isError() {
        return hasResult() && vin == null;
    }
}
