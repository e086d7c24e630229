package com.prirevan.gooddriver.obd.command;

/**
 * ATZ: resets the adapter, which answers with its version text instead of "OK".
 */
class AtResetCommand extends PrefixedCommand {
    AtResetCommand() {
        super("Z");
    }

    @Override
    public boolean isReset() {
        return true;
    }

    @Override
    public boolean isSupport() {
        String result = getFormatResultString();
        return result != null && !result.isEmpty() && !isError(result);
    }

    @Override
    public String getResultStringSample() {
        return "ELM327 v1.5\r\r>";
    }
}
