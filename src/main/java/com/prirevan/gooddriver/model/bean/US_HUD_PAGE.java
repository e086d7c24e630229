/*
 * Model for one HUD page: a title, a page type, a grid size (R_H rows, C_W columns) and the list
 * of US_HUD_ITEM cells placed on it. It reads and writes JSON through the JsonStateBase hooks,
 * nesting the items as an array under "Is". Copying goes through a JSON round trip rather than
 * field by field. A page counts as a full page when its list holds exactly one TYPE_FULL item, and
 * the id of that item picks which full page it is.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.JsonStateBase;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class US_HUD_PAGE extends JsonStateBase {
    /**
     * The page type is stored as set; nothing here checks it against these values, and isNaviPage
     * compares it with PAGE_TYPE_NAVI.
     */
    public static final int PAGE_TYPE_NONE = 0;
    public static final int PAGE_TYPE_FIRSTWAIT = 1;
    public static final int PAGE_TYPE_DRIVING = 2;
    public static final int PAGE_TYPE_WAIT = 3;//等待页
    public static final int PAGE_TYPE_OVERVSS = 4;//超速页
    public static final int PAGE_TYPE_NAVI = 5;//导航页

    private String TITLE = null;
    private int TYPE = PAGE_TYPE_NONE;

    /**
     * The grid size defaults to 0 by 0 until it is set or parsed.
     */
    private int R_H = 0;
    private int C_W = 0;

    /**
     * Null until set or parsed; the full-page checks treat null as not full.
     */
    private ArrayList<US_HUD_ITEM> US_HUD_ITEMs = null;

    /**
     * True only when the page holds exactly one item, and that item is TYPE_FULL with the given
     * id. getID is normalised, so a full item stored with ID 9 reads as FULL_ID00_BLUE and passes
     * the blue check.
     */
    private boolean isFullPage(int fullId) {
        if (US_HUD_ITEMs != null && US_HUD_ITEMs.size() == 1) {
            final US_HUD_ITEM item = US_HUD_ITEMs.get(0);
            if (item.getTYPE() == US_HUD_ITEM.TYPE_FULL && item.getID() == fullId)
                return true;
        }
        return false;
    }

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        // The title is read without a fallback, unlike the int fields, which keep their current
        // value when their key is missing.
        TITLE = JsonModel.getString(jsonObject, "N");
        TYPE = JsonModel.getInt(jsonObject, "T", TYPE);
        R_H = JsonModel.getInt(jsonObject, "H", R_H);
        C_W = JsonModel.getInt(jsonObject, "W", C_W);
        // If "Is" is missing, getJSONArray throws JSONException; it is printed, and US_HUD_ITEMs
        // keeps its previous value.
        try {
            US_HUD_ITEMs = (ArrayList<US_HUD_ITEM>) JsonModel.parseList(
                    jsonObject.getJSONArray("Is"), US_HUD_ITEM.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        try {
            // Keys: N title, T type, H height, W width, Is item array, matching _fromJson.
            put(jsonObject, "N", TITLE);
            putInt(jsonObject, "T", TYPE, PAGE_TYPE_NONE);

            putInt(jsonObject, "H", R_H, 0);
            putInt(jsonObject, "W", C_W, 0);

            jsonObject.put("Is", JsonModel.toJsonArray(US_HUD_ITEMs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns this page into JSON text with JsonHelper and parses it back as a new US_HUD_PAGE, so
     * the copy carries only what the JSON form carries.
     */
    public US_HUD_PAGE copy() {
        return JsonListParser.parseObject(JsonHelper.toJson(this), US_HUD_PAGE.class);
    }

    /**
     * The title and the item list are compared with the inherited two-argument equals helper, and
     * the item list compares items with US_HUD_ITEM.equals. The type and size are compared as raw
     * ints.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof US_HUD_PAGE) {
            final US_HUD_PAGE hp = (US_HUD_PAGE) o;
            return equals(hp.TITLE, TITLE) //
                    && hp.TYPE == TYPE //
                    && hp.R_H == R_H //
                    && hp.C_W == C_W //
                    && equals(hp.US_HUD_ITEMs, US_HUD_ITEMs);
        }
        return false;
    }

    public int getC_W() {
        return C_W;
    }

    public int getR_H() {
        return R_H;
    }

    public String getTITLE() {
        return TITLE;
    }

    public int getTYPE() {
        return TYPE;
    }

    public ArrayList<US_HUD_ITEM> getUS_HUD_ITEMs() {
        return US_HUD_ITEMs;
    }

    /**
     * Like the private check, but accepts any full-page id.
     */
    public boolean isFullPage() {
        return US_HUD_ITEMs != null //
                && US_HUD_ITEMs.size() == 1 //
                && US_HUD_ITEMs.get(0).getTYPE() == US_HUD_ITEM.TYPE_FULL;
    }

    public boolean isFullPageBlack() {
        return isFullPage(US_HUD_ITEM.FULL_ID02_BLACK);
    }

    public boolean isFullPageBlue() {
        return isFullPage(US_HUD_ITEM.FULL_ID00_BLUE);
    }

    public boolean isFullPageRed() {
        return isFullPage(US_HUD_ITEM.FULL_ID03_RED);
    }

    public boolean isFullPageTire() {
        return isFullPage(US_HUD_ITEM.FULL_ID01_TIRE);
    }

    public boolean isNaviPage() {
        return getTYPE() == PAGE_TYPE_NAVI;
    }

    public void setC_W(int c_w) {
        C_W = c_w;
    }

    public void setR_H(int r_h) {
        R_H = r_h;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public void setTYPE(int tYPE) {
        TYPE = tYPE;
    }

    public void setUS_HUD_ITEMs(ArrayList<US_HUD_ITEM> uS_HUD_ITEMs) {
        US_HUD_ITEMs = uS_HUD_ITEMs;
    }
}
