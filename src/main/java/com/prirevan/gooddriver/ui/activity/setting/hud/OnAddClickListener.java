/*
 * Callbacks that the HUD setting views raise for add, back and add-page actions, each tagged with
 * a TYPE.
 */
package com.prirevan.gooddriver.ui.activity.setting.hud;

import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;

public interface OnAddClickListener
{
    enum TYPE
    {
        TYPE_NONE, TYPE_ITEM, TYPE_PAGE
    }

    void onAddClick(TYPE type);

    void onBackClick(TYPE type);

    void onAddPageClick(US_HUD_PAGE page);
}
