/*
 * Serializable holder for one panorama image of a station, an S_ID number and a picture path;
 * SERVICE_PORT keeps these in its PANORAMAs list.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * 维修站全景
 */
public class SERVICE_PORT_IMAGE implements Serializable
{
	private static final long serialVersionUID = 1L;

	private long S_ID = 0;
	private String PICTURE_PATH = null;

	public String getPICTURE_PATH()
	{
		return PICTURE_PATH;
	}

	public long getS_ID()
	{
		return S_ID;
	}

	public void setPICTURE_PATH(String pICTURE_PATH)
	{
		this.PICTURE_PATH = pICTURE_PATH;
	}

	public void setS_ID(long s_ID)
	{
		this.S_ID = s_ID;
	}
}
