/*
 * Represents one card on the app home page, together with the list logic that keeps those cards
 * ordered. Each card carries a category code, two ids, an update time, a raw JSON string, and a
 * payload whose class depends on the category. onDataSetChanged is the entry point for changes: it
 * updates a card of the same category in place, swaps it for a new one, inserts one, or removes
 * one. After an update or insert it calls sort, which puts newer update times first and breaks
 * ties with a fixed per-category rank from getSort.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.model.bean.Bean;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * APP首页卡片
 */
public class UserIndexCard extends Bean implements Serializable
{
    /**
     * The codes skip 5 and 15, so they are not contiguous and cannot be used as array indexes
     * directly.
     */
    public static final int CATEGORY_CAR_LOCATION = 1; // 寻车
    public static final int CATEGORY_TRAFFIC = 2; // 小U路况
    public static final int CATEGORY_FLI = 3; // 剩余油量
    public static final int CATEGORY_MAINTAIN = 4; // 保养
    public static final int CATEGORY_BATTERY = 6; // 电瓶
    public static final int CATEGORY_DETECT_TP = 7; // 怠速系统
    public static final int CATEGORY_DETECT_ECT = 8;// 冷却系统
    public static final int CATEGORY_DETECT_OUT = 9; // 排放系统
    public static final int CATEGORY_DETECT_RPM = 10; // 进气系统
    public static final int CATEGORY_TIRE = 11; // 胎压系统
    public static final int CATEGORY_ROUTE = 12; // 路线
    public static final int CATEGORY_VIOLATION = 13; // 违章
    public static final int CATEGORY_NOTICE = 14; // 优驾通知
    public static final int CATEGORY_GUIDE = 16; // 引导页（我是新人）
    public static final int CATEGORY_STUDY = 17; // 路线学习
    public static final int CATEGORY_WIDGET = 18; // 插件推荐
    public static final int CATEGORY_DEEP_CHECK = 19; // 深度检测
    public static final int CATEGORY_CHECK_REPORT = 20;// 检测报告
    public static final int CATEGORY_COLLISION_WAKE = 21; // 碰撞唤醒
    public static final int CATEGORY_DEVICE_UPDATE = 22; // 固件升级

    public static final int CATEGORY_TOTAL_SIZE = 19;

    public static final int TEXT_SIZE_TITLE = 16;
    public static final int TEXT_SIZE_TYPE = 14;
    public static final int TEXT_SIZE_CONTENT = 12;

    public static final int TEXT_SIZE_VALUE_NUM_BIG = 36;
    public static final int TEXT_SIZE_VALUE_NUM = 26;
    public static final int TEXT_SIZE_VALUE_TEXT = 20;
    public static final int TEXT_SIZE_UNIT = 12;

    /**
     * The per-card public aliases below reuse these values, so every *_IGNORE constant equals -1
     * and every *_ALL constant equals 0.
     */
    private static final int CLICK_INDEX_IGNORE = -1;
    private static final int CLICK_INDEX_ALL = 0;

    public static final int CLICK_INDEX_WIDGET_IGNORE = CLICK_INDEX_IGNORE;
    public static final int CLICK_INDEX_WIDGET_ALL = CLICK_INDEX_ALL;
    public static final int CLICK_INDEX_WIDGET_ADD = 2;

    public static final int CLICK_INDEX_STUDY_IGNORE = CLICK_INDEX_IGNORE;
    public static final int CLICK_INDEX_STUDY_ALL = CLICK_INDEX_ALL;

    public static final int CLICK_INDEX_MAINTAIN_ALL = CLICK_INDEX_ALL;
    /**
     * Values from different card kinds overlap: 1 is both MAINTAIN_COST and COLLISION_WAKE_DETAIL,
     * and 2 is both WIDGET_ADD and COLLISION_WAKE_SETTING. A click index therefore only has
     * meaning together with the card's category.
     */
    public static final int CLICK_INDEX_MAINTAIN_COST = 1;

    /**
     * 碰撞唤醒卡片点击所在的按钮
     */
    public static final int CLICK_INDEX_COLLISION_WAKE_DETAIL = 1;
    public static final int CLICK_INDEX_COLLISION_WAKE_SETTING = 2;

    /**
     * 求助卡专家服务点击所在的按钮
     */
    public static final int CLICK_INDEX_HELP_EXPERT_CHAT = 10;
    public static final int CLICK_INDEX_HELP_CSP_CHAT = 11;
    public static final int CLICK_INDEX_HELP_CSP_PHONE = 12;

