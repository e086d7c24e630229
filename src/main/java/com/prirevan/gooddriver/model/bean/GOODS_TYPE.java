/*
 * Serializable holder for one goods type, made of an id, a name, a code, a parent id and a child
 * count. GOODS refers to it both by GT_ID and by a direct GOODS_TYPE reference.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class GOODS_TYPE extends Bean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int GT_ID = 0;
	private String GT_NAME = null;
	private String GT_CODE = null;
	/**
	 * GT_PARENT_ID and GT_CHILD_COUNT are stored exactly as set. Nothing here derives the count
	 * from other instances, so it stays consistent only if the caller sets it that way.
	 */
	private int GT_PARENT_ID = 0;
	private int GT_CHILD_COUNT = 0;

	public int getGT_CHILD_COUNT()
	{
		return GT_CHILD_COUNT;
	}

	public String getGT_CODE()
	{
		return GT_CODE;
	}

	public int getGT_ID()
	{
		return GT_ID;
	}

	public String getGT_NAME()
	{
		return GT_NAME;
	}

	public int getGT_PARENT_ID()
	{
		return GT_PARENT_ID;
	}

	public void setGT_CHILD_COUNT(int gT_CHILD_COUNT)
	{
		GT_CHILD_COUNT = gT_CHILD_COUNT;
	}

	public void setGT_CODE(String gT_CODE)
	{
		GT_CODE = gT_CODE;
	}

	public void setGT_ID(int gT_ID)
	{
		GT_ID = gT_ID;
	}

	public void setGT_NAME(String gT_NAME)
	{
		GT_NAME = gT_NAME;
	}

	public void setGT_PARENT_ID(int gT_PARENT_ID)
	{
		GT_PARENT_ID = gT_PARENT_ID;
	}
}
