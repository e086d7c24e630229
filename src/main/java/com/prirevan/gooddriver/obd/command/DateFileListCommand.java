package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the box for the dates that hold trip data ("RIDXDATE"). The index text follows the length
 * header, one date (yyyyMMdd) a line.
 */
public class DateFileListCommand extends AtSubCommand {
    private List<String> dates = null;

    public DateFileListCommand() {
        super("RIDXDATE");
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
        dates = null;
        String s = getResultString();
        if (s == null || result == null || AtCommand2.isError(result)) return;
        int index = s.indexOf('&');
        if (index < 0) return;
        List<String> list = new ArrayList<>();
        for (String line : s.substring(index + 1).split("\n")) {
            line = line.replace("\r", "").replace(" ", "");
            if (line.length() == 8 && !list.contains(line)) list.add(line);
        }
        dates = list;
    }

    /**
     * @return the dates in the order the box sent them, or null when the index was not read
     */
    public final List<String> getDateList() {
        return dates;
    }

    @Override
    public boolean isSupport() {
        return dates != null;
    }
}