    private int clickIndex = CLICK_INDEX_ALL;
    private int U_ID = 0;
    private int UV_ID = 0;
    /**
     * 0 matches no category constant. A card built with the no-arg constructor therefore ranks
     * 10000 in getSort and has a null name until setUIC_CATEGORY is called.
     */
    private int UIC_CATEGORY = 0;
    private Date UIC_UPDTIME = null;
    private String UIC_JSON = null;
    private boolean UIC_IS_IGNORE_CATEGORY = false; // 是否忽略这种类型的卡片
    /**
     * Whoever reads this through getObject picks the cast, and the category decides which cast is
     * valid, for example IndexCardRoute for CATEGORY_ROUTE.
     */
    private Object object = null;

    public UserIndexCard()
    {
    }

    public UserIndexCard(int category)
    {
        UIC_CATEGORY = category;
    }

    /**
     * Orders dates newest first through b.compareTo(a). A null date ranks after any real date, and
     * two nulls are equal. For example, a=10:00 and b=09:00 gives a negative result, so a comes
     * first; a=null with b set returns 1, so a goes last.
     */
    private static int _compare(Date a, Date b)
    {
        if (a == null || b == null)
        {
            if (a == null)
                return b == null ? 0 : 1;
            return -1;
        }
        return b.compareTo(a);
    }

    /**
     * Tie-break rank for cards with equal update times; a lower rank comes first. For example,
     * traffic (10) comes before deep check (20), which comes before check report (21). Codes
     * outside the list get 10000 and sink to the end.
     */
    private int getSort()
    {
        switch (getUIC_CATEGORY())
        {
            case UserIndexCard.CATEGORY_TIRE: // 胎压系统
                return 30;
            case UserIndexCard.CATEGORY_BATTERY: // 电瓶系统
                return 31;
            case UserIndexCard.CATEGORY_DETECT_TP: // 怠速系统
                return 32;
            case UserIndexCard.CATEGORY_DETECT_ECT: // 冷却系统
                return 33;
            case UserIndexCard.CATEGORY_DETECT_OUT: // 排放系统
                return 34;
            case UserIndexCard.CATEGORY_DETECT_RPM: // 进气系统
                return 35;
            case UserIndexCard.CATEGORY_TRAFFIC: // 小u路况
                return 10;
            case UserIndexCard.CATEGORY_FLI: // 剩余油量
                return 52;
            case UserIndexCard.CATEGORY_MAINTAIN: // 保养
                return 53;
            case UserIndexCard.CATEGORY_ROUTE: // 路线
                return 50;
            case UserIndexCard.CATEGORY_CAR_LOCATION: // 寻车
                return 51;
            case UserIndexCard.CATEGORY_VIOLATION: // 违章
                return 100;
            case UserIndexCard.CATEGORY_NOTICE: // 优驾通知
                return 41;
            case UserIndexCard.CATEGORY_DEEP_CHECK: // 深度检测
                return 20;
            case UserIndexCard.CATEGORY_COLLISION_WAKE: // 碰撞唤醒
                return 40;
            case UserIndexCard.CATEGORY_STUDY: // 路线学习
                return 103;
            case UserIndexCard.CATEGORY_WIDGET: // 插件
                return 104;
            case UserIndexCard.CATEGORY_GUIDE: // 引导页（我是新人）
                return 102;
            case CATEGORY_CHECK_REPORT: // 检测报告,必须在深检卡片的下面
                return 21;
            case CATEGORY_DEVICE_UPDATE: // 固件升级
                return 60;
            default:
                return 10000;
        }
    }

