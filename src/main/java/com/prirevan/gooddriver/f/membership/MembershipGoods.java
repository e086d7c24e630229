/*
 * Models a membership shop item read from server JSON: price, points, discount, stock, shop and
 * merchant details, coupon, shop and goods links, two times, a new-item flag and a list of
 * attachments. fromJson and toJson map every field to an MG_ key, and copyFrom uses that pairing
 * to take over another item's data by serializing it and parsing the result. The open methods pass
 * each pair of app and web links to AppLinkHelper. getDiscountType derives a code from type,
 * discount and price, and the loaded flag records whether copyFrom has filled this object.
 */
package com.prirevan.gooddriver.f.membership;

import android.content.Context;

import com.prirevan.gooddriver.f.drivesetting.AppLinkHelper;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************
 * 会员商品<br/>
 *****************************/
public class MembershipGoods extends JsonModel {

    /**
     * Fields with no getter, such as info, sort, merchantName, totalStock, goodsName and addTime,
     * are still read and written, so they survive copyFrom and serialization.
     */
    private int goodsId;
    private String name;
    private String info;
    private String detail;
    private int type = 0;
    private int state;
    private float price;
    private int point;
    private float discount;
    private String imageUrl;
    private int sort;
    private String merchantName;
    private String merchantIcon;
    private int totalStock;
    private int currentStock;
    private String couponAppUrl;
    private String couponUrl;
    private String shopName;
    private String shopIcon;
    private String shopAppUrl;
    private String shopUrl;
    private String goodsName;
    private String goodsAppUrl;
    private String goodsUrl;
    private Date addTime;
    private int newFlag = 0;
    private Date exchangeTime;
    private List<MembershipGoodsAttachment> attachments;

    /**
     * 是否已加载过标志
     */
    private boolean loaded = false;

    /**
     * 赋值
     *
     * @param goods 详情实体
     */
    public void copyFrom(MembershipGoods goods) {
        // A null source is ignored and leaves loaded unchanged.
        if (goods == null) return;

        // Copies through the JSON form from toJsonObject. When the source has no attachments, the
        // array key is omitted, so this object keeps its own attachments list.
        fromJson(goods.toJsonObject());

        // This is the only place loaded is set, so isLoaded becomes true only after a copy from a
        // non-null source.
        loaded = true;
    }

    /**
     * 是否标记为新商品
     *
     * @return 是否新商品
     */
    public boolean isNew() {

        // Only the value 1 counts as new; the default 0 and every other value do not.
        return newFlag == 1;
    }

    /**
     * 打开商品的优惠券
     */
    public boolean openCoupon(Context context) {

        // Passes the coupon app link and web link to AppLinkHelper.openAppOrPage and returns its
        // result; openGoods and openShop do the same with their own link pairs.
        return AppLinkHelper.openAppOrPage(context, getCouponAppUrl(), getCouponUrl());

    }

    /**
     * Returns the stored list itself, or null when none was parsed.
     */
    public List<MembershipGoodsAttachment> getAttachments() {
        return attachments;
    }

    /**
     * 打开商品
     */
    public boolean openGoods(Context context) {

        return AppLinkHelper.openAppOrPage(context, getGoodsAppUrl(), getGoodsUrl());

    }

    public String getCouponUrl() {
        return couponUrl;
    }

    /**
     * 打开商铺
     */
    public boolean openShop(Context context) {

        return AppLinkHelper.openAppOrPage(context, getShopAppUrl(), getShopUrl());

    }

    public String getCouponAppUrl() {
        return couponAppUrl;
    }

    public int getCurrentStock() {
        return currentStock;
    }

    public String getDetail() {
        return detail;
    }

    public float getDiscount() {
        return discount;
    }

