/*
 * Models one card on the home index list: a category code, owner ids, an update time, a JSON text,
 * top and do-not-disturb flags, a click index and an untyped payload whose class depends on the
 * category. The static onDataSetChanged merges an incoming or deleted card into a shared list. It
 * updates the first card of the same category in place or appends a new one, and lets the traffic
 * card exclude the study card. sort then puts the fixed-rank categories first and orders the rest
 * newest first. getName maps a category to its title, reading the payload for detect and
 * check-report cards.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.model.bean.Bean;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.obd.i.a.CheckReport;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UserIndexCard extends Bean  implements Serializable{
	public static final int CATEGORY_CAR_LOCATION = 1;// 停车定位
	public static final int CATEGORY_TRAFFIC = 2;// 路况
	public static final int CATEGORY_FLI = 3;// 续航
	public static final int CATEGORY_MAINTAIN = 4;// 保养推荐
	public static final int CATEGORY_BATTERY = 6;// 蓄电池
	public static final int CATEGORY_DETECT_TP = 7;
	public static final int CATEGORY_DETECT_ECT = 8;// 温度
	public static final int CATEGORY_DETECT_OUT = 9;// 排放
	public static final int CATEGORY_DETECT_RPM = 10;// 怠速
	public static final int CATEGORY_TIRE = 11;// 胎压

	public static final int CATEGORY_ROUTE = 12;// 行程
	public static final int CATEGORY_VIOLATION = 13;// 违章
	public static final int CATEGORY_NOTICE = 14;// 优驾通知
	public static final int CATEGORY_GUIDE = 16;// 引导页

	public static final int CATEGORY_STUDY = 17;// 路况学习卡
	public static final int CATEGORY_WIDGET = 18;// 快捷卡片

	public static final int CATEGORY_DEEP_CHECK = 19;// 深度检测
	public static final int CATEGORY_CHECK_REPORT = 20;// 检测报告
	public static final int CATEGORY_COLLISION_WAKE = 21;// 震动提醒
	public static final int CATEGORY_DEVICE_UPDATE = 22;// 设备升级

	public static final int CATEGORY_TOTAL_SIZE = 20;

	public static final int TEXT_SIZE_TITLE = 16;// 标题大小
	public static final int TEXT_SIZE_TYPE = 14;// 种类大小
	public static final int TEXT_SIZE_VALUE_NUM = 26;// 数值大小
	public static final int TEXT_SIZE_VALUE_NUM_BIG = 36;// 大数值大小
	public static final int TEXT_SIZE_VALUE_TEXT = 20;// 文字大小
	public static final int TEXT_SIZE_UNIT = 12;// 单位大小
	public static final int TEXT_SIZE_CONTENT = 12;// 内容大小

	private static final int CLICK_INDEX_IGNORE = -1;
	private static final int CLICK_INDEX_ALL = 0;
	// 震动
	public static final int CLICK_INDEX_COLLISION_WAKE_DETAIL = 1;
	public static final int CLICK_INDEX_COLLISION_WAKE_SETTING = 2;
	// 帮助
	public static final int CLICK_INDEX_HELP_EXPERT_CHAT = 10;
	public static final int CLICK_INDEX_HELP_CSP_CHAT = 11;
	public static final int CLICK_INDEX_HELP_CSP_PHONE = 12;
	// 保养
	public static final int CLICK_INDEX_MAINTAIN_ALL = 0;
	public static final int CLICK_INDEX_MAINTAIN_COST = 1;
	// 路况学习
	public static final int CLICK_INDEX_STUDY_IGNORE = -1;
	public static final int CLICK_INDEX_STUDY_ALL = 0;
	// 快捷卡片
	public static final int CLICK_INDEX_WIDGET_IGNORE = -1;
	public static final int CLICK_INDEX_WIDGET_ALL = 0;
	public static final int CLICK_INDEX_WIDGET_ADD = 2;

	/**
	 * Which part of the card was tapped. The codes above are read per category, so 0 and -1 recur
	 * across groups, and the default 0 is the whole-card code.
	 */
	private int clickIndex = CLICK_INDEX_ALL;

	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}

	/**
	 * These are the fields onDataSetChanged copies when it refreshes an existing card. The
	 * category, the do-not-disturb flag and the click index are not copied, so they keep the old
	 * card's values.
	 */
	private int U_ID = 0;
	private int UV_ID = 0;
	private int UIC_CATEGORY = 0;
	private Date UIC_UPDTIME = null;
	private String UIC_JSON = null;// 一些临时数据
	private boolean UIC_IS_IGNORE_CATEGORY = false;// 是否使用免打扰
	private boolean UIC_IS_TOP = false;// 是否置顶

	public static final int FLAG_DEVICE_CAN = 1;// 设备类型：CAN
	

	/**
	 * The category payload: IndexCardRoute for CATEGORY_ROUTE, IndexCardDetect for the four detect
	 * categories, CheckReport for CATEGORY_CHECK_REPORT. Callers cast it without checking, so its
	 * type must match the category.
	 */
	private Object object = null;

	public UserIndexCard() {

	}

	/**
	 * Sets only the category. The ids, time, JSON text and payload keep their defaults.
	 */
	public UserIndexCard(int _con) {
		UIC_CATEGORY = _con;
	}

	/**
	 * Orders dates newest first, and a null date sorts after any non-null one. For example,
	 * a=10:00 and b=09:00 gives b.compareTo(a) < 0, so a comes first; a=null and b=09:00 gives 1;
	 * two nulls give 0.
	 */
	private static int _compare(Date a, Date b) {
		if (a != null && b != null)
			return b.compareTo(a);
		if (a == null)
			return (b == null ? 0 : 1);
		return -1;
	}

	/**
	 * _con is the category to match and _uic is the incoming card, where null means delete. The
	 * list is changed in place and sorted afterwards, except on delete. Matching uses _con, while
	 * the special cases below read _uic's own category.
	 */
	public static void onDataSetChanged(List<UserIndexCard> all, int _con, UserIndexCard _uic) {
		boolean isFound = false;// 是否是更新！
		int i = 0;

		if (_uic != null) {
			UserIndexCard found = null;// 找到对应类别的卡片
			// Only the first card of that category is taken, even if later ones share it.
			for (UserIndexCard uic : all) {
				if (uic.getUIC_CATEGORY() == _con) {
					found = uic;
					break;
				}
			}

			isFound = (found != null); // 是否更新！
			if (isFound) {
				// Carries the in-memory upload state over from the old route card, since the new
				// payload starts at STATE_NONE. Both payloads must be non-null IndexCardRoute
				// objects, or the cast or call fails.
				switch (_uic.getUIC_CATEGORY()) {
				case CATEGORY_ROUTE:
					IndexCardRoute foundRoute = (IndexCardRoute) found.getObject();
					IndexCardRoute _uicRoute = (IndexCardRoute) _uic.getObject();
					_uicRoute.setState(foundRoute.getState());
					break;
				}

				// 检查是否要覆盖先 深度检测	
				boolean isOver = true;
				// For deep check, when exactly one of the old and new payloads is null, the old
				// card is swapped for the new one instead of being updated. When both payloads are
				// null or both are set, it is updated in place like any other category.
				if(_uic.getUIC_CATEGORY() == CATEGORY_DEEP_CHECK){
					if(found.getObject() == null && _uic.getObject() != null || found.getObject() != null && _uic.getObject() == null ){
						isOver = false;
					}
				}
				// An in-place update keeps the same list element, so code holding that card sees
				// the new data.
				if(isOver){
					found.setU_ID(_uic.getU_ID());
					found.setUV_ID(_uic.getUV_ID());
					found.setUIC_UPDTIME(_uic.getUIC_UPDTIME());
					found.setUIC_JSON(_uic.getUIC_JSON());
					found.setObject(_uic.getObject());
					found.setUIC_IS_TOP(_uic.getUIC_IS_TOP());
				} else {
					// The new card is appended and its final place comes from the sort that
					// follows.
					all.remove(found);
					all.add(_uic);
				}
			}
		} else {// 删除
			// Removes only the first card of that category. With no match, the list is left as it
			// was.
			for (i = 0; i < all.size(); i++)
				if (all.get(i).getUIC_CATEGORY() == _con) {
					all.remove(i);
					break;
				}
			return; // 删除的话是不用重新排序的
		}

		// Only reached for a category not yet in the list. Categories other than traffic and study
		// pass through the switch with isAdd still true and are appended.
		if (!isFound) {
			boolean isAdd = true;// 是否添加元素
			switch (_uic.getUIC_CATEGORY()) {
			case CATEGORY_TRAFFIC:// 如果是小U路况必然会替代学习卡
				// 去除旧的卡
				for (i = 0; i < all.size(); i++) {
					if (all.get(i).getUIC_CATEGORY() == CATEGORY_STUDY) {
						all.remove(i);
						break;
					}
				}
				break;
			case CATEGORY_STUDY:// 如果是学习卡得看有木有小U路况，如果有那就不要了
				isAdd = true;
				for (UserIndexCard uic : all) {
					if (uic.getUIC_CATEGORY() == CATEGORY_TRAFFIC) {
						isAdd = false;
						break;
					}
				}
				break;
			}

			if (isAdd) {
				all.add(_uic);
			}
		}

		// 重新对所有模块进行排序
		sort(all);
	}

	/**
	 * 多张卡片排序方法，请注意：所有卡片下标均不可重复，否则会导致排序结果异常
	 */
	public static void sort(List<UserIndexCard> all) {
		// The comparator checks rules in order, and the first rule that matches either side
		// decides. So the guide comes before the widget, then deep check and check report, then
		// study, then traffic, then everything else. For example, two ordinary cards with equal
		// update times in categories 4 and 6 give 4 - 6 = -2, so maintenance sorts before battery.
		Collections.sort(all, new Comparator<UserIndexCard>() {
			@Override
			public int compare(UserIndexCard left, UserIndexCard right) {
				int result;
				// 引导置前
				if (left.getUIC_CATEGORY() == CATEGORY_GUIDE) {
					result = -1;
				} else if (right.getUIC_CATEGORY() == CATEGORY_GUIDE) {
					result = 1;
				} else if (left.getUIC_CATEGORY() == CATEGORY_WIDGET) {// 快捷卡
																		// 置前
					result = -1;
				} else if (right.getUIC_CATEGORY() == CATEGORY_WIDGET) {
					result = 1;
				} else {
					Date leftTime = left.getUIC_UPDTIME();
					Date rightTime = right.getUIC_UPDTIME();
					// Deep check sorts ahead of every card except a check report, and against a
					// check report the newer update time wins.
					if (left.getUIC_CATEGORY() == CATEGORY_DEEP_CHECK) {//深度检测
						if (right.getUIC_CATEGORY() == CATEGORY_CHECK_REPORT) {//与检测报告按时间排序
							result = _compare(leftTime, rightTime);
						} else {
							result = -1;
						}
					} else if (right.getUIC_CATEGORY() == CATEGORY_DEEP_CHECK) {
						if (left.getUIC_CATEGORY() == CATEGORY_CHECK_REPORT) {
							result = _compare(leftTime, rightTime);
						} else {
							result = 1;
						}
					} else if (left.getUIC_CATEGORY() == CATEGORY_CHECK_REPORT) {//检测报告
						result = -1;
					} else if (right.getUIC_CATEGORY() == CATEGORY_CHECK_REPORT) {
						result = 1;
					}else if (left.getUIC_CATEGORY() == CATEGORY_STUDY) {// 学习卡置前
						result = -1;
					} else if (right.getUIC_CATEGORY() == CATEGORY_STUDY) {
						result = 1;
					} else if (left.getUIC_CATEGORY() == CATEGORY_TRAFFIC) {// 小U路况置前
						result = -1;
					} else if (right.getUIC_CATEGORY() == CATEGORY_TRAFFIC) {
						result = 1;
					} else {
						// 按更新时间排序，时间相同则按类别排序
						result = _compare(leftTime, rightTime);
						// Equal times, including both null, fall back to the lower category number
						// first.
						if (result == 0) {
							result = left.getUIC_CATEGORY() - right.getUIC_CATEGORY();
						}
					}
				}
				return result;
			}
		});
	}

	/**
	 * Returns the display title for the category. It returns null for unknown codes, and for
	 * detect cards whose system number is not listed. The widget and notice categories share one
	 * title.
	 */
	public final String getName() {
		String name = null;
		switch (getUIC_CATEGORY()) {
		case UserIndexCard.CATEGORY_MAINTAIN:
			name = "保养推荐";
			break;
		case UserIndexCard.CATEGORY_BATTERY:
			name = "电源系统";
			break;
		case UserIndexCard.CATEGORY_TIRE:
			name = "胎压系统";
			break;
		case UserIndexCard.CATEGORY_TRAFFIC:
			name = "小U路况";
			break;
		case UserIndexCard.CATEGORY_STUDY:
			name = "路况学习";
			break;
		case UserIndexCard.CATEGORY_ROUTE:
			name = "未上传行程";
			break;
		case UserIndexCard.CATEGORY_CAR_LOCATION:
			name = "停车位置";
			break;
		case UserIndexCard.CATEGORY_FLI:
			name = "剩余油量";
			break;
		case UserIndexCard.CATEGORY_VIOLATION:
			name = "违章查询";
			break;
		case UserIndexCard.CATEGORY_WIDGET:
			name = "优驾通知";
			break;
		case UserIndexCard.CATEGORY_GUIDE:
			name = "欢迎使用优驾";
			break;
		case UserIndexCard.CATEGORY_DEVICE_UPDATE:
			name = "固件升级";
			break;
		case UserIndexCard.CATEGORY_NOTICE:
			name = "优驾通知";
			break;
		case UserIndexCard.CATEGORY_DETECT_TP:
		case UserIndexCard.CATEGORY_DETECT_ECT:
		case UserIndexCard.CATEGORY_DETECT_OUT:
		case UserIndexCard.CATEGORY_DETECT_RPM:
			// 检测卡片时暂时将系统名称显示在标题处
			IndexCardDetect ind = (IndexCardDetect) getObject();
			VEHICLE_SYSTEM_DETECT vsd = ind.getVehicleSystemDetect();
			switch (vsd.getNum()) {
			case 4:
				name = "冷却系统";
				break;
			case 7:
				name = "排放系统";
				break;
			case 1:
			case 2:
				name = "怠速系统";
				break;
			case 3:
				name = "进气系统";
				break;
			}
			break;
		case UserIndexCard.CATEGORY_DEEP_CHECK:
			name = "深度检测";
			break;
		case UserIndexCard.CATEGORY_COLLISION_WAKE:
			name = "震动提醒";
			break;
		case UserIndexCard.CATEGORY_CHECK_REPORT:
			// Falls back to the deep-check title when the report payload is absent.
			name = getObject() == null ? "深度检测" : ((CheckReport) getObject()).getCheckName();
			break;
		}
		return name;
	}

	public Object getObject() {
		return object;
	}

	public int getUIC_CATEGORY() {
		return UIC_CATEGORY;
	}

	public boolean getUIC_IS_IGNORE_CATEGORY() {
		return UIC_IS_IGNORE_CATEGORY;
	}

	public boolean getUIC_IS_TOP() {
		return UIC_IS_TOP;
	}

	public String getUIC_JSON() {
		return UIC_JSON;
	}

	public Date getUIC_UPDTIME() {
		return UIC_UPDTIME;
	}

	public int getUV_ID() {
		return UV_ID;
	}

	public int getU_ID() {
		return U_ID;
	}

	/**
	 * 判断是否在一个时刻产生的卡片
	 */
	public boolean isSameTime(UserIndexCard _uic) {
		// True when both update times are null or both are equal to the millisecond. If only one
		// of them is null, the result is false.
		return (_compare(getUIC_UPDTIME(), _uic.getUIC_UPDTIME()) == 0);
	}

	/**
	 * Stores any object with no type check, so it must match what the category's readers cast it
	 * to.
	 */
	public void setObject(Object object) {
		this.object = object;
	}

	public void setUIC_CATEGORY(int uIC_CATEGORY) {
		UIC_CATEGORY = uIC_CATEGORY;
	}

	public void setUIC_IS_IGNORE_CATEGORY(boolean uIC_IS_IGNORE_CATEGORY) {
		UIC_IS_IGNORE_CATEGORY = uIC_IS_IGNORE_CATEGORY;
	}

	public void setUIC_IS_TOP(boolean uIC_IS_TOP) {
		UIC_IS_TOP = uIC_IS_TOP;
	}

	public void setUIC_JSON(String uIC_JSON) {
		UIC_JSON = uIC_JSON;
	}

	public void setUIC_UPDTIME(Date uIC_UPDTIME) {
		UIC_UPDTIME = uIC_UPDTIME;
	}

	public void setUV_ID(int uV_ID) {
		UV_ID = uV_ID;
	}

	public void setU_ID(int u_ID) {
		U_ID = u_ID;
	}

}
