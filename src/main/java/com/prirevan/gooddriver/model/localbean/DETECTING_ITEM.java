/*
 * Plain holder for one detection entry: a name, a result text and a support status that starts as
 * STATE_UNKNOWN.
 */
package com.prirevan.gooddriver.model.localbean;

/**
 * 检测车辆，检测条目
 * 
 */
public class DETECTING_ITEM
{
	/**
	 * The unknown state sits at 0, between unsupported and supported, and it is also what an item
	 * reports before any status is set.
	 */
	public static final int STATE_UNKNOWN = 0; // 未知
	public static final int STATE_UNSUPPORT = -1; // 不支持
	public static final int STATE_SUPPORT = 1; // 支持

	private int DETECTING_ITEM_STATUS = STATE_UNKNOWN;
	private String DETECTING_ITEM_NAME = null;
	private String DETECTING_ITEM_RESULT = null;

	public String getDETECTING_ITEM_NAME()
	{
		return DETECTING_ITEM_NAME;
	}

	public String getDETECTING_ITEM_RESULT()
	{
		return DETECTING_ITEM_RESULT;
	}

	public int getDETECTING_ITEM_STATUS()
	{
		return DETECTING_ITEM_STATUS;
	}

	public void setDETECTING_ITEM_NAME(String DETECTING_ITEM_NAME)
	{
		this.DETECTING_ITEM_NAME = DETECTING_ITEM_NAME;
	}

	public void setDETECTING_ITEM_RESULT(String DETECTING_ITEM_RESULT)
	{
		this.DETECTING_ITEM_RESULT = DETECTING_ITEM_RESULT;
	}

	/**
	 * Any int is stored unchecked; only the three STATE_ constants carry a meaning defined here.
	 */
	public void setDETECTING_ITEM_STATUS(int DETECTING_ITEM_STATUS)
	{
		this.DETECTING_ITEM_STATUS = DETECTING_ITEM_STATUS;
	}
}
