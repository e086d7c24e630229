package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.f.g.a;

/**
 * Fixed at construction: the base message and the unread count have no setters.
 */
public class IndexCardMessage {
	private a baseMessage = null;
	private int unReadCount = 0;

	public IndexCardMessage(a baseMessage, int unReadCount) {
		this.baseMessage = baseMessage;
		this.unReadCount = unReadCount;
	}

	public a getBaseMessage() {
		return baseMessage;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

}
