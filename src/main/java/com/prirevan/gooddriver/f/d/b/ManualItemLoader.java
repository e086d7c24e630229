package com.prirevan.gooddriver.f.d.b;

import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.f.d.c.ManualItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The maintenance items of the dictionary database, in sort order.
 */
public class ManualItemLoader {

    /** The items of one kind (DMC_ABC); an empty list when the dictionary cannot be read. */
    public static List<ManualItem> getItemsByAbc(int kind) {
        return wrap(DictManualItemOperation.getItemsByAbc(kind));
    }

    /** The items of the first and second maintenance (category 9). */
    public static List<ManualItem> getFirstSecondItems() {
        return wrap(DictManualItemOperation.getItemsCategory9());
    }

    /** All items; an empty list when the dictionary cannot be read. */
    public static List<ManualItem> getAllItems() {
        return wrap(DictManualItemOperation.getAllItems());
    }

    private static List<ManualItem> wrap(List<DictManualItem> items) {
        List<ManualItem> list = new ArrayList<>();
        if (items != null) for (DictManualItem item : items) list.add(new ManualItem(item));
        return list;
    }
}
