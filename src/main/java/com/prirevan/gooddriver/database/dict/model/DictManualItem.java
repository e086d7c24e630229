package com.prirevan.gooddriver.database.dict.model;

/**
 * One maintenance item of the dictionary (DICT_MANUAL_ITEM) with its category.
 */
public class DictManualItem {
    private int id = 0; // DMI_ID
    private int categoryId = 0; // DMIC_ID
    private String code = null; // DMI_CODE
    private String name = null; // DMI_NAME
    private int sort = 0; // DMI_SORT
    private int ope = 0; // DMI_OPE
    private int abc = 0; // DMC_ABC
    private String categoryName = null; // DMIC_NAME

    public int getId() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int value) {
        this.categoryId = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int value) {
        this.sort = value;
    }

    public int getOpe() {
        return ope;
    }

    public void setOpe(int value) {
        this.ope = value;
    }

    public int getAbc() {
        return abc;
    }

    public void setAbc(int value) {
        this.abc = value;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String value) {
        this.categoryName = value;
    }
}
