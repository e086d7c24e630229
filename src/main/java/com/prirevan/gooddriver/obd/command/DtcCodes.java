/*
 * Turns raw mode 03, 07 or 0A replies into trouble-code strings such as P0301. parseDtcs strips
 * spaces and the prompt. It then gathers hex payload from single-frame lines that start with the
 * command's prefix and from numbered "n:" continuation lines. Each multi-frame block is checked
 * against its stated code count, and the combined hex is split into four-digit codes. The first
 * hex digit of each code selects a prefix from dtcPrefixes by its position in HEX_DIGITS, and 0000
 * fillers and duplicates are dropped.
 */
package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;

public class DtcCodes
{
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * Indexed in parallel with HEX_DIGITS: digits 0–3 give P0–P3, 4–7 give C0–C3, 8–B give B0–B3,
     * and C–F give U0–U3.
     */
    private static final String[] dtcPrefixes = {"P0", "P1", "P2", "P3", "C0", "C1", "C2", "C3", "B0", "B1", "B2", "B3", "U0", "U1", "U2", "U3"};

    /**
     * Returns null for null input, for a single character, or when every character is the same.
     * Otherwise the first hex digit is replaced by its prefix, so "0301" becomes "P0301". A
     * lowercase first digit matches nothing and also gives null.
     */
    static String decodeDtc(String rawDtc) {
        if (hasVaryingChars(rawDtc)) {
            for (int i = 0; i < HEX_DIGITS.length; i++) {
                if (rawDtc.substring(0, 1).equals(HEX_DIGITS[i])) {
                    return dtcPrefixes[i] + rawDtc.substring(1);
                }
            }
        }
        return null;
    }

    static List<String> parseDtcs(PidBase command) {
        int mode = command.getMode();
        if (mode != 0x03 && mode != 0x07 && mode != 0x0A)
            throw new IllegalArgumentException("illegal mode " + command.getMode());

        String jobResult = command.getResultString();
        if (jobResult == null) {
            return null;
        }

        jobResult = jobResult.replace(" ", "").replace(">", "").trim();

        // A negative reply starts with 7F followed by the command text. Its first six characters
        // are cut off, and a shorter reply gives null.
        String errString = "7F" + command.getCommand();

        if (jobResult.startsWith(errString)) {
            if (jobResult.length() < 6) {
                return null;
            }
            jobResult = jobResult.substring(6);
        }

        String header = command.getPrefix();

        // Lines are split on carriage returns, and each one falls into one of the three cases
        // below.
        String[] lines = jobResult.split("\r");

        int mLength;
        List<String> mDataList1 = new ArrayList<>();
        List<String> mDataList2 = new ArrayList<>();

        String pending = null;

        for (String r : lines) {
            r = r.trim();

            // A 14-character line starting with the prefix is a complete single frame. Its first
            // two characters are dropped, leaving twelve hex digits.
            if (r.startsWith(header) && r.length() == 14) {
                mDataList1.add(r.substring(2, 14));
                continue;
            }

            int index;
            // Numbered continuation lines keep only the text after the colon. Collection starts
            // once a piece begins with the prefix, and every later piece is appended until an
            // unnumbered line or the end closes the block.
            if ((index = r.indexOf(":")) >= 0) {
                r = r.substring(index + 1, r.length());

                if (pending == null) {
                    if (r.startsWith(header)) {
                        pending = r;
                    }
                } else {
                    pending += r;
                }

                continue;
            }

            if (pending != null) {
                mDataList2.add(pending);
                pending = null;
            }

            // An unnumbered line with the prefix but a length other than 14 is kept for the length
            // check below.
            if (r.startsWith(header)) {
                if (r.length() != 14) {
                    mDataList2.add(r);
                }
            }
        }

        if (pending != null) {
            mDataList2.add(pending);
        }

        StringBuilder sb = null;

        for (String r : mDataList1) {
            if (sb == null)
                sb = new StringBuilder();
            sb.append(r);
        }

        for (String r : mDataList2) {
            if (r.length() >= 4) {
                if (sb == null) {
                    sb = new StringBuilder();
                }

                // Characters 2–3 of a block give the number of codes the block claims to hold.
                mLength = Integer.parseInt(r.substring(2, 4), 16);

                StringBuilder stripped = new StringBuilder(r.substring(0, 4));
                // Drops each 0000 group after the first four characters. A trailing group shorter
                // than four is kept.
                for (int j = 4; j < r.length(); j += 4) {
                    String chunk = r.substring(j, Math.min(j + 4, r.length()));
                    if (!chunk.equals("0000")) {
                        stripped.append(chunk);
                    }
                }
                String s = stripped.toString();

                int expectedLength = mLength * 4;

                // A block is used only when its code groups match the stated count, with one
                // trailing 00 byte allowed. Example with prefix 43: "4302" + "0133" + "0420" has
                // length 12, and 2 × 4 = 12 − 4, so 0133 and 0420 are appended.
                if (expectedLength == s.length() - 4 || (s.endsWith("00") && expectedLength == s.length() - 6)) {
                    for (int i = 0; i < mLength; i++) {
                        int start = (i * 4) + 4;
                        sb.append(s.substring(start, start + 4));
                    }
                }
            }
        }

        if (sb == null) {
            return null;
        }

        String mDTCString = new String(sb);

        List<String> mArray = new ArrayList<>();
        // Trailing characters that do not fill a full four-digit group are ignored.
        int count = mDTCString.length() / 4;

        for (int i = 0; i < count; i++) {
            String code = mDTCString.substring(i * 4, (i + 1) * 4);
            if (!code.equals("0000")) {
                for (mLength = 0; mLength < HEX_DIGITS.length; mLength++) {
                    if (code.substring(0, 1).equals(HEX_DIGITS[mLength])) {
                        String dtc = dtcPrefixes[mLength] + code.substring(1);

                        if (!mArray.contains(dtc)) {
                            mArray.add(dtc);
                        }

                        break;
                    }
                }
            }
        }

        return mArray;
    }

    /**
     * True only when the text has at least two characters and they are not all equal.
     */
    static boolean hasVaryingChars(String text) {
        if (text == null || text.length() <= 1) return false;

        char c = text.charAt(0);

        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != c) {
                return true;
            }
        }

        return false;
    }
}
