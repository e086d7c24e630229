/*
 * Holds one saved user navigation entry: its ids, type, name, route strategy, broadcast and
 * traffic settings, a daily auto-navigation window with repeat days, its waypoint list, and
 * route-planning results kept only in memory. Static helpers turn stored codes and raw numbers
 * into Chinese display text for strategy, broadcast, repeat days, distance, duration and address.
 * Waypoints are found by their type code (1 start, 2 pass, 3 end), and the planned routes given to
 * setCalNaviRoads are matched by object identity in isFirstNaviRoad and nextNaviRoad.
 * getUN_STRATEGY rewrites the legacy value 12 to 8 when read, so setData and later reads see the
 * new value.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.TrafficSegment;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户导航
 */
public class USER_NAVI extends Bean implements Serializable
{
	public final static int UN_TYPE_HISTORY = -1;

	public final static int UN_TYPE_HOME = 1;

	public final static int UN_TYPE_COMPANY = 2;

	public final static int UN_TYPE_NORMAL = 3;

	public final static int UN_TYPE_PRE = 4;

	public final static int UN_TYPE_ROAD = 5;

	public final static int UN_STRATEGY_DEFAULT = 0;

	public final static int UN_STRATEGY_SAVE_MONEY = 1;

	public final static int UN_STRATEGY_SHORTEST_DISTANCE = 2;

	public final static int UN_STRATEGY_NO_EXPRESS_WAYS = 3;

	public final static int UN_STRATEGY_AVOID_CONGESTION = 4;

	/**
	 * Legacy stored strategy value. getUN_STRATEGY converts it to
	 * UN_STRATEGY_AVOID_CONGESTION_COST, and getStrategyTitle gives both values the same title.
	 */
	private static final int UN_STRATEGY_AVOID_CONGESTION_COST_OLD = 12;

	public final static int UN_STRATEGY_AVOID_CONGESTION_COST = 8;

	private final static String STRATEGY_TITLE_SPEED_FIRST = "速度优先";

	private final static String STRATEGY_TITLE_SAVE_MONEY = "费用优先";

	private final static String STRATEGY_TITLE_SHORTEST_DISTANCE = "距离最短";

	private final static String STRATEGY_TITLE_NO_EXPRESS_WAYS = "普通路优先";

	private final static String STRATEGY_TITLE_AVOID_CONGESTION = "躲避拥堵且时间优先";

	private final static String STRATEGY_TITLE_AVOID_CONGESTION_COST = "躲避拥堵且不走收费路线";

	public final static int UN_BROADCAST_NULL = 0;

	public final static int UN_BROADCAST_SIMPLE = 1;

	public final static int UN_BROADCAST_DETAIL = 2;

	private final static String BROADCAST_TITLE_NONE = "不播报";

	private final static String BROADCAST_TITLE_SIMPLE = "简洁播报";

	private final static String BROADCAST_TITLE_DETAIL = "详细播报";

	public final static int UN_STATUS_DELETE = 0;

	public final static int UN_STATUS_NORMAL = 1;

	/**
	 * Each FLAG_ value is a distinct single bit (1, 2, 4, 8, 16), so several can be OR-ed into one
	 * int and tested with &.
	 */
	public final static int FLAG_SHOW = 0x01;

	public final static int FLAG_LOADING = 0x02;

	public final static int FLAG_LOAD_SUCCEED = 0x04;

	public final static int FLAG_LOAD_FAILED = 0x08;

	public final static int FLAG_VOICE = 0x10;

	private int LUN_ID;

	private int UN_ID;

	private int U_ID;

	private int UN_TYPE;

	private String UN_NAME;

	private int UN_STRATEGY = UN_STRATEGY_DEFAULT;

	private int UN_BROADCAST = UN_BROADCAST_SIMPLE;

	private boolean UN_TRAFFIC = true;

	private boolean UN_AUTO = false;

