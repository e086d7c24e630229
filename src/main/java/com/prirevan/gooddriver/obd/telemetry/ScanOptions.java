/*
 * Mutable set of scan switches. direction and polarity are tri-state ints that read 0 until set,
 * then 1 or -1 from the boolean setters, so an untouched value counts as neither true nor false.
 */
package com.prirevan.gooddriver.obd.telemetry;

public class ScanOptions {
	private int direction = 0;
	private int retries = 0;
	private int polarity = 0;

	private boolean enabled = false;
	private boolean verbose = false;
	private boolean locked = false;
	private boolean paused = false;

	private long lastTimestamp = 0;
	private int delay = 0;
	
	public int getDirection() {
		return direction;
	}
	
	public void setDelay(int delay) {
		this.delay = delay;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getRetries() {
		return retries;
	}

	/**
	 * Stores any int without a range check.
	 */
	public void setRetries(int retries) {
		this.retries = retries;
	}
	
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	public void setPolarity(boolean polarity) {
		if (polarity) {
			this.polarity = 1;
		} else {
			this.polarity = -1;
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * False stores -1, not 0, which keeps "set to no" apart from "never set".
	 */
	public void setDirection(boolean direction) {
		if (direction) {
			this.direction = 1;
		} else {
			this.direction = -1;
		}
	}
	
	public boolean isVerbose() {
		return verbose;
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isLocked() {
		return locked;
	}
	
	/**
	 * True only after setPolarity(true); both unset (0) and false (-1) read as not positive.
	 */
	public boolean isPolarityPositive() {
		return polarity == 1;
	}

	public boolean isPaused() {
		return paused;
	}
	
}
