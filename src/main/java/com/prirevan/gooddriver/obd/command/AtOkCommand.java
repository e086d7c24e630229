package com.prirevan.gooddriver.obd.command;

/**
 * A set-up command from the dictionary (e.g. a header or filter setting) that the adapter answers
 * with "OK". The text is sent as given when it already starts with "AT".
 */
public class AtOkCommand extends AtCommand2 {
    public AtOkCommand(String command) {
        super(command);
    }

    @Override
    public String getCommand() {
        String command = getSetCommand();
        return command.startsWith("AT") ? command : "AT" + command;
    }
}