	/**
	 * The window bounds are "HH:mm" strings that getTime parses. The repeat value is a
	 * comma-separated list of day numbers 1..7 as read by formatRepeatTitle; the default
	 * "1,2,3,4,5" formats as 工作日.
	 */
	private String UN_AUTO_START = "06:00";

	private String UN_AUTO_END = "18:00";

	private String UN_REPEAT = "1,2,3,4,5";

	private int UN_STATUS = UN_STATUS_NORMAL;

	private ArrayList<USER_NAVI_POINT> USER_NAVI_POINTs = null;

	private Date UN_ADD_TIME = null;

	private Date UN_UPDATE_TIME = null;

	private int mPlanTime = 0;

	private int mPlanDistance = 0;

	private ArrayList<USER_NAVI_PLAN> mUserNaviPlans = null;

	private List<TrafficSegment> mNaviRouteStates = null;

	private List<NaviRoad> mJamRoads = null;// 拥堵路径

	private List<NaviRoad> mPassRoads = null;// 通过路径

	private List<NaviRoute> mCalNaviRoads = null;// 规划路径

	/**
	 * Returned by the no-argument getTime(), which is unrelated to the private static
	 * getTime(String) that parses "HH:mm".
	 */
	private long time = 0;

	/**
	 * A negative value means unset; getCalStragegy then falls back to getUN_STRATEGY.
	 */
	private int mCalStragegy = -1;

	public int getLUN_ID()
	{
		return LUN_ID;
	}

	public void setLUN_ID(int lUN_ID)
	{
		LUN_ID = lUN_ID;
	}

	public int getUN_ID()
	{
		return UN_ID;
	}

	public void setUN_ID(int uN_ID)
	{
		UN_ID = uN_ID;
	}

	public int getU_ID()
	{
		return U_ID;
	}

	public void setU_ID(int u_ID)
	{
		U_ID = u_ID;
	}

	public int getUN_TYPE()
	{
		return UN_TYPE;
	}

	public void setUN_TYPE(int uN_TYPE)
	{
		UN_TYPE = uN_TYPE;
	}

	public String getUN_NAME()
	{
		return UN_NAME;
	}

	public String getName()
	{
		return UN_NAME;
	}

	/**
	 * Truncates when the length is at least count, so a name of exactly count characters still
	 * gets "..." appended; for example "ABCD" with count 4 gives "ABCD...". A null name is
	 * returned as null.
	 */
	public String getSubName(int count)
	{
		if (UN_NAME != null && UN_NAME.length() >= count)
			return UN_NAME.substring(0, count) + "...";
		return UN_NAME;
	}

	public void setUN_NAME(String uN_NAME)
	{
		UN_NAME = uN_NAME;
	}

	public int getUN_STRATEGY()
	{
		// Road-type entries always report avoid-congestion, whatever is stored; the stored field
		// is left unchanged.
		if (getUN_TYPE() == UN_TYPE_ROAD)
			return UN_STRATEGY_AVOID_CONGESTION;
		// 旧的策略值转换为新值
		if (UN_STRATEGY == UN_STRATEGY_AVOID_CONGESTION_COST_OLD)
			UN_STRATEGY = UN_STRATEGY_AVOID_CONGESTION_COST;
		return UN_STRATEGY;
	}

	public void setUN_STRATEGY(int uN_STRATEGY)
	{
		UN_STRATEGY = uN_STRATEGY;
	}

	public int getUN_BROADCAST()
	{
		return UN_BROADCAST;
	}

	public void setUN_BROADCAST(int uN_BROADCAST)
	{
		UN_BROADCAST = uN_BROADCAST;
	}

	public boolean getUN_TRAFFIC()
	{
		return UN_TRAFFIC;
	}

	public void setUN_TRAFFIC(boolean uN_TRAFFIC)
	{
		UN_TRAFFIC = uN_TRAFFIC;
	}

	public boolean getUN_AUTO()
	{
		return UN_AUTO;
	}

	public void setUN_AUTO(boolean uN_AUTO)
	{
		UN_AUTO = uN_AUTO;
	}

