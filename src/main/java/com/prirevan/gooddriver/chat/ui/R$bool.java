package com.prirevan.gooddriver.chat.ui;

/**
 * Boolean resource ids. Resources.getBoolean returns the value, and that value can differ by
 * device configuration while the id stays the same.
 */
public final class R$bool {

	public static final int abc_action_bar_embed_tabs = 2130903040;
	
	private R$bool() {}
	
}
