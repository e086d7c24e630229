package com.prirevan.gooddriver.app;

public final class R$integer {
    /**
     * 2131230723 is 0x7F080003: type 0x08, entry 3.
     */
    public static final int cancel_button_image_alpha = 2131230723;
    public static final int status_bar_notification_info_maxnum = 2131230725;

    private R$integer() {
    }
}
