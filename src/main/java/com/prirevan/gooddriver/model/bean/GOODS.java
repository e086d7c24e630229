/*
 * Mutable data holder for one goods record: seventeen scalar fields and three references to
 * related objects (a GOODS_TYPE, a GOODS_UPLOADS and an M_SHOP4S), each with a plain getter and
 * setter. No method checks, converts or cross-updates its input. Keeping the id fields in step
 * with the attached objects is left to whoever fills the object. It extends Bean and is
 * Serializable.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class GOODS extends Bean implements Serializable
{
	/**
	 * Held fixed at 1. Serialized instances can be read back only while this value matches the
	 * reading class, so it must be changed on purpose if the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Numeric fields start at 0 and object fields at null, so the getters alone cannot tell an
	 * unset value from a stored 0.
	 */
	private int G_ID = 0;
	private String G_NAME = null;
	/**
	 * GT_ID is kept apart from the GOODS_TYPE reference below, and setting one never touches the
	 * other: setGT_ID(5) leaves getGOODS_TYPE() as it was.
	 */
	private int GT_ID = 0;
	/**
	 * G_IMG is an int here, while GOODS_HUD_PAGE keeps a field of the same name as a String.
	 */
	private int G_IMG = 0;
	/**
	 * G_PRICE is the only float field, while G_COST next to it is an int.
	 */
	private float G_PRICE = 0;
	private int G_COST = 0;
	private Date G_CREATE_TIME = null;
	private int G_CREATE_ID = 0;
	/**
	 * G_NUMBER_ALL and G_NUMBER_LEFT have independent setters. Nothing keeps the left value at or
	 * below the total.
	 */
	private int G_NUMBER_ALL = 0;
	private int G_NUMBER_LEFT = 0;
	private int G_RESTRICT = 0;
	private int G_RESTRICT_NUM = 0;
	private int GP_ID = 0;
	private int G_CLASS_ID = 0;
	private String G_REMARK = null;
	private int G_STATUS = 0;
	private Date G_EFFECT_TIME = null;

	/**
	 * Each field shares its name with its type. The setters for the first two must therefore
	 * assign through this., because the parameter of the same name hides the field.
	 */
	private GOODS_TYPE GOODS_TYPE = null;
	private GOODS_UPLOADS GOODS_UPLOADS = null;
	private M_SHOP4S SHOP4S = null;

	public GOODS_TYPE getGOODS_TYPE()
	{
		return GOODS_TYPE;
	}

	public GOODS_UPLOADS getGOODS_UPLOADS()
	{
		return GOODS_UPLOADS;
	}

	public int getGP_ID()
	{
		return GP_ID;
	}

	public int getGT_ID()
	{
		return GT_ID;
	}

	public int getG_CLASS_ID()
	{
		return G_CLASS_ID;
	}

	public int getG_COST()
	{
		return G_COST;
	}

	public int getG_CREATE_ID()
	{
		return G_CREATE_ID;
	}

	public Date getG_CREATE_TIME()
	{
		return G_CREATE_TIME;
	}

	public Date getG_EFFECT_TIME()
	{
		return G_EFFECT_TIME;
	}

	public int getG_ID()
	{
		return G_ID;
	}

	public int getG_IMG()
	{
		return G_IMG;
	}

	public String getG_NAME()
	{
		return G_NAME;
	}

	public int getG_NUMBER_ALL()
	{
		return G_NUMBER_ALL;
	}

	public int getG_NUMBER_LEFT()
	{
		return G_NUMBER_LEFT;
	}

	public float getG_PRICE()
	{
		return G_PRICE;
	}

	public String getG_REMARK()
	{
		return G_REMARK;
	}

	public int getG_RESTRICT()
	{
		return G_RESTRICT;
	}

	public int getG_RESTRICT_NUM()
	{
		return G_RESTRICT_NUM;
	}

	public int getG_STATUS()
	{
		return G_STATUS;
	}

	public M_SHOP4S getSHOP4S()
	{
		return SHOP4S;
	}

	public void setGOODS_TYPE(GOODS_TYPE GOODS_TYPE)
	{
		this.GOODS_TYPE = GOODS_TYPE;
	}

	public void setGOODS_UPLOADS(GOODS_UPLOADS GOODS_UPLOADS)
	{
		this.GOODS_UPLOADS = GOODS_UPLOADS;
	}

	public void setGP_ID(int gP_ID)
	{
		GP_ID = gP_ID;
	}

	public void setGT_ID(int gT_ID)
	{
		GT_ID = gT_ID;
	}

	public void setG_CLASS_ID(int g_CLASS_ID)
	{
		G_CLASS_ID = g_CLASS_ID;
	}

	public void setG_COST(int g_COST)
	{
		G_COST = g_COST;
	}

	public void setG_CREATE_ID(int g_CREATE_ID)
	{
		G_CREATE_ID = g_CREATE_ID;
	}

	public void setG_CREATE_TIME(Date g_CREATE_TIME)
	{
		G_CREATE_TIME = g_CREATE_TIME;
	}

	public void setG_EFFECT_TIME(Date g_EFFECT_TIME)
	{
		G_EFFECT_TIME = g_EFFECT_TIME;
	}

	public void setG_ID(int g_ID)
	{
		G_ID = g_ID;
	}

	public void setG_IMG(int g_IMG)
	{
		G_IMG = g_IMG;
	}

	public void setG_NAME(String g_NAME)
	{
		G_NAME = g_NAME;
	}

	public void setG_NUMBER_ALL(int g_NUMBER_ALL)
	{
		G_NUMBER_ALL = g_NUMBER_ALL;
	}

	public void setG_NUMBER_LEFT(int g_NUMBER_LEFT)
	{
		G_NUMBER_LEFT = g_NUMBER_LEFT;
	}

	public void setG_PRICE(float g_PRICE)
	{
		G_PRICE = g_PRICE;
	}

	public void setG_REMARK(String g_REMARK)
	{
		G_REMARK = g_REMARK;
	}

	public void setG_RESTRICT(int g_RESTRICT)
	{
		G_RESTRICT = g_RESTRICT;
	}

	public void setG_RESTRICT_NUM(int g_RESTRICT_NUM)
	{
		G_RESTRICT_NUM = g_RESTRICT_NUM;
	}

	public void setG_STATUS(int g_STATUS)
	{
		G_STATUS = g_STATUS;
	}

	public void setSHOP4S(M_SHOP4S sHOP4S)
	{
		SHOP4S = sHOP4S;
	}
}
