package com.prirevan.gooddriver.obd.telemetry;

/**
 * Settings holder whose index starts at -1, enabled at true and timeout at 5; only index can be
 * read back.
 */
public class SensorConfig {
	private boolean enabled = true;
	
	private int index = -1;
	private int timeout = 5;

	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

}
