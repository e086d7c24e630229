package com.prirevan.gooddriver.stat.text;

/**
 * 日活率事件
 * <p>
 */
public class DailyActiveEvent extends BaseEvent {

	/**
	 * 构造方法
	 * @param isBackground true：后台进入驾驶，false：打开App
	 */
	public DailyActiveEvent(boolean isBackground) {
		// Category 2 sets these events apart from feature items, which use 1.
		super("日活率");
		setTag(isBackground ? "后台进入驾驶" : "打开优驾App");
		setCategory(2);
	}

}
