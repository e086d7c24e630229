/*
 * Abstract base for one HUD item view, holding its US_HUD_ITEM and whether it shows live driving
 * data. Subclasses supply the root view and react to title visibility, data, colour and zoom
 * changes.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.view.View;

import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;

public abstract class BaseDrivingHudItemView
{
    private final US_HUD_ITEM itemData;
    private final boolean isDriving;

    BaseDrivingHudItemView(US_HUD_ITEM itemData, boolean isDriving)
    {
        this.itemData = itemData;
        this.isDriving = isDriving;
    }

    abstract View getMainView();

    final US_HUD_ITEM getItemData()
    {
        return itemData;
    }

    boolean isDriving()
    {
        return isDriving;
    }

    abstract void onViewChanged(US_HUD userHud);

    abstract void onDataChanged();

    abstract void onColorChanged(int color);

    abstract void onViewZoom(float zoomX);

    /**
     * Base text sizes in sp, which subclasses multiply by the zoom factor.
     */
    private final float UNIT_SP_SIZE = 12;
    private final float TITLE_SP_SIZE = 10;

    float getUNIT_SP_SIZE()
    {
        return UNIT_SP_SIZE;
    }

    float getTITLE_SP_SIZE()
    {
        return TITLE_SP_SIZE;
    }
}
