/*
 * Base for analytics events, holding a fixed name and order plus a changeable tag and category.
 * Setters return this so subclass constructors can chain them, and toString gives the name
 * followed by the tag only when one is set.
 */
package com.prirevan.gooddriver.stat;

public abstract class StatEvent {

	private final String name;
	private final int order;
	private String tag = null;
	private int category;

	public StatEvent(String name, int order) {
		this.name = name;
		this.order = order;
	}

	protected final StatEvent setCategory(int category) {
		this.category = category;
		return this;
	}

	public final StatEvent setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public final String getTag() {
		return tag;
	}

	public final String getName() {
		return name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("事件：").append(this.name);
		if (this.tag != null) {
			sb.append("，标签：").append(this.tag);
		}
		return sb.toString();
	}
}
