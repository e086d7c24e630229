/*
 * Base for queued speech output, each task with a type (1 for list, 2 for text) and a priority
 * level from 0 to 100. The static factories return null for empty input instead of building a
 * task. Text defaults to level 20, and urgent text, used by every recognition result's toSpeech in
 * this code, to level 90. hasPriorityOver orders tasks by level, then by creation time. The
 * optional PlayListener is told when the task starts, stops or is cancelled.
 */
package com.prirevan.gooddriver.speech.task;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

/**
 * 播放项
 * 
 */
public abstract class PlayTask
{
	/**
	 * Captured at construction and used only by hasPriorityOver to break ties between equal
	 * levels.
	 */
	private final long createdTime;

	/**
	 * 优先级
	 */
	public final int level;

	/**
	 * 类型
	 */
	public final int type;

	private PlayListener listener = null;

	/**
	 * Type must be 1 or 2 and level must be from 0 to 100; otherwise IllegalArgumentException is
	 * thrown before any field is set.
	 */
	PlayTask(int type, int level)
	{
		checkType(type);
		checkLevel(level);

		this.type = type;

		this.level = level;

		createdTime = SystemClock.elapsedRealtime();
	}

	/**
	 * 创建文字
	 * 
	 * @param level
	 * @param text
	 * @return
	 */
	public static PlayTask createText(int level, String text)
	{
		// Null or empty text gives null, so callers must check for null before queueing.
		if (TextUtils.isEmpty(text))
			return null;
		return new TextPlayTask(level, text);
	}

	/**
	 * 创建列表
	 * 
	 * @param level
	 * @param list
	 * @return
	 */
	public static PlayTask createList(int level, List<Integer> list)
	{
		if (list == null || list.isEmpty())
			return null;
		return new ListPlayTask(level, list);
	}

	/**
	 * 创建文字内容
	 * 
	 * @param text
	 * @return
	 */
	public static PlayTask createTextDefault(String text)
	{
		// Default priority 20, below the urgent 90 used by createUrgentText.
		return createText(20, text);
	}

	/**
	 * 创建列表内容
	 * 
	 * @param list
	 * @return
	 */
	public static PlayTask createListDefault(List<Integer> list)
	{
		return createList(20, list);
	}

	public static PlayTask createUrgentText(String text)
	{
		return createText(90, text);
	}

	/**
	 * 检测类型是否合符标准
	 * 
	 * @param type
	 */
	private static void checkType(int type)
	{
		if (type != 1 && type != 2)
			throw new IllegalArgumentException("illegal type:" + type);
	}

	/**
	 * 检测优先级是否合符标准
	 * 
	 * @param level
	 */
	private static void checkLevel(int level)
	{
		if (level < 0 || level > 100)
			throw new IllegalArgumentException("illegal level:" + level);
	}

	/**
	 * 获取优先级
	 * 
	 * @return
	 */
	public final int getLevel()
	{
		return level;
	}

	public void setListener(PlayListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 是否优先级比pt大
	 * 
	 * @param pt
	 * @return
	 */
	public final boolean hasPriorityOver(PlayTask pt)
	{
		// Example: level 90 beats 20. With two level-20 tasks, the one created earlier wins. A
		// task never has priority over itself.
		if (level > pt.level)
			return true;
		else if (level == pt.level)
			return createdTime < pt.createdTime;
		return false;
	}

	/**
	 * 获取类型
	 * 
	 * @return
	 */
	public final int getType()
	{
		return type;
	}

	/**
	 * 是否警示
	 * 
	 * @return
	 */
	public final boolean isCautionLevel()
	{
		// Only 80 to 89 inclusive, so urgent tasks at 90 are not caution level.
		return level >= 80 && level <= 89;
	}

	/**
	 * Each notify method does nothing when no listener was set.
	 */
	public final void notifyCancel()
	{
		if (listener != null)
			listener.onPlayCancel(this);
	}

	public final void notifyStart()
	{
		if (listener != null)
			listener.onPlayStart(this);
	}

	public final void notifyStop()
	{
		if (listener != null)
			listener.onPlayStop(this);
	}

	/**
	 * 播放监听
	 * 
	 * 
	 */
	public interface PlayListener
	{
		public void onPlayStart(PlayTask pt);

		public void onPlayStop(PlayTask pt);

		public void onPlayCancel(PlayTask pt);
	}

}
