/*
 * Holds eight float values for a trip's scoring breakdown, one per category named in the field
 * comments: mileage, ignition, hard braking, engine stall, hard acceleration, sharp turning,
 * clutch and neutral. Each defaults to 0 and has only a plain getter and setter. Nothing here
 * combines them into a total.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class ROUTE_ANALYZE_SCORE_DETAILS extends Bean implements Serializable
{
	/**
	 * Fixed at 1, so changing a field's type breaks reading instances serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	//里程
	private float SD_DED_M = 0;
	//点火
	private float SD_DED_P = 0;
	//急减速
	private float SD_DED_FB = 0;
	//熄火
	private float SD_DED_RTOB = 0;
	//急加速
	private float SD_DED_BT = 0;
	//急转向
	private float SD_DED_FBT = 0;
	//离合
	private float SD_DED_CL = 0;
	//空挡
	private float SD_DED_KD = 0;
	
	public float getSD_DED_BT()
	{
		return SD_DED_BT;
	}
	
	public float getSD_DED_CL()
	{
		return SD_DED_CL;
	}
	
	public float getSD_DED_FB()
	{
		return SD_DED_FB;
	}
	
	public float getSD_DED_FBT()
	{
		return SD_DED_FBT;
	}
	
	public float getSD_DED_KD()
	{
		return SD_DED_KD;
	}
	
	public float getSD_DED_M()
	{
		return SD_DED_M;
	}
	
	public float getSD_DED_P()
	{
		return SD_DED_P;
	}
	
	public float getSD_DED_RTOB()
	{
		return SD_DED_RTOB;
	}
	
	public void setSD_DED_BT(float sD_DED_BT)
	{
		SD_DED_BT = sD_DED_BT;
	}
	
	public void setSD_DED_CL(float sD_DED_CL)
	{
		SD_DED_CL = sD_DED_CL;
	}
	
	public void setSD_DED_FB(float sD_DED_FB)
	{
		SD_DED_FB = sD_DED_FB;
	}
	
	public void setSD_DED_FBT(float sD_DED_FBT)
	{
		SD_DED_FBT = sD_DED_FBT;
	}
	
	public void setSD_DED_KD(float sD_DED_KD)
	{
		SD_DED_KD = sD_DED_KD;
	}
	
	public void setSD_DED_M(float sD_DED_M)
	{
		SD_DED_M = sD_DED_M;
	}
	
	public void setSD_DED_P(float sD_DED_P)
	{
		SD_DED_P = sD_DED_P;
	}
	
	public void setSD_DED_RTOB(float sD_DED_RTOB)
	{
		SD_DED_RTOB = sD_DED_RTOB;
	}
}
