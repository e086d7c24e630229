package com.prirevan.gooddriver.f.d.b;

import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.f.d.c.b;

import java.util.ArrayList;
import java.util.List;

/**
 * The maintenance items of the dictionary database, in sort order.
 */
public class c {

    /** The items of one kind (DMC_ABC); an empty list when the dictionary cannot be read. */
    public static List<b> a(int kind) {
        return wrap(DictManualItemOperation.getItemsByAbc(kind));
    }

    /** The items of the first and second maintenance (category 9). */
    public static List<b> a() {
        return wrap(DictManualItemOperation.getItemsCategory9());
    }

    /** All items; an empty list when the dictionary cannot be read. */
    public static List<b> b() {
        return wrap(DictManualItemOperation.getAllItems());
    }

    private static List<b> wrap(List<DictManualItem> items) {
        List<b> list = new ArrayList<>();
        if (items != null) for (DictManualItem item : items) list.add(new b(item));
        return list;
    }
}
