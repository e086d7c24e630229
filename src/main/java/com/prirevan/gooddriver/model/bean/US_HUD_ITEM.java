/*
 * Model for one cell of a HUD page: a kind (data, time, view or full), an id within that kind, a
 * colour index, a size in rows and columns (R_H, C_W) and a grid position (R_P row, C_P column).
 * It reads and writes single-letter JSON keys through the JsonStateBase hooks _fromJson and
 * _toJson. getTYPE and getID normalise stored values: an unknown type reads as TYPE_DATA, and an
 * id above the maximum for its type reads as 0. contains, equals and the page checks in
 * US_HUD_PAGE all go through these getters, so they see normalised values. Static helpers build
 * items, look them up in lists, sort a page's items by position, and map a colour index to its
 * colour value.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.JsonStateBase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class US_HUD_ITEM extends JsonStateBase {
    /**
     * The four item kinds; getTYPE reports any other stored value as TYPE_DATA.
     */
    public static final int TYPE_DATA = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_VIEW = 3;
    public static final int TYPE_FULL = 4;

    /**
     * Highest view id; when the type is TYPE_VIEW, getID returns 0 for any larger id.
     */
    public static final int VIEW_ID_MAX = 7;

    public static final int VIEW_ID00_RPM = 0;
    public static final int VIEW_ID01_CAMERA = 1;
    public static final int VIEW_ID02_GEAR = 2;
    public static final int VIEW_ID03_AVGFUEL = 3;
    public static final int VIEW_ID04_GPS_DIRECT = 4;
    public static final int VIEW_ID05_VPRS = 5;
    public static final int VIEW_ID06_TIRE = 6;
    public static final int VIEW_ID07_NAVI = 7;

    /**
     * Highest time id; getID returns 0 for larger ids of TYPE_TIME items.
     */
    public static final int TIME_ID_MAX = 3;

    public static final int TIME_ID00_TIMELENGTH = 0;
    public static final int TIME_ID01_CURRENTTIME = 1;
    public static final int TIME_ID02_ALLWAITTIME = 2;
    public static final int TIME_ID03_NOWWAITTIME = 3;

    /**
     * Highest full-page id; getID returns 0 for larger ids of TYPE_FULL items, so US_HUD_PAGE
     * treats such an item as FULL_ID00_BLUE.
     */
    public static final int FULL_ID_MAX = 3;

    public static final int FULL_ID00_BLUE = 0;
    public static final int FULL_ID01_TIRE = 1;
    public static final int FULL_ID02_BLACK = 2;
    public static final int FULL_ID03_RED = 3;

    /**
     * COLOR stores one of these indexes, not a colour value; getColor turns an index into the
     * matching COLOR_VALUE constant.
     */
    public static final int COLOR_INDEX0_GREY = 0;
    public static final int COLOR_INDEX1_GREEN = 1;
    public static final int COLOR_INDEX2_WHITE = 2;
    public static final int COLOR_INDEX3_BLUE = 3;
    public static final int COLOR_INDEX4_YELLOW = 4;
    public static final int COLOR_INDEX5_PURPLE = 5;
    public static final int COLOR_INDEX6_ORANGE = 6;
    public static final int COLOR_INDEX7_ELECTRIC_BLUE = 7;
    public static final int COLOR_INDEX8_RED = 8;
    public static final int COLOR_INDEX9_DARK_PURPLE = 9;

    /**
     * Colour values returned by getColor for indexes 1 to 9; getColor never returns
     * COLOR_VALUE0_GREY.
     */
    public static final int COLOR_VALUE0_GREY = -12303292;
    public static final int COLOR_VALUE1_GREEN = -11993344;
    public static final int COLOR_VALUE2_WHITE = -1;
    public static final int COLOR_VALUE3_BLUE = -16732417;
    public static final int COLOR_VALUE4_YELLOW = -2560;
    public static final int COLOR_VALUE5_PURPLE = -4914945;
    public static final int COLOR_VALUE6_ORANGE = -33024;
    public static final int COLOR_VALUE7_ELECTRIC_BLUE = -15008795;
    public static final int COLOR_VALUE8_RED = -2090224;
    public static final int COLOR_VALUE9_DARK_PURPLE = -8684841;

    /**
     * Highest data id; getID applies it both to TYPE_DATA and to any unknown type.
     */
    public static final int DATA_ID_MAX = 40;

    public static final int DATA_ID00_NOWFUEL = 0;
    public static final int DATA_ID01_AVGFUEL = 1;
    public static final int DATA_ID02_FUEL = 2;
    public static final int DATA_ID03_MILEAGE = 3;
    public static final int DATA_ID04_COST = 4;
    public static final int DATA_ID05_GEAR = 5;
    public static final int DATA_ID06_GPS_DIRECT = 6;
    public static final int DATA_ID07_GPS_SPEED = 7;
    public static final int DATA_ID08_GPS_ALTITUDE = 8;
    public static final int DATA_ID09_REST_MILEAGE = 9;
    public static final int DATA_ID10_04_LOAD_PCT = 10;//计算负荷
    public static final int DATA_ID11_05_ECT = 11;//冷却液温度
    public static final int DATA_ID12_0B_MAP = 12;//进气压力
    public static final int DATA_ID13_0C_RPM = 13;//引擎回转
    public static final int DATA_ID14_0D_VSS = 14;//车速
    public static final int DATA_ID15_0E_SPARKADV = 15;//点火正时提前
    public static final int DATA_ID16_0F_IAT = 16;//进气温度
    public static final int DATA_ID17_10_MAF = 17;//空气进气流量
    public static final int DATA_ID18_11_TP = 18;//节气门位置
    public static final int DATA_ID19_15_O2S12 = 19;//氧气传感器1
    public static final int DATA_ID20_2F_FLI = 20;
    public static final int DATA_ID21_34_EQ_RAT11 = 21;//宽频氧气传感器
    public static final int DATA_ID22_3C_CATEMP11 = 22;
    public static final int DATA_ID23_42_VPWR = 23;//ECU供电
    public static final int DATA_ID24_43_LOAD_ABS = 24;//绝对负荷
    public static final int DATA_ID25_46_AAT = 25;//环境温度
    public static final int DATA_ID26_49_APP_D = 26;//加速踏板位置
    public static final int DATA_ID27_ALLWAITCOUNT = 27;//等待次数
    public static final int DATA_ID28_ALLWAITFUEL = 28;//行程等待油耗
    public static final int DATA_ID29_NOWWAITFUEL = 29;//当前等待油耗
    public static final int DATA_ID30_ALLWAITCOST = 30;//等待车费
    public static final int DATA_ID31_06_SHORTFT1 = 31;//燃气修正
    public static final int DATA_ID32_07_LONGFT1 = 32;//长期燃气修正
    public static final int DATA_ID33_POWER = 33;//动力
    public static final int DATA_ID34_TORQUE = 34;//扭矩
    public static final int DATA_ID35_HORSEPOWER = 35;//马力
    public static final int DATA_ID36_6F_TCIP = 36;//涡轮压力
    public static final int DATA_ID37_AVG_SPEED = 37;//平均时速
    public static final int DATA_ID38_ALL_AVGFUEL = 38;//平均油耗
    public static final int DATA_ID39_ALL_MILEAGE = 39;//里程
    public static final int DATA_ID40_AVGCOST = 40;//平均花费

    /**
     * Matching goes through getTYPE and getID, so it compares normalised values: an item stored
     * with TYPE 9 and ID 50 matches type TYPE_DATA and id 0. A null list gives false.
     */
    public static boolean contains(List<US_HUD_ITEM> itemList, int type, int id) {
        if (itemList != null) {
            for (US_HUD_ITEM item : itemList) {
                if (item.getTYPE() == type && item.getID() == id)
                    return true;
            }
        }
        return false;
    }

    /**
     * Builds a data item of the given size at column 0, row 0, coloured white.
     */
    public static US_HUD_ITEM createDataItem4List(int c_w, int r_h, int dataId) {
        return getItemData(c_w, r_h, 0, 0, TYPE_DATA, dataId);
    }

    /**
     * Sets only the type and id; the size and position stay 0 and the colour stays the white
     * index.
     */
    public static US_HUD_ITEM getBuyItemData(int type, int id) {
        US_HUD_ITEM i = new US_HUD_ITEM();
        i.setTYPE(type);
        i.setID(id);
        return i;
    }

    /**
     * The default label falls through into case 1, so index 0 and any index outside 1 to 9 give
     * COLOR_VALUE1_GREEN; for example getColor(0) and getColor(12) both return the green value.
     */
    public static int getColor(int i) {
        switch (i) {
            default:
            case 1:
                return COLOR_VALUE1_GREEN;
            case 2:
                return COLOR_VALUE2_WHITE;
            case 3:
                return COLOR_VALUE3_BLUE;
            case 4:
                return COLOR_VALUE4_YELLOW;
            case 5:
                return COLOR_VALUE5_PURPLE;
            case 6:
                return COLOR_VALUE6_ORANGE;
            case 7:
                return COLOR_VALUE7_ELECTRIC_BLUE;
            case 8:
                return COLOR_VALUE8_RED;
            case 9:
                return COLOR_VALUE9_DARK_PURPLE;
        }
    }

    /**
     * The colour is always set to the white index here; the caller sets it afterwards if it needs
     * another.
     */
    public static US_HUD_ITEM getItemData(int c_w, int r_h, int c_p, int r_p, int type, int id) {
        US_HUD_ITEM i = new US_HUD_ITEM();
        i.setC_W(c_w);
        i.setR_H(r_h);
        i.setC_P(c_p);
        i.setR_P(r_p);
        i.setTYPE(type);
        i.setID(id);
        i.setCOLOR(COLOR_INDEX2_WHITE);
        return i;
    }

    /**
     * Sorts the list in place by column position, then by row within a column: items at (C_P 1,
     * R_P 3), (1, 2) and (0, 5) end up ordered (0,5), (1,2), (1,3).
     */
    public static void sortPageItemBaseColumn(List<US_HUD_ITEM> pageItemList) {
        Collections.sort(pageItemList, new Comparator<US_HUD_ITEM>() {
            @Override
            public int compare(US_HUD_ITEM item0, US_HUD_ITEM item1) {
                int result = item0.getC_P() - item1.getC_P();
                if (result == 0)
                    result = item0.getR_P() - item1.getR_P();
                return result;
            }
        });
    }

    /**
     * Sorts the list in place by row first, then by column within a row: items at (R_P 1, C_P 0),
     * (0, 4) and (0, 2) end up ordered (0,2), (0,4), (1,0).
     */
    public static void sortPageItemBaseRow(List<US_HUD_ITEM> pageItemList) {
        Collections.sort(pageItemList, new Comparator<US_HUD_ITEM>() {
            @Override
            public int compare(US_HUD_ITEM item0, US_HUD_ITEM item1) {
                int result = item0.getR_P() - item1.getR_P();
                if (result == 0)
                    result = item0.getC_P() - item1.getC_P();
                return result;
            }
        });
    }

    /**
     * ID and TYPE hold whatever was set or parsed, including out-of-range values; only their
     * getters normalise them.
     */
    private int ID = 0;
    private int TYPE = 0;
    private int COLOR = COLOR_INDEX2_WHITE;
    private int R_H = 0;
    private int C_W = 0;
    private int R_P = 0;
    private int C_P = 0;

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        ID = JsonModel.getInt(jsonObject, "I", ID);
        TYPE = JsonModel.getInt(jsonObject, "T", TYPE);
        COLOR = JsonModel.getInt(jsonObject, "C", COLOR);
        R_H = JsonModel.getInt(jsonObject, "H", R_H);
        C_W = JsonModel.getInt(jsonObject, "W", C_W);
        R_P = JsonModel.getInt(jsonObject, "Y", R_P);
        C_P = JsonModel.getInt(jsonObject, "X", C_P);
    }

    /**
     * Writes the same keys, passing each field's initial value as the default argument to putInt.
     * A JSONException is printed and swallowed, so the keys written before the failure stay in the
     * object.
     */
    @Override
    protected void _toJson(JSONObject jsonObject) {
        try {
            putInt(jsonObject, "I", ID, 0);
            putInt(jsonObject, "T", TYPE, 0);
            putInt(jsonObject, "C", COLOR, COLOR_INDEX2_WHITE);
            putInt(jsonObject, "H", R_H, 0);
            putInt(jsonObject, "W", C_W, 0);
            putInt(jsonObject, "Y", R_P, 0);
            putInt(jsonObject, "X", C_P, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw fields rather than the getter values, so an out-of-range ID or TYPE carries
     * into the copy unchanged.
     */
    public US_HUD_ITEM copy() {
        US_HUD_ITEM _item = new US_HUD_ITEM();
        _item.setID(ID);
        _item.setTYPE(TYPE);
        _item.setCOLOR(COLOR);
        _item.setR_H(R_H);
        _item.setC_W(C_W);
        _item.setR_P(R_P);
        _item.setC_P(C_P);
        return _item;
    }

    /**
     * ID and TYPE are compared through the getters on both sides and the other fields directly.
     * Two items that differ only in unknown types such as 7 and 8 are therefore equal, since both
     * read as TYPE_DATA.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof US_HUD_ITEM) {
            US_HUD_ITEM hi = (US_HUD_ITEM) o;
            return hi.getID() == getID() && hi.getTYPE() == getTYPE() && hi.getCOLOR() == COLOR
                    && hi.getR_H() == R_H && hi.getC_W() == C_W && hi.getR_P() == R_P && hi.getC_P() == C_P;
        }
        return false;
    }

    public int getCOLOR() {
        return COLOR;
    }

    public int getC_P() {
        return C_P;
    }

    public int getC_W() {
        return C_W;
    }

    /**
     * The switch uses the raw TYPE, and the default branch applies the data limit, matching
     * getTYPE's fallback to TYPE_DATA. Example: a TYPE_TIME item with ID 5 returns 0, and with ID
     * 2 returns 2. Only the upper bound is checked, so negative ids come back unchanged.
     */
    public int getID() {
        switch (TYPE) {
            case TYPE_DATA:
                return ID > DATA_ID_MAX ? 0 : ID;
            case TYPE_TIME:
                return ID > TIME_ID_MAX ? 0 : ID;
            case TYPE_VIEW:
                return ID > VIEW_ID_MAX ? 0 : ID;
            case TYPE_FULL:
                return ID > FULL_ID_MAX ? 0 : ID;
            default: {
                return ID > DATA_ID_MAX ? 0 : ID;
            }
        }
    }

    public int getR_H() {
        return R_H;
    }

    public int getR_P() {
        return R_P;
    }

    /**
     * Any stored type other than the four known kinds reads as TYPE_DATA.
     */
    public int getTYPE() {
        switch (TYPE) {
            case TYPE_DATA:
            case TYPE_TIME:
            case TYPE_VIEW:
            case TYPE_FULL:
                return TYPE;
            default:
                return TYPE_DATA;
        }
    }

    public void setCOLOR(int cOLOR) {
        COLOR = cOLOR;
    }

    public void setC_P(int c_p) {
        C_P = c_p;
    }

    public void setC_W(int c_w) {
        C_W = c_w;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setR_H(int r_h) {
        R_H = r_h;
    }

    public void setR_P(int r_p) {
        R_P = r_p;
    }

    public void setTYPE(int tYPE) {
        TYPE = tYPE;
    }
}