    /**
     * 更新、添加或移除指定类型的卡片，并重新排序
     *
     * @param list              数据列表
     * @param category          卡片类型
     * @param updateUserIndexCard 卡片，为null时移除该类型的卡片
     */
    public static void onDataSetChanged(List<UserIndexCard> list, int category, UserIndexCard updateUserIndexCard)
    {
        if (updateUserIndexCard != null)
        {
            boolean isAdd = true;
            UserIndexCard userIndexCard = null;
            // Only the first card with this category is used. The insert branch adds a card only
            // when no match exists, which keeps one card per category.
            for (UserIndexCard uic : list)
            {
                if (uic.getUIC_CATEGORY() == category)
                {
                    userIndexCard = uic;
                    break;
                }
            }

            if (userIndexCard != null)
            {
                // 更新之前，先保留上传状态
                if (updateUserIndexCard.getUIC_CATEGORY() == CATEGORY_ROUTE)
                {
                    // Both payloads are cast to IndexCardRoute, so route cards need such a payload
                    // on both the old and the new card. The new card inherits the old upload state
                    // instead of starting from STATE_NONE.
                    IndexCardRoute oldCard = ((IndexCardRoute) userIndexCard.getObject());
                    IndexCardRoute newCard = ((IndexCardRoute) updateUserIndexCard.getObject());
                    newCard.setState(oldCard.getState());
                }

                // 深度检测卡片的数据由有变无或由无变有时，替换整张卡片
                if (updateUserIndexCard.getUIC_CATEGORY() == CATEGORY_DEEP_CHECK)
                {
                    // isAdd stays true when both payloads are null or both are non-null, which
                    // updates the card in place. It becomes false when exactly one is null; for
                    // example, an old null payload and a new non-null one gives false, and the
                    // whole card object is replaced.
                    isAdd = !((userIndexCard.getObject() == null && updateUserIndexCard.getObject() != null) || (updateUserIndexCard.getObject() == null && userIndexCard.getObject() != null));
                }

                // An in-place update keeps the existing object, its category, click index and
                // ignore flag; only the ids, time, JSON and payload are copied.
                if (isAdd)
                {
                    userIndexCard.setU_ID(updateUserIndexCard.getU_ID());
                    userIndexCard.setUV_ID(updateUserIndexCard.getUV_ID());
                    userIndexCard.setUIC_UPDTIME(updateUserIndexCard.getUIC_UPDTIME());
                    userIndexCard.setUIC_JSON(updateUserIndexCard.getUIC_JSON());
                    userIndexCard.setObject(updateUserIndexCard.getObject());
                } else
                {
                    // The new card brings its own click index and ignore flag. Where it sits in
                    // the list does not matter because the list is sorted below.
                    list.remove(userIndexCard);
                    list.add(updateUserIndexCard);
                }
            } else
            {
                // With no card of this category present, traffic and study cards exclude each
                // other. A new traffic card removes the first study card, and a new study card is
                // not added while a traffic card exists.
                switch (updateUserIndexCard.getUIC_CATEGORY())
                {
                    case UserIndexCard.CATEGORY_TRAFFIC:
                        for (int i = 0; i < list.size(); i++)
                        {
                            if (list.get(i).getUIC_CATEGORY() == UserIndexCard.CATEGORY_STUDY)
                            {
                                list.remove(i); // 路况卡片替换学习卡片
                                break;
                            }
                        }
                        break;
                    case UserIndexCard.CATEGORY_STUDY:
                        for (UserIndexCard item : list)
                        {
                            if (item.getUIC_CATEGORY() == UserIndexCard.CATEGORY_TRAFFIC)
                            {
                                isAdd = false;
                                break;
                            }
                        }
                        break;
                }

                if (isAdd)
                    list.add(updateUserIndexCard);
            }

            // Sorting runs after every update or insert, but not after a removal, because removing
            // a card leaves the rest in order.
            UserIndexCard.sort(list);
        } else
        {
            // An indexed loop with an immediate break lets the list be changed without a for-each
            // iterator; only the first match is removed.
            for (int i = 0; i < list.size(); i++)
                if (list.get(i).getUIC_CATEGORY() == category)
                {
                    list.remove(i);
                    break;
                }
        }
    }

    public static void sort(List<UserIndexCard> list)
    {
        // Collections.sort is stable, so cards equal in both time and rank keep their current
        // order. For example, with equal times ROUTE (50) precedes CAR_LOCATION (51), but a newer
        // CAR_LOCATION comes first whatever its rank.
        Collections.sort(list, new Comparator<UserIndexCard>()
        {
            public int compare(UserIndexCard object1, UserIndexCard object2)
            {
                int comp = _compare(object1.getUIC_UPDTIME(), object2.getUIC_UPDTIME());
                if (comp == 0)
                    comp = object1.getSort() - object2.getSort();
                return comp;
            }
        });
    }

    public int getClickIndex()
    {
        return clickIndex;
    }

