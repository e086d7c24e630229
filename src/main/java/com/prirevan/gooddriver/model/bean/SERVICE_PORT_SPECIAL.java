/*
 * Describes a time-limited special offer at one station, with an image URL and start and end
 * dates. isOutOfService checks the current clock against that window.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

/**
 * 维修站特价信息
 */
public class SERVICE_PORT_SPECIAL
{
	private Date SPS_END_TIME;// 维修站特价有效结束时间
	private String SPS_INFO_IMAGE_URL;// 维修站特价信息图片URL
	private Date SPS_START_TIME;// 维修站特价有效开始时间
	private long SP_ID;// 维修站ID
	private String SP_NAME;// 维修站名称

	public Date getSPS_END_TIME()
	{
		return SPS_END_TIME;
	}

	public String getSPS_INFO_IMAGE_URL()
	{
		return SPS_INFO_IMAGE_URL;
	}

	public Date getSPS_START_TIME()
	{
		return SPS_START_TIME;
	}

	public long getSP_ID()
	{
		return SP_ID;
	}

	public String getSP_NAME()
	{
		return SP_NAME;
	}

	/**
	 * 当前时间是否不在有效期内（时间未设置时也视为无效）
	 */
	public boolean isOutOfService()
	{
		if (SPS_START_TIME != null && SPS_END_TIME != null)
		{
			// Reads the system clock on every call, so the result for the same object can change
			// between calls.
			long currentTime = System.currentTimeMillis();
			// Both bounds are inclusive in milliseconds: a current time equal to the start or the
			// end instant still counts as in service, and an end before the start leaves no
			// instant that qualifies.
			if (currentTime >= SPS_START_TIME.getTime() && currentTime <= SPS_END_TIME.getTime())
			{
				return false;
			}
		}

		return true;
	}

	public void setSPS_END_TIME(Date sPS_END_TIME)
	{
		this.SPS_END_TIME = sPS_END_TIME;
	}

	public void setSPS_INFO_IMAGE_URL(String sPS_INFO_IMAGE_URL)
	{
		this.SPS_INFO_IMAGE_URL = sPS_INFO_IMAGE_URL;
	}

	public void setSPS_START_TIME(Date sPS_START_TIME)
	{
		this.SPS_START_TIME = sPS_START_TIME;
	}

	public void setSP_ID(long sP_ID)
	{
		this.SP_ID = sP_ID;
	}

	public void setSP_NAME(String sP_NAME)
	{
		this.SP_NAME = sP_NAME;
	}
}
