/*
 * Records a user's binding to a service station through several numeric ids, plus a bind flag that
 * starts as bound. isBind compares the flag with MB_IS_BIND_BIND, so only the value 1 counts as
 * bound, and 0 or any other number reads as unbound.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * 维修站绑定用户
 */
public class SERVICE_PORT_SIMPLE implements Serializable
{
	public static final int MB_IS_BIND_UNBIND = 0; // 不绑定
	public static final int MB_IS_BIND_BIND = 1; // 绑定
	
	private int U_ID = 0;
	private int UV_ID = 0;
	private long MB_ID = 0;
	private long MC_ID = 0;
	private long SS_ID = 0;
	private long SP_ID = 0;
	private int MB_IS_BIND = MB_IS_BIND_BIND; // 默认为绑定
	
	public long getMB_ID()
	{
		return MB_ID;
	}
	
	public int getMB_IS_BIND()
	{
		return MB_IS_BIND;
	}
	
	public long getMC_ID()
	{
		return MC_ID;
	}
	
	public long getSP_ID()
	{
		return SP_ID;
	}
	
	public long getSS_ID()
	{
		return SS_ID;
	}
	
	public int getUV_ID()
	{
		return UV_ID;
	}
	
	public int getU_ID()
	{
		return U_ID;
	}
	
	/**
	 * 是否绑定
	 */
	public boolean isBind()
	{
		return getMB_IS_BIND() == MB_IS_BIND_BIND;
	}
	
	public void setMB_ID(long mB_ID)
	{
		this.MB_ID = mB_ID;
	}
	
	public void setMB_IS_BIND(int mB_IS_BIND)
	{
		// Any int is accepted; values other than the two constants are stored as given and make
		// isBind return false.
		MB_IS_BIND = mB_IS_BIND;
	}
	
	public void setMC_ID(long mC_ID)
	{
		this.MC_ID = mC_ID;
	}
	
	public void setSP_ID(long sP_ID)
	{
		this.SP_ID = sP_ID;
	}
	
	public void setSS_ID(long sS_ID)
	{
		this.SS_ID = sS_ID;
	}
	
	public void setUV_ID(int uV_ID)
	{
		this.UV_ID = uV_ID;
	}
	
	public void setU_ID(int u_ID)
	{
		this.U_ID = u_ID;
	}
}
