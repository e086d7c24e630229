package com.prirevan.gooddriver.chat.ui;

/**
 * Animation resource ids. Load them with AnimationUtils.loadAnimation rather than using the number
 * itself.
 */
public final class R$anim {

	public static final int common_rotate_360 = 2130771978;
	
	private R$anim() {}
	
}
