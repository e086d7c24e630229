/*
 * Pairs one message with an unread count. Both are fixed by the constructor, since there are no
 * setters, and the count is stored as given with no range check.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.f.g.BaseMessage;

public class IndexCardMessage {
	private BaseMessage baseMessage = null;
	private int unReadCount = 0;

	public IndexCardMessage(BaseMessage baseMessage, int unReadCount) {
		this.baseMessage = baseMessage;
		this.unReadCount = unReadCount;
	}

	public BaseMessage getBaseMessage() {
		return baseMessage;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

}
