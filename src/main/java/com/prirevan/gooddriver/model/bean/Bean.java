/*
 * Gives every subclass an int of bit flags that can be added, cleared, reset to 0 and tested.
 */
package com.prirevan.gooddriver.model.bean;

public class Bean implements java.io.Serializable
{
	private int	flags	= 0;

	public void addFlags(int flag)
	{
		flags = (flags | flag);
	}

	public void clearFlags()
	{
		flags = 0;
	}

	public void clearFlags(int flag)
	{
		flags = (flags & (~flag));
	}

	public boolean containFlags(int flag)
	{
		// Returns true only when every bit of flag is set; with flag 0 it is always true.
		return (flags & flag) == flag;
	}

	public void setFlags(boolean enable, int flag)
	{
		if (enable)
		{
			addFlags(flag);
		} else
		{
			clearFlags(flag);
		}
	}

}
