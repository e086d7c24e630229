/*
 * Holds a user's membership state: level, experience, points, coupon count and the list of level
 * entries. fromJson and toJson map these to MU_ keys and a nested MEMBERSHIP_DICTs array. addExp
 * uses getCurrentDict and getNextDict to move the user up once experience reaches the current
 * level's threshold. Both lookups compare level with each entry's type and scan dicts in list
 * order.
 */
package com.prirevan.gooddriver.f.membership;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

/**
 * 用户会员信息<br/>
 */
public class MembershipUser extends JsonModel {

    private int userMembershipId;
    private int userId;
    private int level;
    private int exp;
    private int point;
    private int coupon;
    private List<MembershipDict> dicts = null;

    /**
     * 获取会员等级表
     */
    public List<MembershipDict> getDicts() {
        return dicts;
    }

    /**
     * 增加经验值<br/>
     * 当前等级的经验值不大于用户经验值时, 升到下一等级
     *
     * @param exp 增加的经验值
     */
    public void addExp(int exp) {
        // Zero or negative amounts are ignored, so experience never decreases here.
        if (exp <= 0) {
            return;
        }
        this.exp += exp;

        MembershipDict currentDict = getCurrentDict();
        // Nothing changes when level matches no entry or the list is null. Example: thresholds are
        // 100 for type 0 and 300 for type 1, with level 0 and exp 90; addExp(20) gives 110, which
        // reaches 100 and sets level to 1.
        if (currentDict != null && currentDict.getExp() <= this.exp) {
            // Only one step per call: from 90, addExp(500) gives 590 but still moves level only to
            // 1.
            MembershipDict nextDict = getNextDict();
            if (nextDict != null) {
                level = nextDict.getType();
            }
        }
    }

    /**
     * The list is stored as given. getNextDict takes the first entry with a larger type, so the
     * list should be in ascending order, as sortDicts leaves it.
     */
    public void setDicts(List<MembershipDict> dicts) {
        this.dicts = dicts;
    }

    /**
     * 获取优惠卷数量
     */
    public int getCoupon() {
        return coupon;
    }

    /**
     * 增加积分
     */
    public void addPoint(int point) {
        if (point <= 0) {
            return;
        }
        this.point += point;
    }

    /**
     * 获取经验值
     *
     * @return 经验值
     */
    public int getExp() {
        return exp;
    }

    /**
     * 消耗积分
     */
    public void usePoint(int point) {
        // Zero or negative amounts are ignored, so usePoint(-5) does not add points.
        if (point <= 0) {
            return;
        }
        this.point -= point;
    }

    /**
     * 获取积分数量
     */
    public int getPoint() {
        return point;
    }

    /**
     * 获取等级信息
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取下一个等级信息
     */
    public MembershipDict getNextDict() {
        if (dicts == null) return null;
        for (MembershipDict dict : dicts) {
            if (dict.getType() > getLevel()) return dict;
        }
        return null;
    }

    @Override
    protected void fromJson(JSONObject json) {
        userMembershipId = getInt(json, "MU_ID", userMembershipId);
        userId = getInt(json, "U_ID", userId);
        level = getInt(json, "MU_TYPE", level);
        exp = getInt(json, "MU_EXP", exp);
        point = getInt(json, "MU_POINT", point);
        coupon = getInt(json, "MU_COUPON", coupon);
        try {
            dicts = parseList(json.getJSONArray("MEMBERSHIP_DICTs"), MembershipDict.class);
        } catch (JSONException e) {
        }
    }

    /**
     * 获取当前等级信息
     */
    public MembershipDict getCurrentDict() {
        if (dicts == null) return null;
        for (MembershipDict dict : dicts) {
            if (dict.getType() == getLevel()) return dict;
        }
        return null;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("MU_ID", userMembershipId);
            json.put("U_ID", userId);
            json.put("MU_TYPE", level);
            json.put("MU_EXP", exp);
            json.put("MU_POINT", point);
            json.put("MU_COUPON", coupon);

            if (dicts != null) {
                json.put("MEMBERSHIP_DICTs", toJsonArray(dicts));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
