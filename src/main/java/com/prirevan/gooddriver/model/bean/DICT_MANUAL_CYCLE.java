/*
 * Holds one cycle item of the manual identified by DM_ID: local and cycle ids, the item code and
 * name, and a sort number. Its schedule values fall into first, second, normal and aging groups,
 * each with a month, a mileage and a type. Month and mileage intervals exist for both the regular
 * and the aging schedule. All fields are plain ints or strings with getters and setters, and the
 * class computes nothing from them.
 */
package com.prirevan.gooddriver.model.bean;

/**
 * 循环
 *
 */
public class DICT_MANUAL_CYCLE extends Bean {

	// 表字段
	private int LDMC_ID; // 本地Id
	/**
	 * LDMC_ID, DMC_ID and DM_ID are independent ints, all 0 until set; DM_ID has the same name as
	 * the key field on DICT_MANUAL.
	 */
	private int DMC_ID; // 养护手册循环Id
	private int DM_ID; // 养护手册Id
	/**
	 * DMI_CODE and DMI_NAME are the only string fields, and both are null until set.
	 */
	private String DMI_CODE; // 循环
	private String DMI_NAME; // 循环项目名称
	/**
	 * The constructor presets 10000 rather than 0, so in an ascending sort an item whose sort
	 * number is never set ranks after items given smaller numbers.
	 */
	private int DMI_SORT; // 排序号
	private int DMC_FIRST_MONTH; // 第一次交验月份
	private int DMC_FIRST_MILEAGE; // 第一次交验里程
	/**
	 * Each schedule group pairs a month and a mileage with a type int. The class defines no
	 * constants for type values, so their meaning lies with whoever fills them.
	 */
	private int DMC_FIRST_TYPE; // 第一次交验类型
	private int DMC_SECOND_MONTH; // 第二次交验月份
	private int DMC_SECOND_MILEAGE; // 第二次交验里程
	private int DMC_SECOND_TYPE; // 第二次交验类型
	private int DMC_NORMAL_MONTH; // 交验月份
	private int DMC_NORMAL_MILEAGE; // 交验里程
	private int DMC_NORMAL_TYPE; // 交验类型
	/**
	 * These intervals belong to the regular schedule; the aging schedule has its own pair below,
	 * and this class never combines the two.
	 */
	private int DMC_MONTH_INTERVAL; // 交验月间隔
	private int DMC_MILEAGE_INTERVAL; // 交验里程间隔
	/**
	 * The aging values mirror the regular ones: a starting month and mileage, a type, and separate
	 * month and mileage intervals.
	 */
	private int DMC_AGING_MONTH; // 老化月份
	private int DMC_AGING_MILEAGE; // 老化里程
	private int DMC_AGING_TYPE; // 老化类型
	private int DMC_AGING_MONTH_INTERVAL; // 老化月间隔
	private int DMC_AGING_MILEAGE_INTERVAL; // 老化里程间隔

	/**
	 * Every int starts at 0 except DMI_SORT, which starts at 10000.
	 */
	public DICT_MANUAL_CYCLE() {
		// 表字段
		this.LDMC_ID = 0; // 本地Id
		this.DMC_ID = 0; // 养护手册循环Id
		this.DM_ID = 0; // 养护手册Id
		this.DMI_CODE = null; // 循环
		this.DMI_NAME = null; // 循环项目名称
		this.DMI_SORT = 10000; // 排序号
		this.DMC_FIRST_MONTH = 0; // 第一次交验月份
		this.DMC_FIRST_MILEAGE = 0; // 第一次交验里程
		this.DMC_FIRST_TYPE = 0; // 第一次交验类型
		this.DMC_SECOND_MONTH = 0; // 第二次交验月份
		this.DMC_SECOND_MILEAGE = 0; // 第二次交验里程
		this.DMC_SECOND_TYPE = 0; // 第二次交验类型
		this.DMC_NORMAL_MONTH = 0; // 交验月份
		this.DMC_NORMAL_MILEAGE = 0; // 交验里程
		this.DMC_NORMAL_TYPE = 0; // 交验类型
		this.DMC_MONTH_INTERVAL = 0; // 交验月间隔
		this.DMC_MILEAGE_INTERVAL = 0; // 交验里程间隔
		this.DMC_AGING_MONTH = 0; // 老化月份
		this.DMC_AGING_MILEAGE = 0; // 老化里程
		this.DMC_AGING_TYPE = 0; // 老化类型
		this.DMC_AGING_MONTH_INTERVAL = 0; // 老化月间隔
		this.DMC_AGING_MILEAGE_INTERVAL = 0; // 老化里程间隔
	}

	public int getDMC_AGING_MILEAGE() {
		return DMC_AGING_MILEAGE;
	}

	public int getDMC_AGING_MILEAGE_INTERVAL() {
		return DMC_AGING_MILEAGE_INTERVAL;
	}

	public int getDMC_AGING_MONTH() {
		return DMC_AGING_MONTH;
	}

	public int getDMC_AGING_MONTH_INTERVAL() {
		return DMC_AGING_MONTH_INTERVAL;
	}

	public int getDMC_AGING_TYPE() {
		return DMC_AGING_TYPE;
	}

	public int getDMC_FIRST_MILEAGE() {
		return DMC_FIRST_MILEAGE;
	}

