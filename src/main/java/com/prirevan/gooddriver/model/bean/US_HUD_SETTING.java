/*
 * Holds the whole HUD configuration: the list of pages, a list of bought items, an ADD bitmask of
 * flags, a minimum-clamped page size limit, whether titles are shown, the current page index and a
 * SPEED value. The JsonStateBase hooks map these to short JSON keys, and fromOld and toOld convert
 * between a JSONObject and this class through JsonHelper's string form. Flags in ADD are only ever
 * ORed in by addPage and setADD, never cleared, and isPageAdd tests them. Some getters clamp their
 * values: getMAX_SIZE on the fly, and getCURRENT_PAGE by writing back to the field.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.JsonStateBase;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class US_HUD_SETTING extends JsonStateBase {
    /**
     * A null object gives null; otherwise the object is turned into text and parsed with
     * JsonHelper.
     */
    public static US_HUD_SETTING fromOld(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        return JsonHelper.fromJson(jsonObject.toString(), US_HUD_SETTING.class);
    }

    /**
     * Gives null when JsonHelper produces no text; if the text cannot be parsed, the JSONException
     * reaches the caller.
     */
    public static JSONObject toOld(US_HUD_SETTING hud_setting) throws JSONException {
        final String json = JsonHelper.toJson(hud_setting);
        return json == null ? null : new JSONObject(json);
    }

    /**
     * Flag bit meant for ADD, used with addPage and isPageAdd.
     */
    public static final int PAGE_TIRE_FULL = 1;

    /**
     * ADD is a bitmask of flags such as PAGE_TIRE_FULL; MAX_SIZE starts at 5, the same value
     * getMAX_SIZE uses as its floor.
     */
    private int ADD = 0;
    private int MAX_SIZE = 5;
    private List<US_HUD_PAGE> US_HUD_PAGEs = null;
    private List<US_HUD_ITEM> US_HUD_ITEM_BUY = null;

    private boolean SHOW_TITLE = true;
    /**
     * The current page index may be stored negative, but getCURRENT_PAGE resets it to 0 when read.
     */
    private int CURRENT_PAGE = 0;

    private int SPEED = 90;

    /**
     * Keys: ADD, MS size limit, Ps pages, Bs bought items, ST show title, CP current page, S
     * speed. A missing "Ps" or "Bs" makes getJSONArray throw; the exception is dropped silently,
     * and that list keeps its previous value.
     */
    @Override
    protected void _fromJson(JSONObject jsonObject) {
        ADD = JsonModel.getInt(jsonObject, "ADD", ADD);
        MAX_SIZE = JsonModel.getInt(jsonObject, "MS", MAX_SIZE);
        try {
            US_HUD_PAGEs = JsonModel.parseList(jsonObject.getJSONArray("Ps"), US_HUD_PAGE.class);
        } catch (JSONException e) {
        }
        try {
            US_HUD_ITEM_BUY = JsonModel.parseList(jsonObject.getJSONArray("Bs"), US_HUD_ITEM.class);
        } catch (JSONException e) {
        }
        SHOW_TITLE = getState(jsonObject, "ST", SHOW_TITLE);
        CURRENT_PAGE = JsonModel.getInt(jsonObject, "CP", CURRENT_PAGE);
        SPEED = JsonModel.getInt(jsonObject, "S", SPEED);
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        // Each default passed here matches the field's initial value; any JSONException is printed
        // and swallowed, so the keys written before it stay in the object.
        try {
            putInt(jsonObject, "ADD", ADD, 0);
            putInt(jsonObject, "MS", MAX_SIZE, 5);
            jsonObject.put("Ps", JsonModel.toJsonArray(US_HUD_PAGEs));
            jsonObject.put("Bs", JsonModel.toJsonArray(US_HUD_ITEM_BUY));
            putState(jsonObject, "ST", SHOW_TITLE, true);
            putInt(jsonObject, "CP", CURRENT_PAGE, 0);
            putInt(jsonObject, "S", SPEED, 90);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ORs the bits in and never clears any: with ADD at 0, addPage(1) gives 1, and a second
     * addPage(1) leaves it at 1.
     */
    public void addPage(int addState) {
        ADD |= addState;
    }

    /**
     * Compares the raw fields, so a stored CURRENT_PAGE of -1 differs from 0, even though both
     * read as 0 through the getter.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof US_HUD_SETTING) {
            final US_HUD_SETTING hs = (US_HUD_SETTING) o;
            return hs.ADD == ADD //
                    && hs.MAX_SIZE == MAX_SIZE //
                    && equals(hs.US_HUD_PAGEs, US_HUD_PAGEs) //
                    && equals(hs.US_HUD_ITEM_BUY, US_HUD_ITEM_BUY) //
                    && hs.SHOW_TITLE == SHOW_TITLE //
                    && hs.CURRENT_PAGE == CURRENT_PAGE //
                    && hs.SPEED == SPEED;
        }
        return false;
    }

    public int getADD() {
        return ADD;
    }

    public int getCURRENT_PAGE() {
        // Reading has a side effect: a negative value is overwritten with 0. There is no upper
        // bound against the number of pages.
        if (CURRENT_PAGE < 0) CURRENT_PAGE = 0;
        return CURRENT_PAGE;
    }

    public int getMAX_SIZE() {
        // The stored value is never below the floor when read: a stored 3 reads as 5 and a stored
        // 8 as 8, while the field itself is left unchanged.
        return MAX_SIZE > 5 ? MAX_SIZE : 5;
    }

    public US_HUD_PAGE getNaviPage() {
        // Returns the first page whose type is PAGE_TYPE_NAVI, or null when the list is null or
        // holds no such page.
        if (US_HUD_PAGEs != null) {
            for (US_HUD_PAGE p : US_HUD_PAGEs) {
                if (p.isNaviPage())
                    return p;
            }
        }
        return null;
    }

    public boolean getSHOW_TITLE() {
        return SHOW_TITLE;
    }

    public int getSPEED() {
        return SPEED;
    }

    public List<US_HUD_ITEM> getUS_HUD_ITEM_BUY() {
        return US_HUD_ITEM_BUY;
    }

    public List<US_HUD_PAGE> getUS_HUD_PAGEs() {
        return US_HUD_PAGEs;
    }

    public boolean isPageAdd(int addState) {
        // Every bit of addState must be set: with ADD at 1, isPageAdd(1) is true and isPageAdd(3)
        // is false, and isPageAdd(0) is true whatever ADD holds.
        return (ADD & addState) == addState;
    }

    public void setADD(int aDD) {
        // Works like addPage, ORing bits in rather than replacing the field, so setADD(0) leaves
        // ADD unchanged.
        ADD |= aDD;
    }

    public void setCURRENT_PAGE(int cURRENT_PAGE) {
        CURRENT_PAGE = cURRENT_PAGE;
    }

    public void setMAX_SIZE(int mAX_SIZE) {
        MAX_SIZE = mAX_SIZE;
    }

    public void setSHOW_TITLE(boolean sHOW_TITLE) {
        SHOW_TITLE = sHOW_TITLE;
    }

    public void setSPEED(int sPEED) {
        SPEED = sPEED;
    }

    public void setUS_HUD_ITEM_BUY(List<US_HUD_ITEM> uS_HUD_ITEM_BUY) {
        US_HUD_ITEM_BUY = uS_HUD_ITEM_BUY;
    }

    public void setUS_HUD_PAGEs(List<US_HUD_PAGE> uS_HUD_PAGEs) {
        US_HUD_PAGEs = uS_HUD_PAGEs;
    }
}
