/*
 * One service record: its ID, mileage, work price, period text, title and the RecordItem entries
 * attached to it. Numbers default to 0, and the strings and list default to null until set.
 * setRecordItemLists keeps the given list itself, so later changes to that list show through
 * getRecordItemLists.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceRecord implements Serializable{

	private static final long serialVersionUID = 1L;
	private long SR_ID;//编号
	/**
	 * Mileage and price are floats, so values are held to about seven significant digits; for
	 * example, 1234567.8 cannot be stored exactly.
	 */
	private float SR_KILOMETERS;//里程数
	private float SR_WORK_MONEY;//保养价格
	/**
	 * The period is free text, so it must be parsed before it can be compared or used in
	 * arithmetic.
	 */
	private String SR_PERIOD;//保养周期
	private String SR_TITLE;//标题
	private ArrayList<RecordItem> recordItemLists;

	public ArrayList<RecordItem> getRecordItemLists() {
		return recordItemLists;
	}

	public long getSR_ID() {
		return SR_ID;
	}

	public float getSR_KILOMETERS() {
		return SR_KILOMETERS;
	}

	public String getSR_PERIOD() {
		return SR_PERIOD;
	}

	public String getSR_TITLE() {
		return SR_TITLE;
	}

	public float getSR_WORK_MONEY() {
		return SR_WORK_MONEY;
	}

	public void setRecordItemLists(ArrayList<RecordItem> recordItemLists) {
		this.recordItemLists = recordItemLists;
	}

	public void setSR_ID(long sR_ID) {
		SR_ID = sR_ID;
	}

	public void setSR_KILOMETERS(float sR_KILOMETERS) {
		SR_KILOMETERS = sR_KILOMETERS;
	}

	public void setSR_PERIOD(String sR_PERIOD) {
		SR_PERIOD = sR_PERIOD;
	}

	public void setSR_TITLE(String sR_TITLE) {
		SR_TITLE = sR_TITLE;
	}

	public void setSR_WORK_MONEY(float sR_WORK_MONEY) {
		SR_WORK_MONEY = sR_WORK_MONEY;
	}
}
