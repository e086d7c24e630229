package com.prirevan.gooddriver.obd.telemetry;

import com.prirevan.gooddriver.obd.command.PidItem;

import java.util.List;

/**
 * Mutable frame of five integer values, a status, a count that defaults to 3, a bit-flag word and
 * a list of PID items. The flags are written whole through setFlags and read back only as two bit
 * tests.
 */
public class TelemetryFrame {
	private int flags = 0;
	private int status = 0;
	private int count = 3;
	private int valueA = 0;
	private int valueB = 0;
	private int valueC = 0;
	private int valueD = 0;
	private int valueE = 0;

	private List<PidItem> items;
	
	public int getValueA() {
		return valueA;
	}
	
	public void setValueA(int valueA) {
		this.valueA = valueA;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through.
	 */
	public void setItems(List<PidItem> items) {
		this.items = items;
	}
	
	public int getCount() {
		return count;
	}
	
	/**
	 * Replaces every flag bit at once, since there is no per-bit setter.
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	public int getValueC() {
		return valueC;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getValueB() {
		return valueB;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setValueC(int valueC) {
		this.valueC = valueC;
	}
	
	/**
	 * True when bit 8 is set; for example, flags 12 (8 plus 4) give true.
	 */
	public boolean isFlag8Set() {
		return hasFlag(8);
	}
	
	public void setValueE(int valueE) {
		this.valueE = valueE;
	}
	
	/**
	 * True when bit 4 is clear; flags 12 give false and flags 8 give true.
	 */
	public boolean isFlag4Clear() {
		return !hasFlag(4);
	}

	public void setValueD(int valueD) {
		this.valueD = valueD;
	}
	
	public void setValueB(int valueB) {
		this.valueB = valueB;
	}
	
	/** 是否包含 */
	private boolean hasFlag(int flag) {
		return ((this.flags & flag) == flag);
	}
}
