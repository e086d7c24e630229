/*
 * Holds a membership product and maps it to and from JSON under short keys. It also implements
 * Serializable so it can be passed whole. Two separate integers come from "P_TYPE" and "TYPE".
 * getProductType returns the first and getTYPE returns the second, which is stored as kind.
 */
package com.prirevan.gooddriver.f.membership;

import com.prirevan.gooddriver.json.JsonModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipProduct extends JsonModel implements Serializable {

    private String code;
    private String name;
    private int productType;
    private String detail;
    private int userId;
    private int kind;

    public MembershipProduct() {

    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public int getProductType() {
        return productType;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Unlike name, code passes its current value as the third argument to getString.
        code = JsonModel.getString(jsonObject, "CODE", code);
        name = JsonModel.getString(jsonObject, "NAME");
        productType = JsonModel.getInt(jsonObject, "P_TYPE", productType);
        userId = JsonModel.getInt(jsonObject, "U_ID", userId);
        kind = JsonModel.getInt(jsonObject, "TYPE", kind);
    }

    /**
     * Returns kind, which is read from the "TYPE" key and is not the same as productType.
     */
    public int getTYPE() {
        return kind;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {

        try {
            jsonObject.put("CODE", code);
            jsonObject.put("NAME", name);
            jsonObject.put("P_TYPE", productType);
            jsonObject.put("U_ID", userId);
            jsonObject.put("TYPE", kind);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

}
