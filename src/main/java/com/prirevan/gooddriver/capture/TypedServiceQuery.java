/*
 * Request parameters for one service category, built from a SERVICE_MEMBER or a SERVICE_USER. The
 * type is fixed at construction. The user, mb, sp and user-unit ids can only be filled through
 * fromMember or fromUser, because their setters are private, while the vehicle, domain and extra
 * ids have public setters. toJson sends the ids and adds ICL_DOMAIN_ID only for a positive domain.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类服务请求参数
 *
 */
public class TypedServiceQuery extends FlagEntity {

    private int userId = 0;
    private int userVehicleId = 0;
    private long spId = 0;
    private long mbId = 0;
    private long userUnitId = 0;
    private long domainId = 0;
    private long extraId = 0;
    /**
     * Fixed per instance and returned by getType; toJson does not write it.
     */
    private final int serviceType;

    public TypedServiceQuery(int serviceType) {
        this.serviceType = serviceType;
    }

    private TypedServiceQuery setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    private TypedServiceQuery setMbId(long mb_id) {
        this.mbId = mb_id;
        return this;
    }

    private TypedServiceQuery setSpId(long sp_id) {
        this.spId = sp_id;
        return this;
    }

    private TypedServiceQuery setUserUnitId(long userUnitId) {
        this.userUnitId = userUnitId;
        return this;
    }

    public TypedServiceQuery setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
        return this;
    }

    public TypedServiceQuery setDomainId(long domainId) {
        this.domainId = domainId;
        return this;
    }

    /**
     * member must be non-null, because getServiceUser is called on it first. A null service user
     * gives a user-unit id of 0.
     */
    public TypedServiceQuery fromMember(SERVICE_MEMBER member) {
        SERVICE_USER serviceUser = member.getServiceUser();
        setUserId(member.getU_ID());
        setUserVehicleId(member.getUV_ID());
        setMbId(member.getMB_ID());
        setSpId(member.getSpId());
        setUserUnitId(serviceUser == null ? 0L : serviceUser.getFD_ID());
        return this;
    }

    /**
     * The user id comes from UserHelper.getUserId rather than from user. userVehicleId is not
     * touched, so any earlier value is kept.
     */
    public TypedServiceQuery fromUser(SERVICE_USER user) {
        setUserId(UserHelper.getUserId());
        setMbId(user.getMbId());
        setSpId(user.getSpId());
        setUserUnitId(user.getFD_ID());
        return this;
    }

    public TypedServiceQuery setExtraId(long extraId) {
        this.extraId = extraId;
        return this;
    }

    public long getDomainId() {
        return domainId;
    }

    public long getSpId() {
        return spId;
    }

    public long getUserUnitId() {
        return userUnitId;
    }

    public long getExtraId() {
        return extraId;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserVehicleId() {
        return userVehicleId;
    }

    public int getType() {
        return serviceType;
    }

    public long getMbId() {
        return mbId;
    }

    @Override
    protected void toJson(JSONObject obj) {
        try {
            // extraId and the service type are not part of the output.
            obj.put("U_ID", this.userId);
            obj.put("UV_ID", this.userVehicleId);
            obj.put("MB_ID", mbId);
            obj.put("SP_ID", spId);
            obj.put("UU_ID", userUnitId);
            // A domain of 0 or below leaves ICL_DOMAIN_ID out, while a domain of 5, for example,
            // adds it.
            if (domainId > 0) obj.put("ICL_DOMAIN_ID", domainId);
        } catch (JSONException ignored) {
        }
    }
}
