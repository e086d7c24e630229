/*
 * Parses a trouble-code reply into a list of distinct decoded codes, and that list alone decides
 * support.
 */
package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;

public class ReadDtcCommand2 extends ErrorCounterCommand {
    private List<String> dtcs;

    public ReadDtcCommand2() {
        super("RDTC");
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
        // Cleared on every reply, so a null, NODATA or under-five-character reply leaves the list
        // null and isSupport false, while a parsed reply with no decodable codes yields an empty
        // list and support true.
        this.dtcs = null;
        if (result != null && !result.contains("NODATA") && result.length() >= 5) {
            String[] split = result.replace("|", ";").split(";");
            this.dtcs = new ArrayList<>();
            for (String str2 : split) {
                String code = DtcCodes.decodeDtc(str2);
                if (code != null && !this.dtcs.contains(code)) {
                    this.dtcs.add(code);
                }
            }
        }
    }

    public List<String> getDtcs() {
        return this.dtcs;
    }

    @Override
    public boolean isSupport() {
        return this.dtcs != null;
    }
}
