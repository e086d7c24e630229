/*
 * Holds one feedback entry as plain fields with getters and setters and no checks. U_ID is an int
 * id held by value, not a reference to a user object.
 */
package com.prirevan.gooddriver.model.bean;

public class FEEDBACK extends Bean
{
	private int FB_ID = 0;				//反馈ID
	private String FB_CONTENT = null;	//反馈内容
	private String FB_CONTACT_WAY = null;//联系方式
	private int U_ID = 0;				//用户ID
	/**
	 * The time is kept as a String, so its format is whatever the caller supplies; nothing here
	 * parses or orders it.
	 */
	private String FB_CREATE_TIME = null;	//反馈时间
	/**
	 * Status and type are bare ints that start at 0, and no setter limits them to known values.
	 */
	private int FB_STATUS = 0;			//反馈状态
	private int FB_TYPE = 0;			//反馈类型

	public String getFB_CONTACT_WAY()
	{
		return FB_CONTACT_WAY;
	}

	public String getFB_CONTENT()
	{
		return FB_CONTENT;
	}

	public String getFB_CREATE_TIME()
	{
		return FB_CREATE_TIME;
	}

	public int getFB_ID()
	{
		return FB_ID;
	}

	public int getFB_STATUS()
	{
		return FB_STATUS;
	}

	public int getFB_TYPE()
	{
		return this.FB_TYPE;
	}

	public int getU_ID()
	{
		return U_ID;
	}

	public void setFB_CONTACT_WAY(String fB_CONTACT_WAY)
	{
		FB_CONTACT_WAY = fB_CONTACT_WAY;
	}

	public void setFB_CONTENT(String fB_CONTENT)
	{
		FB_CONTENT = fB_CONTENT;
	}

	public void setFB_CREATE_TIME(String fB_CREATE_TIME)
	{
		FB_CREATE_TIME = fB_CREATE_TIME;
	}

	public void setFB_ID(int fB_ID)
	{
		FB_ID = fB_ID;
	}

	public void setFB_STATUS(int fB_STATUS)
	{
		FB_STATUS = fB_STATUS;
	}

	public void setFB_TYPE(int fB_TYPE)
	{
		this.FB_TYPE = fB_TYPE;
	}

	public void setU_ID(int u_ID)
	{
		U_ID = u_ID;
	}
}
