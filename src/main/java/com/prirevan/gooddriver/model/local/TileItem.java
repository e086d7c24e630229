package com.prirevan.gooddriver.model.local;

import android.text.TextUtils;

import com.prirevan.gooddriver.json.Pair;

/**
 * A tile of a grid or list: its type (first), its text (second), a count and the data it shows.
 */
public class TileItem extends Pair<Integer, String> {

    private int count;
    private Object data;

    public TileItem(int type) {
        super(type, null);
    }

    /** A phone entry for the number; null when there is no number. */
    public static TileItem forPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return null;
        TileItem item = new TileItem(0);
        item.setSecond(phone);
        return item;
    }

    /** The tile's type. */
    public int getTileType() {
        Integer type = getFirst();
        return type == null ? 0 : type;
    }

    /** Changes the tile's type. */
    public TileItem setTileType(int type) {
        setFirst(type);
        return this;
    }

    /** Sets the data the tile shows. */
    public TileItem setData(Object data) {
        this.data = data;
        return this;
    }

    /** The count shown on the tile (-1 marks something new). */
    public int getBadgeCount() {
        return count;
    }

    public TileItem setBadgeCount(int count) {
        this.count = count;
        return this;
    }

    /** Sets the tile's text. */
    public TileItem setText(String text) {
        setSecond(text);
        return this;
    }

    /** The data the tile shows. */
    public Object getData() {
        return data;
    }
}
