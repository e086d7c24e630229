/*
 * Message notification events built through static factories, with the event name as the key and
 * the message type name as the tag.
 */
package com.prirevan.gooddriver.stat.text;

/**
 * 消息通知事件
 * <p>
 */
public class MessageEvent extends BaseEvent {

	public static String receiveMessage = "接收消息";
	public static String showMessage = "展示消息";
	public static String closeMessage = "关闭消息";
	public static final String EVENT_SHOW = "展示消息";
	public static final String EVENT_DISMISS = "关闭消息";

	private MessageEvent(String eventName, String typeName) {
		super(eventName);
		setTag(typeName);
	}

	public static BaseEvent create(String eventName, String typeName) {
		return new MessageEvent(eventName, typeName);
	}

	public static BaseEvent viewMessage(boolean isFirst, String typeName) {
		// isFirst adds the 首次 prefix, so true gives 首次查看消息 and false gives 查看消息, both tagged with
		// typeName.
		return create((isFirst ? "首次" : "") + "查看消息", typeName);
	}

}