	public String getUN_AUTO_START()
	{
		return UN_AUTO_START;
	}

	public void setUN_AUTO_START(String uN_AUTO_START)
	{
		UN_AUTO_START = uN_AUTO_START;
	}

	public String getUN_AUTO_END()
	{
		return UN_AUTO_END;
	}

	public void setUN_AUTO_END(String uN_AUTO_END)
	{
		UN_AUTO_END = uN_AUTO_END;
	}

	/**
	 * Returns today's epoch milliseconds at the start hour and minute.
	 */
	public long getStartTime()
	{
		return getTime(getUN_AUTO_START());
	}

	public long getEndTime()
	{
		return getTime(getUN_AUTO_END());
	}

	/**
	 * 将HH:mm格式的时间换算为今天该时刻的毫秒值
	 */
	private static long getTime(String value)
	{
		// If parsing yields null, the current time is used, so the result becomes today at the
		// current hour and minute.
		Date date = DateUtils.parseDateWithPattern(value, "HH:mm");
		if (date == null)
			date = new Date();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(date);
		Calendar mTodayCalendar = Calendar.getInstance();
		// Only hour and minute are overwritten, so the result keeps the current seconds and
		// milliseconds of the moment it is called.
		mTodayCalendar.set(Calendar.HOUR_OF_DAY, mCalendar.get(Calendar.HOUR_OF_DAY));
		mTodayCalendar.set(Calendar.MINUTE, mCalendar.get(Calendar.MINUTE));
		return mTodayCalendar.getTimeInMillis();
	}

	public String getUN_REPEAT()
	{
		return UN_REPEAT;
	}

	public String getRepeatTitle()
	{
		return formatRepeatTitle(UN_REPEAT);
	}

	/**
	 * Checks run in a fixed order. "1,2,3,4,5" gives 工作日; any 7 entries give 每天; "6,7" gives 周末;
	 * "1,2,3,4,5,6" gives 工作日、周六, and any other sixth entry after 1..5 gives 工作日、周日. A list ending
	 * in 6,7 gets a 周末 suffix, so "1,3,6,7" gives 周一、三、周末. Anything else lists the days, so "2,4"
	 * gives 周二、四. Exceptions return null.
	 */
	public static String formatRepeatTitle(String value)
	{
		if (value == null)
			return null;
		try
		{
			String[] values = value.split(",");
			// String.split drops trailing empty strings, so an input such as "," yields no
			// elements and returns null. An empty string yields one empty element and falls
			// through to the last branch.
			if (values.length == 0)
				return null;
			if (values.length == 5 && values[0].equals("1") && values[1].equals("2") && values[2].equals("3") && values[3].equals("4")
					&& values[4].equals("5"))
				return "工作日";
			// Only the count is checked here, so any seven entries are treated as every day.
			if (values.length == 7)
				return "每天";
			if (values.length == 2 && values[0].equals("6") && values[1].equals("7"))
				return "周末";
			if (values.length == 6 && values[0].equals("1") && values[1].equals("2") && values[2].equals("3") && values[3].equals("4")
					&& values[4].equals("5"))
			{
				if (values[5].equals("6"))
					return "工作日、周六";
				return "工作日、周日";
			}
			if (values.length >= 2 && values[values.length - 1].equals("7") && values[values.length - 2].equals("6"))
			{
				StringBuilder mStringBuilder = null;
				for (int i = 0; i < values.length - 2; i++)
				{
					if (mStringBuilder == null)
					{
						mStringBuilder = new StringBuilder();
						mStringBuilder.append("周");
					} else
						mStringBuilder.append("、");
					// An unrecognised token still receives a separator but no day character.
					if (values[i].equals("1"))
						mStringBuilder.append("一");
					else if (values[i].equals("2"))
						mStringBuilder.append("二");
					else if (values[i].equals("3"))
						mStringBuilder.append("三");
					else if (values[i].equals("4"))
						mStringBuilder.append("四");
					else if (values[i].equals("5"))
						mStringBuilder.append("五");
				}
				if (mStringBuilder == null)
					return "周末";
				mStringBuilder.append("、");
				mStringBuilder.append("周末");
				return mStringBuilder.toString();
			} else
			{
				StringBuilder mStringBuilder = null;
				for (int i = 0; i < values.length; i++)
				{
					if (mStringBuilder == null)
					{
						mStringBuilder = new StringBuilder();
						mStringBuilder.append("周");
					} else
						mStringBuilder.append("、");
					// An unrecognised token still gets the preceding 周 or 、 but no day character,
					// so an empty-string input produces just "周".
					if (values[i].equals("1"))
						mStringBuilder.append("一");
					else if (values[i].equals("2"))
						mStringBuilder.append("二");
					else if (values[i].equals("3"))
						mStringBuilder.append("三");
					else if (values[i].equals("4"))
						mStringBuilder.append("四");
					else if (values[i].equals("5"))
						mStringBuilder.append("五");
					else if (values[i].equals("6"))
						mStringBuilder.append("六");
					else if (values[i].equals("7"))
						mStringBuilder.append("日");
				}
				if (mStringBuilder == null)
					return null;
				return mStringBuilder.toString();
			}
		} catch (Exception e)
		{
		}
		return null;
	}

