/*
 * A type-1 play task holding a list of integers at a given priority. The constructor throws
 * IllegalArgumentException when the list is null or empty.
 */
package com.prirevan.gooddriver.speech.task;

import java.util.List;

/**
 * 列表播报任务
 * 
 */
public class ListPlayTask extends PlayTask
{
	private final List<Integer> list;

	public ListPlayTask(int level, List<Integer> list)
	{
		super(1, level);
		if (list == null || list.isEmpty())
			throw new IllegalArgumentException();
		this.list = list;
	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public final List<Integer> getList()
	{
		return list;
	}
}