	public int getDMC_FIRST_MONTH() {
		return DMC_FIRST_MONTH;
	}

	public int getDMC_FIRST_TYPE() {
		return DMC_FIRST_TYPE;
	}

	public int getDMC_ID() {
		return DMC_ID;
	}

	public int getDMC_MILEAGE_INTERVAL() {
		return DMC_MILEAGE_INTERVAL;
	}

	public int getDMC_MONTH_INTERVAL() {
		return DMC_MONTH_INTERVAL;
	}

	public int getDMC_NORMAL_MILEAGE() {
		return DMC_NORMAL_MILEAGE;
	}

	public int getDMC_NORMAL_MONTH() {
		return DMC_NORMAL_MONTH;
	}

	public int getDMC_NORMAL_TYPE() {
		return DMC_NORMAL_TYPE;
	}

	public int getDMC_SECOND_MILEAGE() {
		return DMC_SECOND_MILEAGE;
	}

	public int getDMC_SECOND_MONTH() {
		return DMC_SECOND_MONTH;
	}

	public int getDMC_SECOND_TYPE() {
		return DMC_SECOND_TYPE;
	}

	public String getDMI_CODE() {
		return DMI_CODE;
	}

	public String getDMI_NAME() {
		return DMI_NAME;
	}

	public int getDMI_SORT() {
		return DMI_SORT;
	}

	public int getDM_ID() {
		return DM_ID;
	}

	public int getLDMC_ID() {
		return LDMC_ID;
	}

	public void setDMC_AGING_MILEAGE(int dMC_AGING_MILEAGE) {
		DMC_AGING_MILEAGE = dMC_AGING_MILEAGE;
	}

	public void setDMC_AGING_MILEAGE_INTERVAL(int dMC_AGING_MILEAGE_INTERVAL) {
		DMC_AGING_MILEAGE_INTERVAL = dMC_AGING_MILEAGE_INTERVAL;
	}

	public void setDMC_AGING_MONTH(int dMC_AGING_MONTH) {
		DMC_AGING_MONTH = dMC_AGING_MONTH;
	}

	public void setDMC_AGING_MONTH_INTERVAL(int dMC_AGING_MONTH_INTERVAL) {
		DMC_AGING_MONTH_INTERVAL = dMC_AGING_MONTH_INTERVAL;
	}

	public void setDMC_AGING_TYPE(int dMC_AGING_TYPE) {
		DMC_AGING_TYPE = dMC_AGING_TYPE;
	}

	public void setDMC_FIRST_MILEAGE(int dMC_FIRST_MILEAGE) {
		DMC_FIRST_MILEAGE = dMC_FIRST_MILEAGE;
	}

	public void setDMC_FIRST_MONTH(int dMC_FIRST_MONTH) {
		DMC_FIRST_MONTH = dMC_FIRST_MONTH;
	}

	public void setDMC_FIRST_TYPE(int dMC_FIRST_TYPE) {
		DMC_FIRST_TYPE = dMC_FIRST_TYPE;
	}

	public void setDMC_ID(int dMC_ID) {
		DMC_ID = dMC_ID;
	}

	public void setDMC_MILEAGE_INTERVAL(int dMC_MILEAGE_INTERVAL) {
		DMC_MILEAGE_INTERVAL = dMC_MILEAGE_INTERVAL;
	}

	public void setDMC_MONTH_INTERVAL(int dMC_MONTH_INTERVAL) {
		DMC_MONTH_INTERVAL = dMC_MONTH_INTERVAL;
	}

	public void setDMC_NORMAL_MILEAGE(int dMC_NORMAL_MILEAGE) {
		DMC_NORMAL_MILEAGE = dMC_NORMAL_MILEAGE;
	}

	public void setDMC_NORMAL_MONTH(int dMC_NORMAL_MONTH) {
		DMC_NORMAL_MONTH = dMC_NORMAL_MONTH;
	}

	public void setDMC_NORMAL_TYPE(int dMC_NORMAL_TYPE) {
		DMC_NORMAL_TYPE = dMC_NORMAL_TYPE;
	}

	public void setDMC_SECOND_MILEAGE(int dMC_SECOND_MILEAGE) {
		DMC_SECOND_MILEAGE = dMC_SECOND_MILEAGE;
	}

	public void setDMC_SECOND_MONTH(int dMC_SECOND_MONTH) {
		DMC_SECOND_MONTH = dMC_SECOND_MONTH;
	}

	public void setDMC_SECOND_TYPE(int dMC_SECOND_TYPE) {
		DMC_SECOND_TYPE = dMC_SECOND_TYPE;
	}

	public void setDMI_CODE(String dMI_CODE) {
		DMI_CODE = dMI_CODE;
	}

	public void setDMI_NAME(String dMI_NAME) {
		DMI_NAME = dMI_NAME;
	}

	/**
	 * There is no range check, so any int, including a negative one, is accepted as the sort
	 * number.
	 */
	public void setDMI_SORT(int dMI_SORT) {
		DMI_SORT = dMI_SORT;
	}

	public void setDM_ID(int dM_ID) {
		DM_ID = dM_ID;
	}

	public void setLDMC_ID(int lDMC_ID) {
		LDMC_ID = lDMC_ID;
	}

}
