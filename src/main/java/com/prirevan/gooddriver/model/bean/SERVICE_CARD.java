/*
 * Serializable holder for a membership card's identifiers, card type, custom code, effective time,
 * level and rights text. Each field has a getter and a setter that stores the value as given.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class SERVICE_CARD implements Serializable {

	private long MB_ID;
	/**
	 * The card type is free text, so comparisons against it must match the stored wording exactly.
	 */
	private String MC_CARD_TYPE;// 会员卡类型: 会员卡 供应商会员卡 代金卡 积分卡 赠送卡 计次卡 计时卡 计时时段卡
	private String MC_CUSTOM_CODE;
	/**
	 * Null until set, so readers must handle a card with no effective time.
	 */
	private Date MC_EFFECTIVE_TIME = null;
	private long MC_ID;
	private long ML_ID;
	private long SP_ID;
	/**
	 * The field shares its name with its type. Java keeps field and type names apart, so
	 * MEMBERSHIP_LEVEL in a type position still means the class. Serializing a card with a
	 * non-null level also needs that class to be Serializable.
	 */
	private MEMBERSHIP_LEVEL MEMBERSHIP_LEVEL = null;// 会员等级
	private String SP_MEMBER_RIGHTS = null;// 会员权益

	public long getMB_ID() {
		return MB_ID;
	}

	public String getMC_CARD_TYPE() {
		return MC_CARD_TYPE;
	}

	public String getMC_CUSTOM_CODE() {
		return MC_CUSTOM_CODE;
	}

	public Date getMC_EFFECTIVE_TIME() {
		return MC_EFFECTIVE_TIME;
	}

	public long getMC_ID() {
		return MC_ID;
	}

	public MEMBERSHIP_LEVEL getMEMBERSHIP_LEVEL() {
		return MEMBERSHIP_LEVEL;
	}

	public long getML_ID() {
		return ML_ID;
	}

	public long getSP_ID() {
		return SP_ID;
	}

	public String getSP_MEMBER_RIGHTS() {
		return SP_MEMBER_RIGHTS;
	}

	public void setMB_ID(long mB_ID) {
		MB_ID = mB_ID;
	}

	public void setMC_CARD_TYPE(String mC_CARD_TYPE) {
		MC_CARD_TYPE = mC_CARD_TYPE;
	}

	public void setMC_CUSTOM_CODE(String mC_CUSTOM_CODE) {
		MC_CUSTOM_CODE = mC_CUSTOM_CODE;
	}

	public void setMC_EFFECTIVE_TIME(Date mC_EFFECTIVE_TIME) {
		MC_EFFECTIVE_TIME = mC_EFFECTIVE_TIME;
	}

	public void setMC_ID(long mC_ID) {
		MC_ID = mC_ID;
	}

	public void setMEMBERSHIP_LEVEL(MEMBERSHIP_LEVEL mEMBERSHIP_LEVEL) {
		MEMBERSHIP_LEVEL = mEMBERSHIP_LEVEL;
	}

	public void setML_ID(long mL_ID) {
		ML_ID = mL_ID;
	}

	public void setSP_ID(long sP_ID) {
		SP_ID = sP_ID;
	}

	public void setSP_MEMBER_RIGHTS(String sP_MEMBER_RIGHTS) {
		SP_MEMBER_RIGHTS = sP_MEMBER_RIGHTS;
	}

}