	public void setUN_REPEAT(String uN_REPEAT)
	{
		UN_REPEAT = uN_REPEAT;
	}

	public int getUN_STATUS()
	{
		return UN_STATUS;
	}

	public void setUN_STATUS(int uN_STATUS)
	{
		UN_STATUS = uN_STATUS;
	}

	/**
	 * Returns the first point in list order whose type matches; a null or empty list gives null.
	 */
	private USER_NAVI_POINT _getPoint(int type)
	{
		if (USER_NAVI_POINTs != null && USER_NAVI_POINTs.size() > 0)
		{
			for (USER_NAVI_POINT mUserNaviPoint : USER_NAVI_POINTs)
				if (mUserNaviPoint.getUNP_TYPE() == type)
					return mUserNaviPoint;
		}
		return null;
	}

	private void _clearPoints(int type)
	{
		if (USER_NAVI_POINTs != null && USER_NAVI_POINTs.size() > 0)
		{
			// Iterates backwards so that removing an element does not shift the indices still to
			// be visited.
			for (int i = USER_NAVI_POINTs.size() - 1; i >= 0; i--)
			{
				if (USER_NAVI_POINTs.get(i).getUNP_TYPE() == type)
					USER_NAVI_POINTs.remove(i);
			}
		}
	}

	/**
	 * 获取起点，不存在返回null
	 */
	public USER_NAVI_POINT getStartPoint()
	{
		return _getPoint(1);
	}

	/**
	 * 清除起点
	 */
	public void clearStartPoints()
	{
		_clearPoints(1);
	}

	/**
	 * 获取终点，不存在返回null
	 */
	public USER_NAVI_POINT getEndPoint()
	{
		return _getPoint(3);
	}

	/**
	 * 获取经过点，不存在返回null
	 */
	public USER_NAVI_POINT getPassPoint()
	{
		return _getPoint(2);
	}

	/**
	 * @return 是否有终点
	 */
	public boolean hasEndPoint()
	{
		return getEndPoint() != null;
	}

	/**
	 * @return 是否有经过点
	 */
	public boolean hasPassPoint()
	{
		return getPassPoint() != null;
	}

	public ArrayList<USER_NAVI_POINT> getUSER_NAVI_POINTs()
	{
		return USER_NAVI_POINTs;
	}

	public void setUSER_NAVI_POINTs(ArrayList<USER_NAVI_POINT> uSER_NAVI_POINTs)
	{
		USER_NAVI_POINTs = uSER_NAVI_POINTs;
	}

	public Date getUN_ADD_TIME()
	{
		return UN_ADD_TIME;
	}

