/*
 * Serializable holder tied to a goods record through G_ID, holding its own id, a path and a time,
 * each with a plain getter and setter.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class GOODS_UPLOADS extends Bean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int GU_ID = 0;
	private int G_ID = 0;
	/**
	 * GU_PATH starts as an empty string rather than null, so getGU_PATH() returns non-null until
	 * setGU_PATH(null) is called.
	 */
	private String GU_PATH = "";
	private Date GU_TIME = null;

	public int getGU_ID()
	{
		return GU_ID;
	}

	public String getGU_PATH()
	{
		return GU_PATH;
	}

	public Date getGU_TIME()
	{
		return GU_TIME;
	}

	public int getG_ID()
	{
		return G_ID;
	}

	public void setGU_ID(int gU_ID)
	{
		GU_ID = gU_ID;
	}

	public void setGU_PATH(String gU_PATH)
	{
		GU_PATH = gU_PATH;
	}

	public void setGU_TIME(Date gU_TIME)
	{
		GU_TIME = gU_TIME;
	}

	public void setG_ID(int g_ID)
	{
		G_ID = g_ID;
	}
}
