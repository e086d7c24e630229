/*
 * Shop and discovery events made through static factories over two private constructors, one
 * untagged and one that sets a tag. The jump events put the product id in parentheses before the
 * product name in the tag.
 */
package com.prirevan.gooddriver.stat.text;

/**
 * 商城事件
 * <p>
 */
public class ShopEvent extends BaseEvent {

	private ShopEvent(String key) {
		super(key);
	}

	private ShopEvent(String name, String tag) {
		super(name);
		setTag(tag);
	}

	public static BaseEvent create(String key, String tag) {
		return new ShopEvent(key, tag);
	}

	/**
	 * 发现页
	 *
	 * @param index 0:精选 其他:商城
	 */
	public static BaseEvent discoverPageOpened(int index) {
		// Index 0 names the event 打开发现页精选; any other value, including a negative one, names it
		// 打开发现页商城.
		return new ShopEvent("打开发现页" + (index == 0 ? "精选" : "商城"));
	}

	public static BaseEvent productClicked(String name) {
		return new ShopEvent("点击优驾商品", name);
	}

	public static BaseEvent productJump(String id, String name) {
		// For example, id 12 with name A gives the tag (12)A.
		return new ShopEvent("优驾商品跳转", "(" + id + ")" + name);
	}

	/**
	 * 默认配件清单
	 */
	public static BaseEvent accessoryList() {
		// Uses the section name 配件清单 as its own default tag.
		return accessoryListTagged("配件清单");
	}

	public static BaseEvent accessoryListTagged(String tag) {
		return new ShopEvent("配件清单", tag);
	}

	public static BaseEvent createCustom(String name, String tag) {
		return new ShopEvent(name, tag);
	}

	public static BaseEvent guessLikeClicked(String name) {
		return new ShopEvent("点击猜你喜欢", name);
	}

	public static BaseEvent guessLikeJump(String id, String name) {
		return new ShopEvent("猜你喜欢商品跳转", "(" + id + ")" + name);
	}
}
