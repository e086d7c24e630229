/*
 * Plain holder for the outcome of one vehicle detection run: when it ran, whether unsupported
 * items are hidden, the item list and a list of code strings. Each field stays null (or true, for
 * the flag) until its setter is called.
 */
package com.prirevan.gooddriver.model.localbean;

import java.util.ArrayList;
import java.util.Date;

/**
 * 检测车辆，数据
 * 
 */
public class DETECTING_DATA
{
	private Date DETECTING_DATE = null; // 检测时间
	private boolean HIDE_UNSUPPORT_ITEM = true; // 隐藏车辆不支持的项目
	private ArrayList<DETECTING_ITEM> DETECTING_ITEMs = null;
	private ArrayList<String> DETECTING_DTCS = null;

	public Date getDETECTING_DATE()
	{
		return DETECTING_DATE;
	}

	public ArrayList<String> getDETECTING_DTCS()
	{
		return DETECTING_DTCS;
	}

	public ArrayList<DETECTING_ITEM> getDETECTING_ITEMs()
	{
		return DETECTING_ITEMs;
	}

	public boolean getHIDE_UNSUPPORT_ITEM()
	{
		return HIDE_UNSUPPORT_ITEM;
	}

	public void setDETECTING_DATE(Date DETECTING_DATE)
	{
		this.DETECTING_DATE = DETECTING_DATE;
	}

	/**
	 * Stores the list reference as given, so later changes made by the caller show through the
	 * getter.
	 */
	public void setDETECTING_DTCS(ArrayList<String> DETECTING_DTCS)
	{
		this.DETECTING_DTCS = DETECTING_DTCS;
	}

	public void setDETECTING_ITEMs(ArrayList<DETECTING_ITEM> DETECTING_ITEMs)
	{
		this.DETECTING_ITEMs = DETECTING_ITEMs;
	}

	public void setHIDE_UNSUPPORT_ITEM(boolean HIDE_UNSUPPORT_ITEM)
	{
		this.HIDE_UNSUPPORT_ITEM = HIDE_UNSUPPORT_ITEM;
	}
}
