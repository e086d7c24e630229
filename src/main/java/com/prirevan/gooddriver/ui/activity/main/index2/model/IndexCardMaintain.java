/*
 * Holds the data for a maintenance-recommendation card: remaining mileage, whether a maintenance
 * record exists, and the recommendation itself. A card that is never filled reads as zero mileage,
 * with no record and a null recommendation, so zero mileage cannot be told apart from unset.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;

public class IndexCardMaintain {
	/**
	 * 剩余里程
	 */
	private float leftMileage = 0;
	/**
	 * 是否有车辆保养记录
	 */
	private boolean hasManual = false;
	/**
	 * 保养推荐信息
	 */
	private USER_MAINTAIN_RECOMMEND userMaintainRecommend = null;

	public float getLeftMileage() {
		return leftMileage;
	}

	public USER_MAINTAIN_RECOMMEND getUserMaintainRecommend() {
		return userMaintainRecommend;
	}

	public boolean isHasManual() {
		return hasManual;
	}

	public void setHasManual(boolean hasManual) {
		this.hasManual = hasManual;
	}

	public void setLeftMileage(float leftMileage) {
		this.leftMileage = leftMileage;
	}

	public void setUserMaintainRecommend(USER_MAINTAIN_RECOMMEND userMaintainRecommend) {
		this.userMaintainRecommend = userMaintainRecommend;
	}

}
