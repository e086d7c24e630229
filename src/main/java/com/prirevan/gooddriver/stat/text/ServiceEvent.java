/*
 * Customer help events, all named 客服帮助. The string fields supply issue tags, and the no-argument
 * constructor tags the event with 客服帮助 itself.
 */
package com.prirevan.gooddriver.stat.text;

/**
 * 客服帮助事件
 * <p>
 */
public class ServiceEvent extends BaseEvent {

	public static String carIssue = "车型问题";    // 车型问题
	public static String fuelIssue = "油耗问题";    // 油耗问题
	public static String tripIssue = "行程问题";    // 行程问题
	public static String navIssue = "导航问题";    // 导航问题
	public static String carStatusIssue = "车况问题";    // 车况问题
	public static String tireIssue = "胎压问题";    // 胎压问题
	public static String humanService = "人工客服";    // 人工客服

	public ServiceEvent() {
		this("客服帮助");
	}

	public ServiceEvent(String tag) {
		super("客服帮助");
		setTag(tag);
	}

}
