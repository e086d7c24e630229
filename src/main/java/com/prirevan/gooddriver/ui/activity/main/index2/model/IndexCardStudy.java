/*
 * Holds progress for the road learning card: whether learning is finished and the mileage learned
 * so far. Both start at false and 0 until set.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.model.bean.Bean;

/*
 * 路况学习卡
 */
public class IndexCardStudy extends Bean {
	private boolean isStudyFinish = false;// 是否学习完毕
	private float currentMileage = 0;// 已经学习里程

	public float getCurrentMileage() {
		return currentMileage;
	}

	public boolean isStudyFinish() {
		return isStudyFinish;
	}

	public void setCurrentMileage(float currentMileage) {
		this.currentMileage = currentMileage;
	}

	public void setStudyFinish(boolean isStudyFinish) {
		this.isStudyFinish = isStudyFinish;
	}

}
