/*
 * Sends a RIDXTIME sub-command for an id and turns its answer into a list of time entries.
 * analyzeAT clears the list, then parses the text after the single & separator line by line.
 * Support simply means that the parse produced a list, so an answer with no valid lines still
 * counts as supported.
 */
package com.prirevan.gooddriver.obd.command;

import android.util.Log;

import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class RidxTimeCommand extends AtSubCommand {

    RidxTimeCommand(String id, boolean file) {
        // With file set, the command gains /Time.txt after the id.
        super("RIDXTIME/" + id + (file ? "/Time.txt" : ""));
    }

    private List<TimeEntry> timeEntries = null;

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);

        timeEntries = null;

        if (result == null || AtCommand2.isError(result)) return;

        final String s = getResultString();

        String[] ss = s.split("&");

        // Exactly one & is required; otherwise timeEntries stays null and isSupport is false.
        if (ss.length == 2) {
            List<TimeEntry> te = new ArrayList<TimeEntry>();

            for (String s2 : ss[1].split("\n")) {
                s2 = s2.replace("\r", "");
                s2 = s2.replace(" ", "");

                // After removing CR and spaces, a valid line is 38 characters:
                // start(14)-end(14)-value(8).
                if (s2.length() == 38) {
                    String parts[] = s2.split("-");

                    if (parts.length == 3) {
                        Date start = DateUtils.parseDateWithPattern(parts[0], "yyyyMMddHHmmss"), end = DateUtils.parseDateWithPattern(parts[1], "yyyyMMddHHmmss");
                        // A non-numeric value, or a part failing TimeEntry's 14-character check,
                        // throws here and the line is skipped quietly. Lines whose start or end
                        // date does not parse are skipped too.
                        try {
                            long value = Long.parseLong(parts[2]);

                            if (start != null && end != null) {
                                TimeEntry e = new TimeEntry(parts[0], parts[1], value);

                                // An entry with the same start, end and value is kept only once.
                                if (!te.contains(e)) {
                                    te.add(e);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Lines of any other length, empty ones included, are only logged.
                    Log.d("WIFI获取时间", "异常时间数据：" + s2);
                }
            }

            timeEntries = te;
        }
    }

    public List<TimeEntry> getTimeEntries() {
        return timeEntries;
    }

    @Override
    public boolean isSupport() {
        return timeEntries != null;
    }

    public static class TimeEntry {
        private final String start, end;

        private static void validateTime(String time) {
            if (time == null || time.length() != 14) throw new IllegalArgumentException("illegal time");
        }

        private TimeEntry(String start, String end, long value) {
            validateTime(start);
            validateTime(end);

            this.start = start;
            this.end = end;
            this.value = value;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        private final long value;

        public long getValue() {
            return value;
        }

        public boolean isWithinLimit(){
            // True for values up to and including 240000.
            return value <= 240000;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TimeEntry)) return false;

            TimeEntry te = (TimeEntry)o;

            return te.start.equals(start) && te.end.equals(end) && te.value == value;
        }

        @Override
        public String toString() {
            // The value is zero-padded to eight digits, matching the line layout parsed in
            // analyzeAT.
            return getStart() + "-" + getEnd() + "-" + NumberFormatter.format("%08d", value);
        }
    }
}
