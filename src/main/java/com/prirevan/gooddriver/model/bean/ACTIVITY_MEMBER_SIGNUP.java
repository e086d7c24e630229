/*
 * Holds one member's signup date and state; ACTIVITY_MEMBER.isSignup treats state 1 as signed up
 * and the default state 0 as not signed up.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class ACTIVITY_MEMBER_SIGNUP extends Bean implements Serializable {
	
	private Date AMS_SIGNUP_DATE = null;
	private int AMS_STATE = 0;

	public Date getAMS_SIGNUP_DATE() {
		return AMS_SIGNUP_DATE;
	}

	public int getAMS_STATE() {
		return AMS_STATE;
	}

	public void setAMS_SIGNUP_DATE(Date aMS_SIGNUP_DATE) {
		AMS_SIGNUP_DATE = aMS_SIGNUP_DATE;
	}

	public void setAMS_STATE(int aMS_STATE) {
		AMS_STATE = aMS_STATE;
	}

}
