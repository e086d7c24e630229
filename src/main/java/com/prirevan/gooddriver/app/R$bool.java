package com.prirevan.gooddriver.app;

public final class R$bool {
    /**
     * 0x7F030000 is type 0x03 with entry 0, the first bool.
     */
    public static final int abc_action_bar_embed_tabs = 2130903040;

    private R$bool() {
    }
}
