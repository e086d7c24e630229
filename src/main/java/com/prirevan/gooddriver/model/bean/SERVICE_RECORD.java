/*
 * Holds one maintenance or repair record for a vehicle: ids, mileage, three cost figures,
 * free-text service type and projects, a reminder date and two state numbers. getFATHER_TYPE works
 * out a category on each call by matching the Chinese type string in S_SERVICE_TYPE against the
 * SERVICE_TYPE_ constants. It returns one of the four SETVICE_TYPE_ numbers, which lets records be
 * grouped as repair, care or other. Every other member is a plain get/set pair with no checks.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 保养记录
 */
public class SERVICE_RECORD implements Serializable
{
	/**
	 * The exact strings that getFATHER_TYPE compares against; a stored type must match one of them
	 * character for character, with no trimming or case folding, to be given a category.
	 */
	public static final String SERVICE_TYPE_XIAOXIU = "小修";
	public static final String SERVICE_TYPE_DAXIU = "大修";
	public static final String SERVICE_TYPE_SHIGU = "事故";
	public static final String SERVICE_TYPE_SHOUQIAN_WEIXIU = "售前维修";
	public static final String SERVICE_TYPE_SUOPEI = "索赔";
	public static final String SERVICE_TYPE_YIBAN_SUOPEI = "一般索赔";
	public static final String SERVICE_TYPE_YIBAN_BAOYANG = "一般保养";
	public static final String SERVICE_TYPE_MIANFEI_BAOYANG = "免费保养";
	public static final String SERVICE_TYPE_YIBAN_WEIXIU = "一般维修";
	public static final String SERVICE_TYPE_QITA = "其他";

	/** 保养与维修类 */
	public static final int SETVICE_TYPE_ALL_0 = 0;// 全部
	public static final int SETVICE_TYPE_FIX_1 = 1;// 维修
	public static final int SETVICE_TYPE_CARE_2 = 2;// 保养
	public static final int SETVICE_TYPE_OTHER_3 = 3;// 其他

	/**
	 * Both state fields start at 0, which is the same number as STATE_UNREAD.
	 */
	public static final int STATE_UNREAD = 0; // 未读
	public static final int STATE_READ = 1; // 已读

	private long ID = 0;
	private String SERVICE_NUMBER = null;
	private float KILOMETERS = 0;
	private Date WRITE_TIME = null;
	private String S_ADDRESS = null;
	private String S_SERVICER = null;
	/**
	 * The three cost fields are stored separately; nothing here keeps S_TOTAL_COST equal to the
	 * working cost plus the material cost.
	 */
	private float S_TOTAL_COST = 0;// 总费用
	private float S_WORKING_COST = 0;// 总工时费
	private float S_MATERIAL_COST = 0;// 总配件费
	private String S_SERVICE_TYPE = null;
	private String S_SERVICE_PROJECTS = null;
	private String PMP_ITEM_NAMEs = null;
	private Date REMINDER_DATE = null;
	private float MILE = 0;
	private int SR_SERVER_STATE = 0;// 服务器消息状态(下拉获得)
	private int SR_LOCAL_STATE = 0;// 本地状态(下拉后本地设置)
	private int FATHER_TYPE = 0;

	// 0未知；大修、事故、售前维修、索赔、一般维修、小修、一般索赔：维修；一般保养、免费保养：保养；其他：其他
	public int getFATHER_TYPE()
	{
		// Calling equals on the constant means a null S_SERVICE_TYPE fails every test and falls
		// through to the final return, with no exception thrown.
		if (SERVICE_TYPE_DAXIU.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_FIX_1;
		}
		else if (SERVICE_TYPE_SHIGU.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_FIX_1;
		}
		else if (SERVICE_TYPE_SHOUQIAN_WEIXIU.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_FIX_1;
		}
		else if (SERVICE_TYPE_SUOPEI.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_FIX_1;
		}
		else if (SERVICE_TYPE_YIBAN_WEIXIU.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_FIX_1;
		}
		else if (SERVICE_TYPE_XIAOXIU.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_FIX_1;
		}
		else if (SERVICE_TYPE_YIBAN_SUOPEI.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_FIX_1;
		}
		else if (SERVICE_TYPE_YIBAN_BAOYANG.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_CARE_2;
		}
		else if (SERVICE_TYPE_MIANFEI_BAOYANG.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_CARE_2;
		}
		else if (SERVICE_TYPE_QITA.equals(S_SERVICE_TYPE))
		{
			return SETVICE_TYPE_OTHER_3;
		}

		// Reached for null or any string not in the list, for example "小修 " with a trailing space;
		// 0 is the same number as SETVICE_TYPE_ALL_0.
		return SETVICE_TYPE_ALL_0;
	}