    public Date getExchangeTime() {
        return exchangeTime;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getGoodsAppUrl() {
        return goodsAppUrl;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getPoint() {
        return point;
    }

    public float getPrice() {
        return price;
    }

    /**
     * 获取商铺图标
     */
    public String getShopIcon() {
        return shopIcon;
    }

    /**
     * 获取商铺名
     */
    public String getShopName() {
        return shopName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public String getShopAppUrl() {
        return shopAppUrl;
    }

    public int getState() {
        return state;
    }

    @Override
    protected void fromJson(JSONObject json) {
        // Each int and float field is read under its MG_ key with its current value as the third
        // argument, while string fields are read without one.
        goodsId = getInt(json, "MG_ID", goodsId);
        name = getString(json, "MG_NAME");
        info = getString(json, "MG_INFO");
        detail = getString(json, "MG_DETAIL");
        type = getInt(json, "MG_TYPE", type);
        state = getInt(json, "MG_STATE", state);
        price = getFloat(json, "MG_PRICE", price);
        point = getInt(json, "MG_POINT", point);
        discount = getFloat(json, "MG_DISCOUNT", discount);
        imageUrl = getString(json, "MG_IMG");
        sort = getInt(json, "MG_SORT", sort);
        merchantName = getString(json, "MG_MERCHANT_NAME");
        merchantIcon = getString(json, "MG_MERCHANT_ICON");
        totalStock = getInt(json, "MG_TOTAL_STOCK", totalStock);
        currentStock = getInt(json, "MG_CURRENT_STOCK", currentStock);
        couponAppUrl = getString(json, "MG_COUPON_URL_APP");
        couponUrl = getString(json, "MG_COUPON_URL");
        shopName = getString(json, "MG_SHOP_NAME");
        shopIcon = getString(json, "MG_SHOP_ICON");
        shopAppUrl = getString(json, "MG_SHOP_URL_APP");
        shopUrl = getString(json, "MG_SHOP_URL");
        goodsName = getString(json, "MG_GOODS_NAME");
        goodsAppUrl = getString(json, "MG_GOODS_URL_APP");
        goodsUrl = getString(json, "MG_GOODS_URL");
        addTime = getTime(json, "MG_ADD_TIME");
        newFlag = getInt(json, "MG_NEW", newFlag);
        exchangeTime = getTime(json, "MG_EXCHANGE_TIME");
        // If the attachment key is missing or not an array, the JSONException is ignored and
        // attachments keeps its previous value.
        try {
            attachments = parseList(json.getJSONArray("MEMBERSHIP_GOODS_ATTACHMENTs"), MembershipGoodsAttachment.class);
        } catch (JSONException e) {
        }
    }

    @Override
    protected void toJson(JSONObject json) {
        // A JSONException stops the remaining puts and is only printed, which leaves json partly
        // filled.
        try {
            json.put("MG_ID", goodsId);
            json.put("MG_NAME", name);
            json.put("MG_INFO", info);
            json.put("MG_DETAIL", detail);
            json.put("MG_TYPE", type);
            json.put("MG_STATE", state);
            json.put("MG_PRICE", price);
            json.put("MG_POINT", point);
            json.put("MG_DISCOUNT", discount);
            json.put("MG_IMG", imageUrl);
            json.put("MG_SORT", sort);
            json.put("MG_MERCHANT_NAME", merchantName);
            json.put("MG_MERCHANT_ICON", merchantIcon);
            json.put("MG_TOTAL_STOCK", totalStock);
            json.put("MG_CURRENT_STOCK", currentStock);
            json.put("MG_COUPON_URL_APP", couponAppUrl);
            json.put("MG_COUPON_URL", couponUrl);
            json.put("MG_SHOP_NAME", shopName);
            json.put("MG_SHOP_ICON", shopIcon);
            json.put("MG_SHOP_URL_APP", shopAppUrl);
            json.put("MG_SHOP_URL", shopUrl);
            json.put("MG_GOODS_NAME", goodsName);
            json.put("MG_GOODS_URL_APP", goodsAppUrl);
            json.put("MG_GOODS_URL", goodsUrl);
            json.put("MG_NEW", newFlag);
            putTime(json, "MG_ADD_TIME", addTime);
            putTime(json, "MG_EXCHANGE_TIME", exchangeTime);

            // Omitted when null, so parsing the output leaves the receiving object's attachments
            // untouched.
            if (attachments != null) {
                json.put("MEMBERSHIP_GOODS_ATTACHMENTs", toJsonArray(attachments));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取商品类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取折扣类型<br/>
     * 仅类型为6的商品会返回非0值
     *
     * @return 折扣类型
     */
    public int getDiscountType() {
        // Uses exact float comparison with no tolerance. Discount 9.9 against price 9.9 gives 2;
        // 9.89 against 9.9 gives 3; 9.91 against 9.9 gives 0.
        if (type == 6) {
            if (discount == price) {
                return 2;
            }
            if (discount < price) {
                return 3;
            }
        }
        // Reached for every type other than 6. It is also reached for type 6 when discount exceeds
        // price, or when either value is NaN, since both comparisons are then false.
        return 0;
    }

    /**
     * 是否已加载过 <br/>
     *
     * @return 是否已加载过
     */
    public boolean isLoaded() {
        return loaded;
    }
}
