/*
 * Represents a discover-page banner read from DB_ keys and routes a tap on it by its open type.
 * open tries three passes in turn: in-app screens for types 1 and 4, then a jump action parsed
 * from linkExtra for types 2, 3 and 5, then a web-page fallback for types 1 and 2. It returns true
 * at the first pass that opens something. Web pages are shown by turning the banner into a
 * DiscoverArticle with DiscoverArticle.fromHeadline.
 */
package com.prirevan.gooddriver.f.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.prirevan.gooddriver.jump.action.BaseAction;
import com.prirevan.gooddriver.jump.action.OpenGooddriverAction;
import com.prirevan.gooddriver.jump.action.OpenOtherAppAction;
import com.prirevan.gooddriver.jump.action.OpenWeixinMiniProgramAction;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.stat.text.ShopEvent;
import com.prirevan.gooddriver.ui.activity.main.fragment.discover.DiscoverGoodsDetailFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.discover.DiscoverHeadlineWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverHeadline extends JsonModel {

    private int bannerId = 0;//焦点图的ID
    private String imageUrl = null;//焦点图片地址
    private String title = null;//标题
    private String subTitle = null;//副标题
    private String linkUrl = null;//外链的url
    private String linkExtra = null;//附加数据
    /**
     * Defaults to 1, the web-page type, and keeps that value when DB_OPEN_TYPE is absent.
     */
    private int openType = 1;//打开方式

    public int getBannerId() {
        return bannerId;
    }

    public final boolean open(Context context) {

        // The click is reported with the title before any routing, so the report is launched even
        // when open returns false.
        StatLauncher.launch(ShopEvent.create("点击发现页轮播", getTitle()));

        //打开类型
        int type = getOpenType();
        switch (type) {
            case 1:
                // A type 1 banner with an empty linkUrl falls through; the web fallback below
                // checks the same field, so such a banner ends with false.
                if (!TextUtils.isEmpty(linkUrl)) {
                    DiscoverArticle discoverArticle = DiscoverArticle.fromHeadline(this);
                    DiscoverHeadlineWebViewActivity.start(context, discoverArticle);
                    return true;
                }
                break;
            case 4://商品详情
                // linkExtra must hold DiscoverGoods JSON with a positive DG_ID; otherwise type 4
                // falls through and, having no later case, returns false.
                DiscoverGoods discoverGoods = JsonModel.parseObject(linkExtra, DiscoverGoods.class);
                if (discoverGoods != null && discoverGoods.getGoodsId() > 0) {
                    DiscoverGoodsDetailFragment.start(context, discoverGoods.getGoodsId());
                    return true;
                }
                break;
        }

        BaseAction jumpAction = null;

        //打开类型
        type = getOpenType();
        switch (type) {
            case 2://打开安卓应用
                // Type 2 parses linkExtra as an app-launch action; if parsing yields null or
                // perform returns false, the fallback below opens linkUrl as a web page instead.
                jumpAction = JsonModel.parseObject(linkExtra, OpenOtherAppAction.class);
                break;
            case 3://微信小程序
                jumpAction = JsonModel.parseObject(linkExtra, OpenWeixinMiniProgramAction.class);
                if (jumpAction != null) {
                    OpenWeixinMiniProgramAction miniProgramAction = (OpenWeixinMiniProgramAction) jumpAction;
                    // Session values are added only when a shown vehicle exists; without one, the
                    // action runs with only what linkExtra held.
                    USER_VEHICLE userVehicle = VehicleController.getShowVehicle();
                    if (userVehicle != null) {
                        miniProgramAction.setUvId(userVehicle.getUV_ID());
                        miniProgramAction.setToken(UserHelper.getAccessToken());
                        miniProgramAction.setUId(UserHelper.getUserId());
                    }
                }
                break;
            case 5:
                jumpAction = JsonModel.parseObject(linkExtra, OpenGooddriverAction.class);
                if (jumpAction != null) {
                    OpenGooddriverAction openGooddriverAction = (OpenGooddriverAction) jumpAction;
                    USER_VEHICLE userVehicle = VehicleController.getShowVehicle();
                    // Type 5 receives only the vehicle id, not the token or the user id.
                    if (userVehicle != null)
                        openGooddriverAction.setUvId(userVehicle.getUV_ID());
                }
                break;
        }

        if (jumpAction != null) {
            // When perform returns false, control falls through to the web fallback, which only
            // types 1 and 2 have.
            if (jumpAction.perform(context)) return true;
        }

        //打开类型
        type = getOpenType();
        // Example: type 2 with unparseable linkExtra and a non-empty linkUrl leaves jumpAction
        // null, reaches this point and opens the web view, returning true; type 3 or 5 reaching
        // this point returns false.
        switch (type) {
            case 2:
            case 1:
                if (!TextUtils.isEmpty(linkUrl)) {
                    DiscoverArticle discoverArticle = DiscoverArticle.fromHeadline(this);
                    DiscoverHeadlineWebViewActivity.start(context, discoverArticle);
                    return true;
                }
                break;
        }

        return false;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkExtra() {
        return linkExtra;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void fromJson(JSONObject json_data) {
        bannerId = getInt(json_data, "DB_ID", bannerId);
        imageUrl = getString(json_data, "DB_IMAGE");
        title = getString(json_data, "DB_TITLE");
        subTitle = getString(json_data, "DB_SUB_TITLE");
        linkUrl = getString(json_data, "DB_LINK_URL");
        linkExtra = getString(json_data, "DB_LINK_EXTRA");
        openType = getInt(json_data, "DB_OPEN_TYPE", openType);
    }

    @Override
    protected void toJson(JSONObject json_data) {
        try {
            json_data.put("DB_ID", bannerId);
            json_data.put("DB_IMAGE", imageUrl);
            json_data.put("DB_TITLE", title);
            json_data.put("DB_SUB_TITLE", subTitle);
            json_data.put("DB_LINK_URL", linkUrl);
            json_data.put("DB_LINK_EXTRA", linkExtra);
            json_data.put("DB_OPEN_TYPE", openType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
