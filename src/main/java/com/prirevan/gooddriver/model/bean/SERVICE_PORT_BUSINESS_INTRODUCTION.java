/*
 * Carries a station's business-service details: guide and fee text, a support hotline, station and
 * system names, latitude, longitude and a remark. It also declares three numeric business-type
 * constants, 1 to 3. Each field is a plain get/set pair with no checks; String fields start null
 * and the coordinates start at 0.
 */
package com.prirevan.gooddriver.model.bean;

/**
 * 维修站商务详细介绍实体类
 */
public class SERVICE_PORT_BUSINESS_INTRODUCTION {
	/** 年审 */
	public final static int TYPE_NAINSHEN = 1;
	/** 道路救援 */
	public final static int TYPE_ROAD_ASS = 2;
	/** 违章代办 */
	public final static int TYPE_VIOLATION_AGENT = 3;

	private String SPBI_BUSINESS_GUIDE; // 业务指南说明和收费标准
	private String SPBI_FEE_HELP; // 代办费参考网站（网址）
	private String SPBI_SUPPORT_HOTLINE; // 支持热线号码
	private String SS_NAME; // 维修站系统名字
	private String SP_NAME; // 维修站名字
	private double SP_LAT; // 纬度（Latitude）
	private double SP_LNG; // 经度（Longitude）
	private String REMARK; // 业务简介说明
	
	public String getREMARK() {
		return REMARK;
	}
	
	public String getSPBI_BUSINESS_GUIDE() {
		return SPBI_BUSINESS_GUIDE;
	}
	
	public String getSPBI_FEE_HELP() {
		return SPBI_FEE_HELP;
	}
	
	public String getSPBI_SUPPORT_HOTLINE() {
		return SPBI_SUPPORT_HOTLINE;
	}
	
	public double getSP_LAT() {
		return SP_LAT;
	}
	
	public double getSP_LNG() {
		return SP_LNG;
	}
	
	public String getSP_NAME() {
		return SP_NAME;
	}
	
	public String getSS_NAME() {
		return SS_NAME;
	}
	
	/**
	 * Each parameter has the same name as its field, so the this. prefix is what makes the
	 * assignment reach the field and not the parameter.
	 */
	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}
	
	public void setSPBI_BUSINESS_GUIDE(String SPBI_BUSINESS_GUIDE) {
		this.SPBI_BUSINESS_GUIDE = SPBI_BUSINESS_GUIDE;
	}
	
	public void setSPBI_FEE_HELP(String SPBI_FEE_HELP) {
		this.SPBI_FEE_HELP = SPBI_FEE_HELP;
	}
	
	public void setSPBI_SUPPORT_HOTLINE(String SPBI_SUPPORT_HOTLINE) {
		this.SPBI_SUPPORT_HOTLINE = SPBI_SUPPORT_HOTLINE;
	}
	
	public void setSP_LAT(double SP_LAT) {
		this.SP_LAT = SP_LAT;
	}
	
	public void setSP_LNG(double SP_LNG) {
		this.SP_LNG = SP_LNG;
	}
	
	public void setSP_NAME(String SP_NAME) {
		this.SP_NAME = SP_NAME;
	}
	
	public void setSS_NAME(String SS_NAME) {
		this.SS_NAME = SS_NAME;
	}
}
