/*
 * Models a coupon: id, title, type, state, instructions, money value, two linked ids, a linked
 * name, several quantity counts, a limit text, a category and an attached COUPON_RECORD. The
 * constants name three type codes and two category codes. All values are set and read through
 * getter and setter pairs, and none is derived from another here.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class COUPON extends Bean implements Serializable
{
	/** 服务券 */
	public final static int	TYPE_FUWU		= 1;
	/** 代金券 */
	public final static int	TYPE_DAIJIN		= 3;
	/**
	 * Type codes are 1, 3 and 6, not a contiguous range, so C_TYPE cannot be checked with a simple
	 * bounds test, and its 0 default matches none of them.
	 */
	public final static int	TYPE_GONGSHI	= 6;
	/** 电子优惠券 */
	public final static int	CATEGORY_ELECTRONIC		= 0;
	/** 纸质优惠券 */
	public final static int	CATEGORY_PAPER			= 1;
	/**
	 * C_ID, SP_ID and SS_ID are longs, so they hold ids beyond the int range used for the counts
	 * below.
	 */
	private long			C_ID			= 0;
	private String			C_TITLE			= null;
	private int				C_TYPE			= 0;
	private int				C_STATE			= 0;
	private String			C_DIRECTIONS	= null;
	/**
	 * C_MONEY is a float, so decimal amounts are stored only approximately.
	 */
	private float			C_MONEY			= 0;
	private long			SP_ID			= 0;
	private long			SS_ID			= 0;
	private String			SP_NAME			= null;
	/**
	 * The quantity counts are independent ints; no setter keeps receive, send, stock and total
	 * consistent with one another.
	 */
	private int				C_RECEIVE_NUM	= 0;
	private int				C_SEND_NUM		= 0;
	private int				C_STOCK_NUM		= 0;
	private int				C_FAVORABLE_COMBO	= 0;
	private String			C_LIMIT			= null;
	private int				C_TOTAL_NUM		= 0;
	/**
	 * The default 0 equals CATEGORY_ELECTRONIC, so a coupon whose category was never set reads as
	 * electronic.
	 */
	private int				C_CATEGORY		= 0;

	/**
	 * The field has the same name as its type and stays null until its setter runs, so
	 * getCOUPON_RECORD can return null.
	 */
	private COUPON_RECORD COUPON_RECORD		= null;

	public COUPON_RECORD getCOUPON_RECORD()
	{
		return COUPON_RECORD;
	}

	public int getC_CATEGORY()
	{
		return C_CATEGORY;
	}

	public String getC_DIRECTIONS()
	{
		return C_DIRECTIONS;
	}

	public int getC_FAVORABLE_COMBO()
	{
		return C_FAVORABLE_COMBO;
	}

	public long getC_ID()
	{
		return C_ID;
	}

	public String getC_LIMIT()
	{
		return C_LIMIT;
	}

	public float getC_MONEY()
	{
		return C_MONEY;
	}

	public int getC_RECEIVE_NUM()
	{
		return C_RECEIVE_NUM;
	}

	public int getC_SEND_NUM()
	{
		return C_SEND_NUM;
	}

	public int getC_STATE()
	{
		return C_STATE;
	}

	public int getC_STOCK_NUM()
	{
		return C_STOCK_NUM;
	}

	public String getC_TITLE()
	{
		return C_TITLE;
	}

	public int getC_TOTAL_NUM()
	{
		return C_TOTAL_NUM;
	}

	public int getC_TYPE()
	{
		return C_TYPE;
	}

	public long getSP_ID()
	{
		return SP_ID;
	}

	public String getSP_NAME()
	{
		return SP_NAME;
	}

	public long getSS_ID()
	{
		return SS_ID;
	}

	public void setCOUPON_RECORD(COUPON_RECORD cOUPON_RECORD)
	{
		COUPON_RECORD = cOUPON_RECORD;
	}

	public void setC_CATEGORY(int c_CATEGORY)
	{
		C_CATEGORY = c_CATEGORY;
	}

	public void setC_DIRECTIONS(String c_DIRECTIONS)
	{
		C_DIRECTIONS = c_DIRECTIONS;
	}

	public void setC_FAVORABLE_COMBO(int c_FAVORABLE_COMBO)
	{
		C_FAVORABLE_COMBO = c_FAVORABLE_COMBO;
	}

	public void setC_ID(long c_ID)
	{
		C_ID = c_ID;
	}

	public void setC_LIMIT(String c_LIMIT)
	{
		C_LIMIT = c_LIMIT;
	}

	public void setC_MONEY(float c_MONEY)
	{
		C_MONEY = c_MONEY;
	}

	public void setC_RECEIVE_NUM(int c_RECEIVE_NUM)
	{
		C_RECEIVE_NUM = c_RECEIVE_NUM;
	}

	public void setC_SEND_NUM(int c_SEND_NUM)
	{
		C_SEND_NUM = c_SEND_NUM;
	}

	public void setC_STATE(int c_STATE)
	{
		C_STATE = c_STATE;
	}

	public void setC_STOCK_NUM(int c_STOCK_NUM)
	{
		C_STOCK_NUM = c_STOCK_NUM;
	}

	public void setC_TITLE(String c_TITLE)
	{
		C_TITLE = c_TITLE;
	}

	public void setC_TOTAL_NUM(int c_TOTAL_NUM)
	{
		C_TOTAL_NUM = c_TOTAL_NUM;
	}

	public void setC_TYPE(int c_TYPE)
	{
		C_TYPE = c_TYPE;
	}

	public void setSP_ID(long sP_ID)
	{
		SP_ID = sP_ID;
	}

	public void setSP_NAME(String sP_NAME)
	{
		SP_NAME = sP_NAME;
	}

	public void setSS_ID(long sS_ID)
	{
		SS_ID = sS_ID;
	}
}
