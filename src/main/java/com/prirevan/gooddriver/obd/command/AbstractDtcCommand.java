/*
 * Parses diagnostic trouble code responses into a list of strings, with the parser chosen by the
 * subclass's getMode(). analyzeMatchResult strips colons and sends modes 20 to 27 to parsers that
 * expect the data to begin with the header, while analyzeRawResult sends modes 20 and 28 to
 * line-based parsers over the raw frames. Both paths store the list in the shared values field and
 * set the numeric value to its size, or to -1 when a header parser returns null. isSupport,
 * getValues and toString read that state afterwards. Most header parsers either read a
 * two-hex-digit count after the header and step through fixed-width items, or skip the header plus
 * two characters and cut the rest into 8-character frames.
 */
package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDtcCommand extends BaseObdCommand {

    /**
     * The last parsed list. It is null before any parse and after a header mismatch in
     * analyzeMatchResult, and getValues returns this same list.
     */
    private List<String> values;

    public AbstractDtcCommand(String command) {
        super(command);
    }

    public AbstractDtcCommand(String command, String header, String receiver) throws Exception {
        super(command, header, receiver);
    }

    /**
     * Returns null unless the data starts with the header. The first 4 characters of each valid
     * frame are decoded, and frames that fail to decode are dropped. Unless ignoreStatus is set,
     * characters 4 to 6 follow after a dash, so frame "01330800" gives the decoded code plus
     * "-08".
     */
    private static List<String> parseGroupedDtcs(String streamData, String header, boolean ignoreStatus) {
        if (streamData.indexOf(header) != 0) {
            return null;
        }

        List<String> frames = splitValidFrames(streamData, header);
        List<String> values = new ArrayList<>();

        for (String item : frames) {
            String code = DtcCodes.decodeDtc(item.substring(0, 4));
            if (code == null) {
                continue;
            }

            if (!ignoreStatus) {
                code = code + "-" + item.substring(4, 6);
            }

            values.add(code);
        }

        return values;
    }

    /**
     * Removes spaces, newlines and '>' and splits on carriage returns. It decodes the first 4
     * characters of each line that is at least 4 long. It returns null rather than an empty list
     * when no line decodes, and it keeps repeated codes once, in the order first seen.
     */
    private static List<String> parseDtcCodes(String streamData) {
        streamData = streamData
                .replace(" ", "").replace("\n", "").replace(">", "").trim();

        String[] lines = streamData.split("\r");

        List<String> values = null;

        for (String line : lines) {
            if (line.length() < 4) {
                continue;
            }

            String code = DtcCodes.decodeDtc(line.substring(0, 4));
            if (code == null) {
                continue;
            }

            if (values == null) {
                values = new ArrayList<>();
            }

            if (!values.contains(code)) {
                values.add(code);
            }
        }

        return values;
    }

    /**
     * Lines shorter than 6 are skipped. Duplicates are checked on the code together with its
     * status, so one code seen with two statuses gives two entries.
     */
    private static List<String> parseDtcCodesWithStatus(String streamData) {
        streamData = streamData
                .replace(" ", "").replace("\n", "").replace(">", "").trim();

        String[] lines = streamData.split("\r");

        List<String> values = null;

        for (String line : lines) {
            if (line.length() < 6) {
                continue;
            }

            String code = DtcCodes.decodeDtc(line.substring(0, 4));
            if (code == null) {
                continue;
            }

            String codeWithStatus = code + "-" + line.substring(4, 6);

            if (values == null) {
                values = new ArrayList<>();
            }

            if (!values.contains(codeWithStatus)) {
                values.add(codeWithStatus);
            }
        }

        return values;
    }

    /**
     * The two hex digits after the header are the count, and counts of 0x99 or more are treated as
     * zero. Items are 4 chars with no gap. For example "02" + "0133" + "0420" gives two codes. An
     * item that decodeDtc rejects still uses up one count.
     */
    private static List<String> parseTwoByteCountedCodes(String streamData, String header) {
        if (streamData.indexOf(header) != 0) {
            return null;
        }

        streamData = streamData.substring(header.length());

        int callPos = 0;
        int itemCount = Integer.parseInt(streamData.substring(callPos, callPos + 2), 16);

        if (itemCount >= 0x99) {
            itemCount = 0;
        }

        List<String> values = new ArrayList<>();

        if (itemCount > 0) {
            callPos += 2;

            while (itemCount > 0) {
                // Arguments are evaluated left to right, so the start is the old position and the
                // compound assignment both supplies the end and moves the cursor 4 characters on.
                String item = DtcCodes.decodeDtc(streamData.substring(callPos, callPos += 4));
                itemCount--;
                if (item == null) {
                    continue;
                }

                values.add(item);
            }
        }

        return values;
    }

    /**
     * Reads the count, then returns the first 4 characters of each 6-character item without
     * decoding and with the count used as read. For example "02" + "013300" + "042000" gives
     * "0133" and "0420".
     */
    private static List<String> parseRawCountedCodes(String streamData, String header) {
        if (streamData.indexOf(header) != 0) {
            return null;
        }

        streamData = streamData.substring(header.length());

        int callPos = 0;
        int itemCount = Integer.parseInt(streamData.substring(callPos, callPos + 2), 16);

        List<String> values = new ArrayList<>();

        if (itemCount > 0) {
            callPos += 2;

            while (itemCount > 0) {
                String item = streamData.substring(callPos, callPos + 4);
                callPos += 6;
                itemCount--;
                values.add(item);
            }
        }

        return values;
    }

    /**
     * Returns the first 6 characters of each valid frame as they are, without decoding.
     */
    private static List<String> parseDtcPrefixes(String streamData, String header) {
        if (streamData.indexOf(header) != 0) {
            return null;
        }

        List<String> frames = splitValidFrames(streamData, header);
        List<String> values = new ArrayList<>();

        for (String item : frames) {
            values.add(item.substring(0, 6));
        }

        return values;
    }

    /**
     * The decoded code is followed directly by characters 4 to 6, with no dash. Frames that fail
     * to decode are dropped.
     */
    private static List<String> parseDtcWithSuffix(String streamData, String header) {
        if (streamData.indexOf(header) != 0) {
            return null;
        }

        List<String> frames = splitValidFrames(streamData, header);
        List<String> values = new ArrayList();

        for (String item : frames) {
            String code = DtcCodes.decodeDtc(item.substring(0, 4));

            if (code != null) {
                values.add(code + item.substring(4, 6));
            }
        }

        return values;
    }

    /**
     * Each 6-character item's first 4 hex digits become an unsigned number, written in decimal and
     * padded to width 5 by padLeft, so "0420" gives 1056. Counts of 0x99 or more count as zero.
     */
    private static List<String> parseCountedValues(String streamData, String header) {
        if (streamData.indexOf(header) != 0) {
            return null;
        }

        streamData = streamData.substring(header.length());

        int callPos = 0;
        int itemCount = Integer.parseInt(streamData.substring(callPos, callPos + 2), 16);

        if (itemCount >= 0x99) {
            itemCount = 0;
        }

        List<String> values = new ArrayList<>();

        if (itemCount > 0) {
            callPos += 2;

            while (itemCount > 0) {
                String item = PidItem.padLeft("" + Integer.parseInt(streamData.substring(callPos, callPos + 4), 16), 5);
                callPos += 6;
                itemCount--;

                values.add(item);
            }
        }

        return values;
    }

    /**
     * Skips the header and the two characters after it without using them as a count. It then
     * decodes the first 4 characters of each full 8-character frame, without the hasVaryingChars
     * filter. A shorter tail at the end is ignored.
     */
    private static List<String> parseFixedDtcs(String streamData, String header) {
        if (streamData.indexOf(header) != 0) {
            return null;
        }

        streamData = streamData.substring(header.length() + 2);

        List<String> values = new ArrayList<>();
        int callPos = 0;

        while (callPos + 8 <= streamData.length()) {
            String uat901Dtc = streamData.substring(callPos, callPos + 8);
            callPos += 8;
            String dtc = DtcCodes.decodeDtc(uat901Dtc.substring(0, 4));

            if (dtc != null) {
                values.add(dtc);
            }
        }

        return values;
    }

    /**
     * Items are 6 characters and only their first 4 are decoded. An item that fails to decode
     * still uses up one count.
     */
    private static List<String> parseCountedDtcCodes(String streamData, String header) {
        if (streamData.indexOf(header) != 0) {
            return null;
        }

        streamData = streamData.substring(header.length());

        int callPos = 0;
        int itemCount = Integer.parseInt(streamData.substring(callPos, callPos + 2), 16);
        List<String> values = new ArrayList<>();

        if (itemCount > 0) {
            callPos += 2;

            while (itemCount > 0) {
                String item = DtcCodes.decodeDtc(streamData.substring(callPos, callPos + 6).substring(0, 4));
                callPos += 6;
                itemCount--;

                if (item != null) {
                    values.add(item);
                }
            }
        }

        return values;
    }

    /**
     * Skips the header and the two characters after it, cuts the rest into 8-character frames and
     * drops any shorter tail. For example a 20-character body gives 2 frames with 4 characters
     * left over. Only frames for which DtcCodes.hasVaryingChars is true are kept.
     */
    private static List<String> splitValidFrames(String streamData, String header) {
        String body = streamData.substring(header.length() + 2);
        List<String> frames = new ArrayList<>();
        int index = 0;
        int nextIndex;
        while ((nextIndex = index + 8) <= body.length()) {
            String frame = body.substring(index, nextIndex);
            if (DtcCodes.hasVaryingChars(frame)) {
                frames.add(frame);
            }
            index = nextIndex;
        }

        return frames;
    }

    @Override
    protected final void analyzeMatchResult(String streamData, String header) {
        // Colons are removed first so that the header check and the fixed offsets all work on
        // unbroken hex.
        streamData = BaseObdCommand.stripColons(streamData);

        switch (this.getMode()) {
            case 20:
                values = parseTwoByteCountedCodes(streamData, header);
                break;
            case 21:
                // Mode 21 drops the status suffix only for the command named "A04".
                values = parseGroupedDtcs(streamData, header, "A04".equals(this.getName()));
                break;
            case 22:
                values = parseFixedDtcs(streamData, header);
                break;
            case 23:
                values = parseDtcWithSuffix(streamData, header);
                break;
            case 24:
                values = parseCountedValues(streamData, header);
                break;
            case 25:
                values = parseRawCountedCodes(streamData, header);
                break;
            case 26:
                values = parseDtcPrefixes(streamData, header);
                break;
            case 27:
                values = parseCountedDtcCodes(streamData, header);
                break;
            default:
                // A subclass that reports a mode with no parser fails here instead of leaving
                // stale values.
                throw new UnsupportedOperationException();
        }

        // A value of -1 marks a header mismatch, which isSupport reports as unsupported, while 0
        // means the header matched but no codes were found.
        setValue(values == null ? -1 : values.size());
    }

    @Override
    protected final void analyzeRawResult(String responseFrames, String header) {
        // These parsers work on the unstripped frames and do their own cleanup.
        switch (this.getMode()) {
            case 20:
                values = parseDtcCodes(responseFrames);
                break;
            case 28:
                values = parseDtcCodesWithStatus(responseFrames);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // The line parsers return null when nothing decodes. An empty list here makes a response
        // with no codes count as supported with value 0.
        if (values == null) {
            values = new ArrayList<>();
        }

        setValue(values == null ? -1 : values.size());
    }

    @Override
    public boolean isSupport() {
        // Needs a value that CheckItem accepts and that is not negative, so the -1 mismatch marker
        // is rejected.
        return CheckItem.isValidValue(getValue()) && getValue() >= 0;
    }

    protected abstract int getMode();

    public final boolean isMultiFrame() {
        return requiresMultiFrame();
    }

    protected abstract boolean requiresMultiFrame();

    public final List<String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        String value = "";

        // Prints the codes as "[a,b]", or "[]" when the command is supported but the list is
        // empty, and the unsupported label otherwise.
        if (isSupport() && values != null) {
            StringBuilder sb = null;
            for (String item : values) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append("[");
                } else {
                    sb.append(",");
                }
                sb.append(item);
            }
            sb = sb != null ? sb.append("]") : null;
            value = sb == null ? "[]" : sb.toString();
        } else {
            value = "不支持";
        }

        return super.toString() + value;
    }
}