	public void setUN_ADD_TIME(Date uN_ADD_TIME)
	{
		UN_ADD_TIME = uN_ADD_TIME;
	}

	public Date getUN_UPDATE_TIME()
	{
		return UN_UPDATE_TIME;
	}

	public void setUN_UPDATE_TIME(Date uN_UPDATE_TIME)
	{
		UN_UPDATE_TIME = uN_UPDATE_TIME;
	}

	/**
	 * The setters only assign, so the waypoint, plan and route-state lists become shared with the
	 * source object. Add and update times, plan distance, jam, pass and calculated roads, time and
	 * mCalStragegy are not copied. Strategy is read through its getter, so a road-type source
	 * stores 4 here.
	 */
	public void setData(USER_NAVI mUserNavi)
	{
		setLUN_ID(mUserNavi.getLUN_ID());
		setUN_ID(mUserNavi.getUN_ID());
		setU_ID(mUserNavi.getU_ID());
		setUN_TYPE(mUserNavi.getUN_TYPE());
		setUN_NAME(mUserNavi.getUN_NAME());
		setUN_STRATEGY(mUserNavi.getUN_STRATEGY());
		setUN_BROADCAST(mUserNavi.getUN_BROADCAST());
		setUN_TRAFFIC(mUserNavi.getUN_TRAFFIC());
		setUN_AUTO(mUserNavi.getUN_AUTO());
		setUN_AUTO_START(mUserNavi.getUN_AUTO_START());
		setUN_AUTO_END(mUserNavi.getUN_AUTO_END());
		setUN_REPEAT(mUserNavi.getUN_REPEAT());
		setUN_STATUS(mUserNavi.getUN_STATUS());
		setUSER_NAVI_POINTs(mUserNavi.getUSER_NAVI_POINTs());
		setPlanTime(mUserNavi.getPlanTime());
		setUserNaviPlans(mUserNavi.getUserNaviPlans());
		setNaviRouteStates(mUserNavi.getNaviRouteStates());
	}

	/**
	 * 未设置添加时间时设置添加时间，否则设置更新时间
	 */
	public void setLastUpdateTime(Date lastTime)
	{
		// The first call fills the add time and every later call overwrites the update time.
		// getLastUpdateTime then prefers the update time.
		if (UN_ADD_TIME == null)
			UN_ADD_TIME = lastTime;
		else
			UN_UPDATE_TIME = lastTime;
	}

	public Date getLastUpdateTime()
	{
		return UN_UPDATE_TIME == null ? UN_ADD_TIME : UN_UPDATE_TIME;
	}

	public void setPlanTime(int time)
	{
		mPlanTime = time;
	}

	public int getPlanTime()
	{
		return mPlanTime;
	}

	public void setPlanDistance(int distance)
	{
		mPlanDistance = distance;
	}

	public int getPlanDistance()
	{
		return mPlanDistance;
	}

	public void setUserNaviPlans(ArrayList<USER_NAVI_PLAN> list)
	{
		this.mUserNaviPlans = list;
	}

	public ArrayList<USER_NAVI_PLAN> getUserNaviPlans()
	{
		return mUserNaviPlans;
	}

	public void setNaviRouteStates(List<TrafficSegment> list)
	{
		this.mNaviRouteStates = list;
	}

	public List<TrafficSegment> getNaviRouteStates()
	{
		return mNaviRouteStates;
	}

	/**
	 * Builds a new list holding every road whose getState() is not 2, so the caller's list is not
	 * kept. A null argument clears the field.
	 */
	public void setCongestionRoads(List<NaviRoad> routes)
	{
		if (routes == null)
			mJamRoads = null;
		else
		{
			mJamRoads = new ArrayList<NaviRoad>();
			for (NaviRoad mNaviRoad : routes)
			{
				if (mNaviRoad.getState() != 2)
					mJamRoads.add(mNaviRoad);
			}
		}
	}