	public long getID()
	{
		return ID;
	}

	public float getKILOMETERS()
	{
		return KILOMETERS;
	}

	public float getMILE()
	{
		return MILE;
	}

	public String getPMP_ITEM_NAMEs()
	{
		return PMP_ITEM_NAMEs;
	}

	public Date getREMINDER_DATE()
	{
		return REMINDER_DATE;
	}

	public String getSERVICE_NUMBER()
	{
		return SERVICE_NUMBER;
	}

	public int getSR_LOCAL_STATE()
	{
		return SR_LOCAL_STATE;
	}

	public int getSR_SERVER_STATE()
	{
		return SR_SERVER_STATE;
	}

	public String getS_ADDRESS()
	{
		return S_ADDRESS;
	}

	public float getS_MATERIAL_COST()
	{
		return S_MATERIAL_COST;
	}

	public String getS_SERVICER()
	{
		return S_SERVICER;
	}

	public String getS_SERVICE_PROJECTS()
	{
		return S_SERVICE_PROJECTS;
	}

	public String getS_SERVICE_TYPE()
	{
		return S_SERVICE_TYPE;
	}

	public float getS_TOTAL_COST()
	{
		return S_TOTAL_COST;
	}

	public float getS_WORKING_COST()
	{
		return S_WORKING_COST;
	}

	public Date getWRITE_TIME()
	{
		return WRITE_TIME;
	}

	public void setID(long iD)
	{
		this.ID = iD;
	}

	public void setKILOMETERS(float kILOMETERS)
	{
		this.KILOMETERS = kILOMETERS;
	}

	public void setMILE(float mILE)
	{
		this.MILE = mILE;
	}

	public void setPMP_ITEM_NAMEs(String pMP_ITEM_NAMEs)
	{
		this.PMP_ITEM_NAMEs = pMP_ITEM_NAMEs;
	}

	public void setREMINDER_DATE(Date rEMINDER_DATE)
	{
		this.REMINDER_DATE = rEMINDER_DATE;
	}

	public void setSERVICE_NUMBER(String sERVICE_NUMBER)
	{
		this.SERVICE_NUMBER = sERVICE_NUMBER;
	}

	public void setSR_LOCAL_STATE(int sR_LOCAL_STATE)
	{
		this.SR_LOCAL_STATE = sR_LOCAL_STATE;
	}

	public void setSR_SERVER_STATE(int sR_SERVER_STATE)
	{
		this.SR_SERVER_STATE = sR_SERVER_STATE;
	}

	public void setS_ADDRESS(String s_ADDRESS)
	{
		this.S_ADDRESS = s_ADDRESS;
	}

	public void setS_MATERIAL_COST(float s_MATERIAL_COST)
	{
		this.S_MATERIAL_COST = s_MATERIAL_COST;
	}

	public void setS_SERVICER(String s_SERVICER)
	{
		this.S_SERVICER = s_SERVICER;
	}

	public void setS_SERVICE_PROJECTS(String s_SERVICE_PROJECTS)
	{
		this.S_SERVICE_PROJECTS = s_SERVICE_PROJECTS;
	}

	/**
	 * Changing this string also changes what getFATHER_TYPE returns, since the category is worked
	 * out from it on every call.
	 */
	public void setS_SERVICE_TYPE(String s_SERVICE_TYPE)
	{
		this.S_SERVICE_TYPE = s_SERVICE_TYPE;
	}

	public void setS_TOTAL_COST(float s_TOTAL_COST)
	{
		this.S_TOTAL_COST = s_TOTAL_COST;
	}

	public void setS_WORKING_COST(float s_WORKING_COST)
	{
		this.S_WORKING_COST = s_WORKING_COST;
	}

	public void setWRITE_TIME(Date wRITE_TIME)
	{
		this.WRITE_TIME = wRITE_TIME;
	}
}
