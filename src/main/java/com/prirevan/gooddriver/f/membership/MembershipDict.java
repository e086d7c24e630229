/*
 * Models one membership level read from server JSON: its id, names, image, type and experience
 * threshold, along with the rights and coupons attached to it. fromJson and toJson map each field
 * to an MD_ key and the two nested lists to their own arrays, so a level can be rebuilt from its
 * own output. getDefaultRight and getCouponByType scan those lists in order. sortDicts orders a
 * list of levels by type for use by MembershipUser.
 */
package com.prirevan.gooddriver.f.membership;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

/*******************************
 * 会员等级表<br/>
 * 用于定义会员等级的等级信息  <br/>
 *****************************/
public class MembershipDict extends JsonModel {

    /**
     * 对会员等级表按对应等级排序
     *
     * @param dicts 为null或为空时不处理
     */
    public static void sortDicts(List<MembershipDict> dicts) {
        if (dicts == null || dicts.isEmpty()) {
            return;
        }
        // Sorts in place by ascending type, so types [0, 2, 1] become [0, 1, 2];
        // MembershipUser.getNextDict relies on this order.
        Collections.sort(dicts, new DictOrderComparator());
    }

    private int dictId;
    private String name;
    private String simpleName;
    private String imageUrl;
    private int type = -1;
    private int exp;

    /**
     * 获取该等级的经验值
     */
    public int getExp() {
        return exp;
    }

    private List<MembershipRight> rights;
    private List<MembershipRightCoupon> coupons;

    /**
     * Returns the first coupon with a matching type, or null when there is no coupon list or no
     * match.
     */
    public MembershipRightCoupon getCouponByType(int type) {
        if (coupons == null) return null;
        for (MembershipRightCoupon coupon : coupons) {
            if (coupon.getType() == type)
                return coupon;
        }
        return null;
    }

    /**
     * 获取图片链接
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * 获取简略名称
     */
    public String getSimpleName() {
        return simpleName;
    }

    /**
     * 获取类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取默认权益具体内容
     */
    public MembershipRight getDefaultRight() {
        if (rights == null) return null;
        for (MembershipRight right : rights) {
            // 类型1为默认权益
            if (right.getType() == 1)
                return right;
        }
        return null;
    }

    @Override
    protected void fromJson(JSONObject json) {
        dictId = getInt(json, "MD_ID", dictId);
        name = getString(json, "MD_NAME");
        simpleName = getString(json, "MD_NAME_SIMPLE");
        imageUrl = getString(json, "MD_IMG");
        type = getInt(json, "MD_TYPE", type);
        exp = getInt(json, "MD_EXP", exp);
        // A missing or non-array key throws JSONException, which is ignored, so rights keeps its
        // earlier value (null on a fresh object); coupons below is handled the same way.
        try {
            rights = parseList(json.getJSONArray("MEMBERSHIP_DICT_RIGHTs"), MembershipRight.class);
        } catch (JSONException e) {
        }

        try {
            coupons = parseList(json.getJSONArray("MEMBERSHIP_DICT_RIGHT_COUPONs"), MembershipRightCoupon.class);
        } catch (JSONException e) {
        }

    }

    /**
     * 获取各权益列表
     */
    public List<MembershipRight> getRights() {
        return rights;
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("MD_ID", dictId);
            json.put("MD_NAME", name);
            json.put("MD_NAME_SIMPLE", simpleName);
            json.put("MD_IMG", imageUrl);
            json.put("MD_TYPE", type);
            json.put("MD_EXP", exp);

            // Lists are written only when present, so a null list stays absent and reparsing
            // leaves it unset.
            if (rights != null) {
                json.put("MEMBERSHIP_DICT_RIGHTs", toJsonArray(rights));
            }

            if (coupons != null) {
                json.put("MEMBERSHIP_DICT_RIGHT_COUPONs", toJsonArray(coupons));
            }
        } catch (JSONException e) {
        }
    }

}
