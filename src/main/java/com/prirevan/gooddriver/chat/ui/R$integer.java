package com.prirevan.gooddriver.chat.ui;

/**
 * Integer resource ids. Resources.getInteger returns the stored value; these numbers themselves
 * are not the value.
 */
public final class R$integer {

	public static final int cancel_button_image_alpha = 2131230723;
    public static final int status_bar_notification_info_maxnum = 2131230725;
    
    private R$integer() {}
	
}
