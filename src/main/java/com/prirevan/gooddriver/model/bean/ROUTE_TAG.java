package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * A user's tag on one route. RT_ID is 0 until the server has assigned it.
 */
public class ROUTE_TAG implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long RT_ID = 0;// 标签代号
	private long R_ID = 0;// 路书代号
	private int U_ID = 0;// 用户代号
	private String RT_TAG = null;// 标签

	public long getRT_ID()
	{
		return RT_ID;
	}

	public void setRT_ID(long rT_ID)
	{
		RT_ID = rT_ID;
	}

	public long getR_ID()
	{
		return R_ID;
	}

	public void setR_ID(long r_ID)
	{
		R_ID = r_ID;
	}

	public int getU_ID()
	{
		return U_ID;
	}

	public void setU_ID(int u_ID)
	{
		U_ID = u_ID;
	}

	public String getRT_TAG()
	{
		return RT_TAG;
	}

	public void setRT_TAG(String rT_TAG)
	{
		RT_TAG = rT_TAG;
	}

	public ROUTE_TAG copy()
	{
		ROUTE_TAG tag = new ROUTE_TAG();
		tag.RT_ID = RT_ID;
		tag.R_ID = R_ID;
		tag.U_ID = U_ID;
		tag.RT_TAG = RT_TAG;
		return tag;
	}
}
