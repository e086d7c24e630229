/*
 * Mutable, Serializable holder of ten scalar fields plus an attached GOODS object, each with a
 * plain getter and setter. None of the setters validate or convert input. Serializing an instance
 * also writes the attached GOODS, which is itself Serializable.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class GOODS_ORDERS extends Bean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int GO_ID = 0;
	private int U_ID = 0;
	/**
	 * G_ID and the GOODS reference are set separately, so G_ID need not equal GOODS.getG_ID().
	 */
	private int G_ID = 0;
	private int GO_NUM = 0;
	private Date GO_TIME = null;
	private int GO_GOLD = 0;
	private String GO_IMG = null;
	private String GO_CODE = null;
	private int GO_STATUS = 0;
	private int UA_ID = 0;

	/**
	 * This is the only public field here, so callers may read or replace it directly. The getter
	 * and setter reach the same field, so either path sees the other's changes.
	 */
	public GOODS GOODS = null;

	public GOODS getGOODS()
	{
		return GOODS;
	}

	public String getGO_CODE()
	{
		return GO_CODE;
	}

	public int getGO_GOLD()
	{
		return GO_GOLD;
	}

	public int getGO_ID()
	{
		return GO_ID;
	}

	public String getGO_IMG()
	{
		return GO_IMG;
	}

	public int getGO_NUM()
	{
		return GO_NUM;
	}

	public int getGO_STATUS()
	{
		return GO_STATUS;
	}

	public Date getGO_TIME()
	{
		return GO_TIME;
	}

	public int getG_ID()
	{
		return G_ID;
	}

	public int getUA_ID()
	{
		return UA_ID;
	}

	public int getU_ID()
	{
		return U_ID;
	}

	public void setGOODS(GOODS GOODS)
	{
		this.GOODS = GOODS;
	}

	public void setGO_CODE(String gO_CODE)
	{
		GO_CODE = gO_CODE;
	}

	public void setGO_GOLD(int gO_GOLD)
	{
		GO_GOLD = gO_GOLD;
	}

	public void setGO_ID(int gO_ID)
	{
		GO_ID = gO_ID;
	}

	public void setGO_IMG(String gO_IMG)
	{
		GO_IMG = gO_IMG;
	}

	public void setGO_NUM(int gO_NUM)
	{
		GO_NUM = gO_NUM;
	}

	public void setGO_STATUS(int gO_STATUS)
	{
		GO_STATUS = gO_STATUS;
	}

	public void setGO_TIME(Date gO_TIME)
	{
		GO_TIME = gO_TIME;
	}

	public void setG_ID(int g_ID)
	{
		G_ID = g_ID;
	}

	public void setUA_ID(int uA_ID)
	{
		UA_ID = uA_ID;
	}

	public void setU_ID(int u_ID)
	{
		U_ID = u_ID;
	}
}
