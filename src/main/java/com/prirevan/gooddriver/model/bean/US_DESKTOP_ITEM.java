package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * One tile of the home desktop grid. Tiles are equal when their ID is; ID 0 and 1 are the fixed
 * "add" and "more" tiles. STATE: 0 plain (VALUE &gt; 0 shows a count badge), 1 new, 2 add,
 * 3 delete mark.
 */
public class US_DESKTOP_ITEM implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int ID = 0;
	private int STATE = 0;
	private int VALUE = 0;
	/**
	 * What the tile shows (for example the chat user of a message tile); not stored.
	 */
	private transient Object object = null;

	public US_DESKTOP_ITEM()
	{
	}

	public US_DESKTOP_ITEM(int id)
	{
		this.ID = id;
	}

	public int getID()
	{
		return ID;
	}

	public void setID(int iD)
	{
		ID = iD;
	}

	public void setState(int state)
	{
		STATE = state;
	}

	/**
	 * The stored state, as the desktop background uses it.
	 */
	public int getRawState()
	{
		return STATE;
	}

	public int getValue()
	{
		return VALUE;
	}

	public void setValue(int value)
	{
		VALUE = value;
	}

	public Object getObject()
	{
		return object;
	}

	public void setObject(Object object)
	{
		this.object = object;
	}

	/**
	 * The fixed "add" (0) and "more" (1) tiles cannot be removed.
	 */
	public boolean deleteable()
	{
		return ID != 0 && ID != 1;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof US_DESKTOP_ITEM && ((US_DESKTOP_ITEM) o).ID == ID;
	}

	@Override
	public int hashCode()
	{
		return ID;
	}
}
