/*
 * Models a protocol-selection command numbered by one base-32 digit, with factories from text or
 * number and comparisons by that number.
 */
package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetProtocolCommand extends PrefixedCommand {
    private final int number;

    SetProtocolCommand(int i) {
        // Base-32 keeps numbers up to 31 to one character, e.g. 6 becomes "SP6" and 10 becomes
        // "SPA".
        super("SP" + Integer.toString(i, 32).toUpperCase(Locale.US));
        this.number = i;
    }

    public static SetProtocolCommand parse(String commandText) {
        if (commandText != null) {
            // Spaces and case are normalised only when the length is not already 5, so "AT SP 6"
            // parses to 6 but "atsp6" returns null.
            if (commandText.length() != 5) {
                commandText = commandText.replace(" ", "").toUpperCase().trim();
            }
            if (commandText.length() != 5 || !commandText.startsWith("ATSP")) {
                return null;
            }
            try {
                // Any base-32 digit is accepted, so "ATSPV" yields 31, which isValidNumber
                // rejects; a character such as Z throws and the method returns null.
                return new SetProtocolCommand(Integer.parseInt(commandText.substring(4, 5), 32));
            } catch (Exception unused) {
            }
        }
        return null;
    }

    public static List<SetProtocolCommand> allProtocols() {
        List<SetProtocolCommand> arrayList = new ArrayList<>();
        // Lists numbers 1 through 9 only, leaving out 0 and 10 to 15 that isValidNumber accepts.
        for (int i = 1; i <= 9; i++) {
            arrayList.add(new SetProtocolCommand(i));
        }
        return arrayList;
    }

    public static boolean isValidNumber(int i) {
        return i >= 0 && i <= 15;
    }

    public static boolean isSameNumber(int i, int otherNumber) {
        return i == otherNumber && isValidNumber(i);
    }

    public static boolean isSameProtocol(SetProtocolCommand setProtocolCommand, SetProtocolCommand setProtocolCommand2) {
        return setProtocolCommand != null && setProtocolCommand2 != null && isSameNumber(setProtocolCommand.getNumber(), setProtocolCommand2.getNumber());
    }

    public static SetProtocolCommand fromNumber(int i) {
        if (isValidNumber(i)) {
            return new SetProtocolCommand(i);
        }
        return null;
    }

    public int getNumber() {
        return this.number;
    }

    @Override
    public boolean equals(Object other) {
        // Equality looks only at the number, so commands from parse("ATSP6") and fromNumber(6) are
        // equal.
        return (other instanceof SetProtocolCommand) && ((SetProtocolCommand) other).getNumber() == getNumber();
    }
}
