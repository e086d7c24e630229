/*
 * Models one right granted by a membership level, mapping its id, owning level id, name, info,
 * type, image and bonus to and from MDR_ keys.
 */
package com.prirevan.gooddriver.f.membership;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

/*******************************
 * 会员权益<br/>
 * 定义每个会员等级的权益
 *****************************/
public class MembershipRight extends JsonModel {

    private int rightId;
    private int dictId;
    private String name;
    private String info;
    private int type;
    private String imageUrl;
    private int bonus;

    /**
     * 获取权益奖励值
     */
    public int getBonus() {
        return bonus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    /**
     * MembershipDict.getDefaultRight picks the first right whose type is 1.
     */
    public int getType() {
        return type;
    }

    @Override
    protected void fromJson(JSONObject json) {
        rightId = getInt(json, "MDR_ID", rightId);
        // MD_ID ties the right to its MembershipDict entry.
        dictId = getInt(json, "MD_ID", dictId);
        name = getString(json, "MDR_NAME");
        info = getString(json, "MDR_INFO");
        type = getInt(json, "MDR_TYPE", type);
        imageUrl = getString(json, "MDR_IMG");
        // The key is spelled MDR_BONUSE here and in toJson; both must change together or the bonus
        // no longer round-trips.
        bonus = getInt(json, "MDR_BONUSE", bonus);
    }

    @Override
    protected void toJson(JSONObject json) {
        // A JSONException skips the remaining puts and is only printed.
        try {
            json.put("MDR_ID", rightId);
            json.put("MD_ID", dictId);
            json.put("MDR_NAME", name);
            json.put("MDR_INFO", info);
            json.put("MDR_TYPE", type);
            json.put("MDR_IMG", imageUrl);
            json.put("MDR_BONUSE", bonus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
