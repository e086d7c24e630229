/*
 * Stores the user's membership as JSON at user level (vehicle id 0) and parses it back with
 * JsonModel. Saving null stores a null JSON.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipUser;

public class UserMembershipStore extends UserDataAccess {
    public static int saveMembership(MembershipUser membershipUser) {
        return UserDataAccess.saveData("USER_MEMBERSHIP", membershipUser == null ? null : membershipUser.toJson());
    }

    public static MembershipUser getMembership() {
        String json = UserDataAccess.getData("USER_MEMBERSHIP");
        return JsonModel.parseObject(json, MembershipUser.class);
    }
}
