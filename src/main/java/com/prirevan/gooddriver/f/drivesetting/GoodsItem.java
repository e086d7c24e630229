/*
 * Describes one exchangeable goods entry: exchange id, goods id, cost, image URL and name, read
 * from and written to the GO_ID and G_ JSON keys.
 */
package com.prirevan.gooddriver.f.drivesetting;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsItem extends JsonModel {

    // 兑换ID
    private int goId = 0;
    // 商品ID
    private int goodsId = 0;
    // 商品价值
    private int cost = 0;
    // 商品图片URL
    private String image = null;
    // 商品名称
    private String name = null;

    public int getGoId() {
        return goId;
    }

    public void setGoId(int goId) {
        this.goId = goId;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    @Override
    protected void fromJson(JSONObject json) {
        // Integer fields keep their current values when a key is missing, so reading into a fresh
        // instance yields 0.
        goId = getInt(json, "GO_ID", goId);
        goodsId = getInt(json, "G_ID", goodsId);
        cost = getInt(json, "G_COST", cost);
        image = getString(json, "G_IMG");
        name = getString(json, "G_NAME");
    }

    @Override
    protected void toJson(JSONObject json) {
        // A null image or name leaves that key out, since org.json's put with a null value removes
        // the key.
        try {
            json.put("GO_ID", goId);
            json.put("G_ID", goodsId);
            json.put("G_COST", cost);
            json.put("G_IMG", image);
            json.put("G_NAME", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