    /**
     * Returns a fixed label per category, or null for an unknown code. Detection categories choose
     * the label from the payload's detect number rather than the category, so they need an
     * IndexCardDetect with a non-null VEHICLE_SYSTEM_DETECT. A number other than 1, 2, 3, 4 or 7
     * falls through to null.
     */
    public final String getName()
    {
        switch (getUIC_CATEGORY())
        {
            case UserIndexCard.CATEGORY_CAR_LOCATION:
                return "\u505c\u8f66\u4f4d\u7f6e";
            case UserIndexCard.CATEGORY_BATTERY:
                return "\u7535\u6e90\u7cfb\u7edf";
            case UserIndexCard.CATEGORY_DETECT_TP:
            case UserIndexCard.CATEGORY_DETECT_ECT:
            case UserIndexCard.CATEGORY_DETECT_OUT:
            case UserIndexCard.CATEGORY_DETECT_RPM:
                switch (((IndexCardDetect) getObject()).getVehicleSystemDetect().getNum())
                {
                    case 1:
                    case 2:
                        return "\u6020\u901f\u7cfb\u7edf";
                    case 3:
                        return "\u8fdb\u6c14\u7cfb\u7edf";
                    case 4:
                        return "\u51b7\u5374\u7cfb\u7edf";
                    case 7:
                        return "\u6392\u653e\u7cfb\u7edf";
                }
                break;
            case UserIndexCard.CATEGORY_TRAFFIC:
                return "\u5c0fU\u8def\u51b5";
            case UserIndexCard.CATEGORY_ROUTE:
                return "\u672a\u4e0a\u4f20\u884c\u7a0b";
            case UserIndexCard.CATEGORY_TIRE:
                return "\u80ce\u538b\u7cfb\u7edf";
            case UserIndexCard.CATEGORY_VIOLATION:
                return "\u8fdd\u7ae0\u67e5\u8be2";
            case UserIndexCard.CATEGORY_FLI:
                return "\u5269\u4f59\u6cb9\u91cf";
            case UserIndexCard.CATEGORY_MAINTAIN:
                return "\u4fdd\u517b\u63a8\u8350";
            case UserIndexCard.CATEGORY_NOTICE:
                return "\u4f18\u9a7e\u901a\u77e5";
            case UserIndexCard.CATEGORY_GUIDE:
                return "\u6b22\u8fce\u4f7f\u7528\u4f18\u9a7e";
            case UserIndexCard.CATEGORY_STUDY:
                return "\u8def\u51b5\u5b66\u4e60";
            case UserIndexCard.CATEGORY_WIDGET:
                return "\u4f18\u9a7e\u901a\u77e5";
            case UserIndexCard.CATEGORY_DEEP_CHECK:
                return "\u6df1\u5ea6\u68c0\u6d4b";
            case CATEGORY_CHECK_REPORT:
                // A check-report card without a payload uses the same label as the deep-check
                // card.
                return getObject() == null ? "\u6df1\u5ea6\u68c0\u6d4b" : ((DiagnosisRecord) getObject()).getTypeName();
            case CATEGORY_COLLISION_WAKE:
                return "\u9707\u52a8\u63d0\u9192";
            case CATEGORY_DEVICE_UPDATE:
                return "\u56fa\u4ef6\u5347\u7ea7";
        }
        return null;
    }

    /**
     * The cast to T is unchecked. T is inferred from the assignment at the call site, so a wrong
     * target type fails there with ClassCastException, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject()
    {
        return (T) object;
    }

    public int getUIC_CATEGORY()
    {
        return UIC_CATEGORY;
    }

    public boolean getUIC_IS_IGNORE_CATEGORY()
    {
        return UIC_IS_IGNORE_CATEGORY;
    }

    public String getUIC_JSON()
    {
        return UIC_JSON;
    }

    public Date getUIC_UPDTIME()
    {
        return UIC_UPDTIME;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    /**
     * Uses the same null rule as sorting, so two null times count as the same. The argument card
     * itself must be non-null.
     */
    public boolean isSameTime(UserIndexCard userIndexCard)
    {
        return _compare(getUIC_UPDTIME(), userIndexCard.getUIC_UPDTIME()) == 0;
    }

    public void setClickIndex(int mClickIndex)
    {
        clickIndex = mClickIndex;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }

    public void setUIC_CATEGORY(int UIC_CATEGORY)
    {
        this.UIC_CATEGORY = UIC_CATEGORY;
    }

    public void setUIC_IS_IGNORE_CATEGORY(boolean UIC_IS_IGNORE_CATEGORY)
    {
        this.UIC_IS_IGNORE_CATEGORY = UIC_IS_IGNORE_CATEGORY;
    }

    public void setUIC_JSON(String UIC_JSON)
    {
        this.UIC_JSON = UIC_JSON;
    }

    public void setUIC_UPDTIME(Date UIC_UPDTIME)
    {
        this.UIC_UPDTIME = UIC_UPDTIME;
    }

    public void setUV_ID(int UV_ID)
    {
        this.UV_ID = UV_ID;
    }

    public void setU_ID(int U_ID)
    {
        this.U_ID = U_ID;
    }
}
