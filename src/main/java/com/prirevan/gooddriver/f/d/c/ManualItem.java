package com.prirevan.gooddriver.f.d.c;

import com.prirevan.gooddriver.database.dict.model.DictManualItem;

/**
 * A maintenance item of the dictionary: its category id, code, name and sort order.
 */
public class ManualItem extends DictManualItem {

    public ManualItem(DictManualItem item) {
        setId(item.getId());
        setCategoryId(item.getCategoryId());
        setCode(item.getCode());
        setName(item.getName());
        setSort(item.getSort());
        setOpe(item.getOpe());
        setAbc(item.getAbc());
        setCategoryName(item.getCategoryName());
    }

    /** The category id (DMIC_ID). */
    public int getItemCategoryId() {
        return getCategoryId();
    }

    /** The item code (DMI_CODE). */
    public String getItemCode() {
        return getCode();
    }

    /** The item name. */
    public String getItemName() {
        return getName();
    }

    /** The sort order. */
    public int getSortOrder() {
        return getSort();
    }
}
