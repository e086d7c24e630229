/*
 * Models a discover-page product read from DG_ keys, with its prices, images, attachment list and
 * app or web purchase links. fromJson and toJson mirror each other, and attachments are nested as
 * a JSON array handled by DiscoverGoodsAttachment through the JsonModel list helpers. The purchase
 * methods choose between an app link and a web link by checking whether particular packages are
 * installed, then hand both links to AppLinkHelper.
 */
package com.prirevan.gooddriver.f.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.prirevan.gooddriver.f.drivesetting.AppLinkHelper;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverGoods extends JsonModel {

    private int goodsId;
    private String rectangleImage;//矩形图片
    private String image;//图片链接
    private String name;//名称
    private String info;
    private String description;//描述
    private float price, deletePrice;//现价，划价
    private String taobaoAppUrl;//淘宝app地址
    private String taobaoUrl;//淘宝网页地址
    private String jdAppUrl;//京东app地址
    private String jdUrl;//京东网页地址

    private List<DiscoverGoodsAttachment> attachments;

    public DiscoverGoods() {
        // Sets the no-struck-price marker -1, which fromJson also keeps when DG_PRICE_DELETE is
        // absent, so hasDiscount stays false.
        deletePrice = -1;
    }

    public String getDescription() {
        return description;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getImage() {
        return image;
    }

    public String getRectangleImage() {
        return rectangleImage;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public float getDeletePrice() {
        return deletePrice;
    }

    public List<DiscoverGoodsAttachment> getAttachments() {
        return attachments;
    }

    /**
     * 是否有优惠
     */
    public boolean hasDiscount() {
        // Needs a positive struck price above the current price: price 59 with deletePrice 79
        // gives true, while the -1 marker or a deletePrice of 59 gives false.
        return deletePrice > 0 && deletePrice > price;
    }

    @Override
    protected void fromJson(JSONObject json_data) {
        goodsId = getInt(json_data, "DG_ID", goodsId);
        rectangleImage = getString(json_data, "DG_IMAGE_RECTANGLE");
        image = getString(json_data, "DG_IMAGE");
        name = getString(json_data, "DG_NAME");
        info = getString(json_data, "DG_INFO");
        description = getString(json_data, "DG_DESCRIPTION");
        price = getFloat(json_data, "DG_PRICE", price);
        deletePrice = getFloat(json_data, "DG_PRICE_DELETE", deletePrice);
        taobaoAppUrl = getString(json_data, "DG_URL_TB_APP");
        taobaoUrl = getString(json_data, "DG_URL_TB");
        jdAppUrl = getString(json_data, "DG_URL_JD_APP");
        jdUrl = getString(json_data, "DG_URL_JD");

        try {
            // getJSONArray throws when the key is missing or is not an array; the exception is
            // printed, and attachments keeps its prior value, which is null on a fresh object.
            attachments = JsonModel.parseList(json_data.getJSONArray("DISCOVER_GOODS_ATTACHMENTs"), DiscoverGoodsAttachment.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void toJson(JSONObject json_data) {
        try {
            json_data.put("DG_ID", goodsId);
            json_data.put("DG_IMAGE", image);
            json_data.put("DG_IMAGE_RECTANGLE", rectangleImage);
            json_data.put("DG_NAME", name);
            json_data.put("DG_INFO", info);
            json_data.put("DG_DESCRIPTION", description);
            json_data.put("DG_PRICE", price);
            json_data.put("DG_PRICE_DELETE", deletePrice);
            json_data.put("DG_URL_TB_APP", taobaoAppUrl);
            json_data.put("DG_URL_TB", taobaoUrl);
            json_data.put("DG_URL_JD_APP", jdAppUrl);
            json_data.put("DG_URL_JD", jdUrl);
            // The array is written only when attachments is set, so JSON from a product without
            // attachments has no such key, and reading it back takes the exception path in
            // fromJson.
            if (attachments != null) {
                json_data.put("DISCOVER_GOODS_ATTACHMENTs", JsonModel.toJsonArray(attachments));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否可以在淘宝上购买
     */
    public boolean canBuyOnTaobao(Context context) {
        // True when an app link exists and at least one of the two checked packages is installed,
        // or whenever the web link is non-empty; with neither package installed, only taobaoUrl
        // counts.
        return (!TextUtils.isEmpty(taobaoAppUrl) && (AppUtils.isInstalled(context, "com.taobao.taobao") || AppUtils.isInstalled(context, "com.tmall.wireless"))) || !TextUtils.isEmpty(taobaoUrl);
    }

    /**
     * 是否可以在京东上购买
     */
    public boolean canBuyOnJd(Context context) {
        // Same rule with a single package: jdAppUrl counts only when that package is installed;
        // otherwise a non-empty jdUrl alone decides.
        return (!TextUtils.isEmpty(jdAppUrl) && AppUtils.isInstalled(context, "com.jingdong.app.mall")) || !TextUtils.isEmpty(jdUrl);
    }

    /**
     * 打开商品在淘宝上的链接
     */
    public boolean openTaobao(Context context) {
        // The app link is passed only when a checked package is installed and is null otherwise,
        // so AppLinkHelper then gets just the web link; the result is whatever that helper
        // returns.
        String url = AppUtils.isInstalled(context, "com.taobao.taobao") || AppUtils.isInstalled(context, "com.tmall.wireless") ? taobaoAppUrl : null;
        return AppLinkHelper.openAppOrPage(context, url, taobaoUrl);
    }

    /**
     * 打开商品在京东上的链接
     */
    public boolean openJd(Context context) {
        String url = AppUtils.isInstalled(context, "com.jingdong.app.mall") ? jdAppUrl : null;
        return AppLinkHelper.openAppOrPage(context, url, jdUrl);
    }
}