	public List<NaviRoad> getJamRoads()
	{
		return mJamRoads;
	}

	public List<NaviRoad> getPassRoads()
	{
		return mPassRoads;
	}

	public void setPassRoads(List<NaviRoad> mPassRoads)
	{
		this.mPassRoads = mPassRoads;
	}

	public List<NaviRoute> getCalNaviRoads()
	{
		return mCalNaviRoads;
	}

	public void setCalNaviRoads(List<NaviRoute> mCalNaviRoads)
	{
		this.mCalNaviRoads = mCalNaviRoads;
	}

	public static String getStrategyTitle(int strategy)
	{
		switch (strategy)
		{
		case UN_STRATEGY_DEFAULT:
			return STRATEGY_TITLE_SPEED_FIRST;
		case UN_STRATEGY_SAVE_MONEY:
			return STRATEGY_TITLE_SAVE_MONEY;
		case UN_STRATEGY_SHORTEST_DISTANCE:
			return STRATEGY_TITLE_SHORTEST_DISTANCE;
		case UN_STRATEGY_NO_EXPRESS_WAYS:
			return STRATEGY_TITLE_NO_EXPRESS_WAYS;
		case UN_STRATEGY_AVOID_CONGESTION:
			return STRATEGY_TITLE_AVOID_CONGESTION;
		case UN_STRATEGY_AVOID_CONGESTION_COST_OLD:
		case UN_STRATEGY_AVOID_CONGESTION_COST:
			return STRATEGY_TITLE_AVOID_CONGESTION_COST;
		}
		// An unknown strategy gives null.
		return null;
	}

	public String getStrategyTitle()
	{
		return getStrategyTitle(getUN_STRATEGY());
	}

	public static String getBroadcastTitle(int broadcast)
	{
		switch (broadcast)
		{
		case UN_BROADCAST_NULL:
			return BROADCAST_TITLE_NONE;
		case UN_BROADCAST_SIMPLE:
			return BROADCAST_TITLE_SIMPLE;
		case UN_BROADCAST_DETAIL:
			return BROADCAST_TITLE_DETAIL;
		}
		// Unknown broadcast values fall back to the simple-broadcast title.
		return BROADCAST_TITLE_SIMPLE;
	}

	public String getBroadcastTitle()
	{
		return getBroadcastTitle(getUN_BROADCAST());
	}

	/**
	 * Removes everything up to and including the first 省 and then the first 市; when either is
	 * absent, indexOf returns -1 and nothing is removed. 区 and 街道 are stripped only when text
	 * follows them. For example, "A省B市C区D街道E路" gives "E路".
	 */
	public static String formatAddress(String address)
	{
		if (address == null)
			return null;
		address = address.substring(address.indexOf("省") + 1);
		address = address.substring(address.indexOf("市") + 1);
		int index = address.indexOf("区");
		if (index >= 0 && index < address.length() - 1)
			address = address.substring(index + 1);
		index = address.indexOf("街道");
		if (index >= 0 && index < address.length() - 2)
			address = address.substring(index + 2);
		return address;
	}

	public static String formatDistance(int distance)
	{
		// Rounds to the nearest 10 m: 994 becomes 990 (shown as "990米"), 995 becomes 1000 (decimal
		// kilometres), and 12345 becomes 12350, shown as "12公里" because integer division
		// truncates.
		distance = ((distance + 5) / 10) * 10;
		if (distance < 1000)
			return String.format("%1d米", distance);
		if (distance >= 10000)
			return String.format("%1d公里", distance / 1000);// 整数
		return NumberFormatter.formatShortest1(distance / 1000f) + "公里";
	}

