package com.prirevan.gooddriver.obd.command;

/**
 * Base for AT commands whose reply is text rather than "OK".
 */
abstract class TextCommandBase extends AtCommand2 {
    TextCommandBase(String command) {
        super(command);
    }

    /**
     * Text commands count as answered when a reply without error arrived.
     */
    @Override
    public boolean isSupport() {
        String result = getFormatResultString();
        return result != null && !result.isEmpty() && !isError(result);
    }
}
