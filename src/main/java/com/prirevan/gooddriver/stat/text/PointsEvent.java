/*
 * Points and mall events whose names buildPath joins as section-item. buildWithTag builds the same
 * path and then adds a type tag. Each public factory fixes the section, and the status variants
 * put an extra state in full-width parentheses after the item name.
 */
package com.prirevan.gooddriver.stat.text;

/**
 * 积分事件
 * <p>
 */
public class PointsEvent extends BaseEvent {

	private PointsEvent(String key) {
		super(key);
	}

	// 积分兑换-去提交订单
	public static BaseEvent exchange(String tab) {
		return buildWithTag("积分兑换", "去提交订单", tab);
	}

	// 积分商城-本期商品
	public static BaseEvent mallGoods(int type, String typeName) {
		// For example, mallGoods(2, t) gives the name 积分商城-本期商品（积分不足） tagged t.
		return buildWithTag("积分商城", "本期商品（" + pointsStatus(type) + "）", typeName);
	}

	// 积分商城-往期商品
	public static BaseEvent expiredGoods(boolean isOffShelf, String typeName) {
		return buildWithTag("积分商城", "往期商品（" + (isOffShelf ? "已下架" : "未下架") + "）", typeName);
	}

	/**
	 * Type 1 maps to 已兑完 and 2 to 积分不足; any other value, including 0 or a negative number, maps to
	 * 可兑换.
	 */
	private static String pointsStatus(int type) {
		switch (type) {
			case 1:
				return "已兑完";
			case 2:
				return "积分不足";
			default:
				return "可兑换";
		}
	}

	// 商品详情
	public static BaseEvent memberDetail(String name, String typeName) {
		return buildWithTag("商品详情", name, typeName);
	}

	private static BaseEvent buildWithTag(String eventName, String name, String typeName) {
		// The event is built untagged first, so the tag set here is its only one.
		BaseEvent event = buildPath(eventName, name);
		event.setTag(typeName);
		return event;
	}

	// 赚取积分
	public static BaseEvent earnPoints(String name) {
		return buildPath("赚取积分", name);
	}

	public static BaseEvent pointsMall(String name) {
		return buildPath("积分商城", name);
	}

	// 会员详情
	public static BaseEvent memberInfo(String name) {
		return buildPath("会员详情", name);
	}

	// 我的
	public static BaseEvent myPoints(String name) {
		return buildPath("我的", name);
	}

	private static BaseEvent buildPath(String event, String name) {
		return new PointsEvent(event + "-" + name);
	}

	// 页面展示
	public static BaseEvent pageView(String name) {
		// Unlike buildPath, the given name comes first, so pageView("X") gives X-页面展示.
		return new PointsEvent(name + "-页面展示");
	}

	// 特权券
	public static BaseEvent privilegeCoupon(String name, String typeName) {
		return buildWithTag("特权券", name, typeName);
	}

	// 下期预告
	public static BaseEvent nextPreview(String typeName) {
		return buildWithTag("积分商城", "下期预告", typeName);
	}

}