	/**
	 * Takes seconds and rounds half a minute up, carrying into the hour. For example, 3599 becomes
	 * 59 min 59 s, then 60 min, then "1小时". With zero minutes left, 29 gives 小于1分钟 and 0 gives
	 * 0分钟.
	 */
	public static String formatShowTime(int time)
	{
		int hour = time / 3600;// 小时
		int min = time / 60 - hour * 60;// 分钟
		int sec = time % 60;// 秒
		if (sec >= 30)
		{
			min += 1;
			if (min == 60)
			{
				hour += 1;
				min = 0;
			}
		}
		if (hour > 0)
		{
			if (min == 0)
				return hour + "小时";
			return hour + "小时" + min + "分";
		} else if (min == 0)
		{
			if (sec == 0)
				return "0分钟";
			return "小于1分钟";
		}
		return min + "分钟";
	}

	/**
	 * Uses the same rounding as formatShowTime, but any total under one rounded minute, including
	 * 0, returns "1分钟". Minutes after hours use 分钟 instead of 分.
	 */
	public static String formatTime(int time)
	{
		int hour = time / 3600;// 小时
		int min = time / 60 - hour * 60;// 分钟
		if (time % 60 >= 30)
		{
			min += 1;
			if (min == 60)
			{
				hour += 1;
				min = 0;
			}
		}
		if (hour > 0)
		{
			if (min == 0)
				return hour + "小时";
			return hour + "小时" + min + "分钟";
		} else if (min == 0)
			return "1分钟";
		return min + "分钟";
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public long getTime()
	{
		return time;
	}

	/**
	 * An end earlier than the start means the window crosses midnight. updateTime is a lead in
	 * milliseconds before the start that also counts as inside the window. For example, with
	 * 22:00–06:00 and a 10-minute lead, 03:00 returns true at the first check, and 21:55 passes
	 * because it is not before 21:50 and is before the shifted end of 06:00 the next day.
	 */
	public boolean isCurrentTimeAutoNavi(long currentTime, long updateTime)
	{
		long startTime = this.getStartTime();
		long localTmpTime = this.getEndTime();
		// Catches times after midnight but before today's end, which would otherwise fail the
		// start comparison below.
		if (localTmpTime < startTime && currentTime <= localTmpTime)
			return true;
		if (currentTime < startTime - updateTime)
			return false;
		if (localTmpTime < startTime)
			localTmpTime += 24 * 60 * 60 * 1000;
		if (currentTime > localTmpTime)
			return false;
		return true;
	}

	public void setSetting(ScheduleConfig mScheduleConfig)
	{
		// A null argument is replaced by a default-constructed ScheduleConfig, so its defaults are
		// applied.
		if (mScheduleConfig == null)
			mScheduleConfig = new ScheduleConfig();
		setUN_BROADCAST(mScheduleConfig.getMode());
		setUN_TRAFFIC(mScheduleConfig.isTimedMode());
		setUN_STRATEGY(mScheduleConfig.getScheduleType());
	}

	/**
	 * 导航是否是第一段路，之前没有路，也就不需要转弯
	 */
	public boolean isFirstNaviRoad(NaviRoute nowNaviRoad)
	{
		// Compares by reference (==), so an equal but distinct route object is not treated as the
		// first one.
		if (nowNaviRoad != null && mCalNaviRoads != null && !mCalNaviRoads.isEmpty() && nowNaviRoad == mCalNaviRoads.get(0))
			return true;
		return false;
	}

	/**
	 * @param nowNaviRoad
	 *            不应该为终点
	 */
	public NaviRoute nextNaviRoad(NaviRoute nowNaviRoad)
	{
		NaviRoute lastNaviRoad = null;
		if (mCalNaviRoads != null)
		{
			for (int i = mCalNaviRoads.size() - 1; i >= 0; i--)
			{
				if (mCalNaviRoads.get(i) == nowNaviRoad)
				{
					break;
				}
				lastNaviRoad = mCalNaviRoads.get(i);
			}
		}
		return lastNaviRoad;
	}

	public void setCalStragegy(int calStrategy)
	{
		this.mCalStragegy = calStrategy;
	}

	public int getCalStragegy()
	{
		if (mCalStragegy < 0)
			return getUN_STRATEGY();
		return mCalStragegy;
	}
}
