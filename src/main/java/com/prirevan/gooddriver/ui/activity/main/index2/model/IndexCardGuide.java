/*
 * Records only whether a connection exists, fixed when the object is built.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

public class IndexCardGuide {
	private boolean hasConnect = false;

	public IndexCardGuide(boolean hasConnect) {
		this.hasConnect = hasConnect;
	}

	public boolean getHasConnect() {
		return hasConnect;
	}

}
