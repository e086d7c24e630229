/*
 * Holds one activity record as a mutable data holder: an id, name, address, description, begin and
 * end times, and integer type and status codes, each read and written through a plain getter and
 * setter pair. It inherits the bit-flag helpers and Serializable from Bean.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

public class ACTIVITY_MESSAGE extends Bean
{
	private int		AM_ID			= 0;
	private String	AM_NAME			= null;
	private String	AM_ADDRESS		= null;
	private String	AM_DESCRIPTION	= null;
	/**
	 * Both dates start null and are stored as passed in, with no check that the end follows the
	 * begin.
	 */
	private Date	AM_BEGIN_TIME	= null;
	private Date	AM_END_TIME		= null;
	/**
	 * Type and status default to 0; this class defines no named values for either.
	 */
	private int		AM_TYPE			= 0;
	private int		AM_STATUS		= 0;

	public String getAM_ADDRESS()
	{
		return AM_ADDRESS;
	}

	public Date getAM_BEGIN_TIME()
	{
		return AM_BEGIN_TIME;
	}

	public String getAM_DESCRIPTION()
	{
		return AM_DESCRIPTION;
	}

	public Date getAM_END_TIME()
	{
		return AM_END_TIME;
	}

	public int getAM_ID()
	{
		return AM_ID;
	}

	public String getAM_NAME()
	{
		return AM_NAME;
	}

	public int getAM_STATUS()
	{
		return AM_STATUS;
	}

	public int getAM_TYPE()
	{
		return AM_TYPE;
	}

	public void setAM_ADDRESS(String aM_ADDRESS)
	{
		AM_ADDRESS = aM_ADDRESS;
	}

	public void setAM_BEGIN_TIME(Date aM_BEGIN_TIME)
	{
		AM_BEGIN_TIME = aM_BEGIN_TIME;
	}

	public void setAM_DESCRIPTION(String aM_DESCRIPTION)
	{
		AM_DESCRIPTION = aM_DESCRIPTION;
	}

	public void setAM_END_TIME(Date aM_END_TIME)
	{
		AM_END_TIME = aM_END_TIME;
	}

	public void setAM_ID(int aM_ID)
	{
		AM_ID = aM_ID;
	}

	public void setAM_NAME(String aM_NAME)
	{
		AM_NAME = aM_NAME;
	}

	public void setAM_STATUS(int aM_STATUS)
	{
		AM_STATUS = aM_STATUS;
	}

	public void setAM_TYPE(int aM_TYPE)
	{
		AM_TYPE = aM_TYPE;
	}

}
