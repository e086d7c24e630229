/*
 * Lets the user edit the HUD layout for one vehicle by switching among three views stacked in one
 * FrameLayout: the index view holding the page grids, an item palette and a page palette. Only the
 * index view is built at creation; each palette is built on first use and shown by hiding the
 * index. Back handling reverses this, and it saves the setting and finishes only when the index is
 * already visible. Dragging from the item palette hides it so the item can be dropped on the index
 * view's current page, where onDragStop checks navigation-page limits and free space before adding
 * a copy. The vehicle must be read from the intent before initView runs.
 */
package com.prirevan.gooddriver.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.activity.setting.hud.IndexSettingView;
import com.prirevan.gooddriver.ui.activity.setting.hud.ItemSettingView;
import com.prirevan.gooddriver.ui.activity.setting.hud.OnAddClickListener;
import com.prirevan.gooddriver.ui.activity.setting.hud.PageSettingView;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.ui.custom.CustomHudSettingGridView;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.hud.ItemViewHelp;
import com.prirevan.gooddriver.ui.view.window.SettingHudGuideWindowView;

public class SettingDrivingHudActivity extends BaseActivity implements OnAddClickListener, CustomHudSettingGridView.OnDragListener
{
    /**
     * Adds the "_index" extra that initView passes to IndexSettingView; when the extra is missing
     * it reads back as -1.
     */
    public static void start(Context context, int vehiceId, int index)
    {
        Intent intent = VehicleController.createVehicleIntent(context, vehiceId, SettingDrivingHudActivity.class);
        intent.putExtra("_index", index);
        ActivityUtil.startActivity(context, intent);
    }

    private FrameLayout mMainFrameLayout = null;
    /**
     * Set from the launching intent in onCreate before initView; initView and the palette builders
     * read it.
     */
    private USER_VEHICLE mVehicle = null;

    private IndexSettingView mIndexSettingView = null;
    private PageSettingView mPageSettingView = null;
    private ItemSettingView mItemSettingView = null;

    private SettingHudGuideWindowView mSettingHudGuideWindowView = null;

    private void initView()
    {
        mMainFrameLayout = (FrameLayout) findViewById(R.id.setting_driving_hud_main_fl);

        mIndexSettingView = new IndexSettingView(this, getIntent().getIntExtra("_index", -1), mVehicle);
        mIndexSettingView.setOnAddClickListener(this);
        mIndexSettingView.getMainView().setVisibility(View.VISIBLE);
        mMainFrameLayout.addView(mIndexSettingView.getMainView());

        mSettingHudGuideWindowView = new SettingHudGuideWindowView(this);
    }

    private void setItemSettingView()
    {
        // Built once and then reused. It starts INVISIBLE so the caller decides when it appears,
        // and its device type comes from the vehicle's DEVICE value.
        if (mItemSettingView == null)
        {
            mItemSettingView = new ItemSettingView(this, DeviceTypes.getDeviceType(mVehicle.getDEVICE()));
            mItemSettingView.setOnDragListener(this);
            mItemSettingView.setOnAddClickListener(this);
            mItemSettingView.getMainView().setVisibility(View.INVISIBLE);
            mMainFrameLayout.addView(mItemSettingView.getMainView());
        }
    }

    private void setPageSettingView()
    {
        // Built once on first use from the index view's HUD setting, so initView must already have
        // run; it also starts hidden.
        if (mPageSettingView == null)
        {
            mPageSettingView = new PageSettingView(this, mIndexSettingView.getHudSetting(), mVehicle);
            mPageSettingView.setOnAddClickListener(this);
            mPageSettingView.getMainView().setVisibility(View.INVISIBLE);
            mMainFrameLayout.addView(mPageSettingView.getMainView());
        }
    }

    @Override
    public void onAddClick(TYPE type)
    {
        // TYPE_ITEM and TYPE_PAGE swap the index view for the matching palette, and the item case
        // also shows the item guide; any other type does nothing.
        switch (type)
        {
            case TYPE_ITEM:
                setItemSettingView();
                mIndexSettingView.getMainView().setVisibility(View.INVISIBLE);
                mItemSettingView.getMainView().setVisibility(View.VISIBLE);
                mSettingHudGuideWindowView.showItemGuide();
                break;
            case TYPE_PAGE:
                setPageSettingView();
                mIndexSettingView.getMainView().setVisibility(View.INVISIBLE);
                mPageSettingView.getMainView().setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddPageClick(US_HUD_PAGE pageData)
    {
        // The page palette is hidden and the index shown first; then a copy of the chosen page is
        // added, not the palette's own object.
        onBackClick(TYPE.TYPE_PAGE);
        mIndexSettingView.getDrivingHudPageDataView().onAddPageView(pageData.copy());
    }

    @Override
    public void onBackClick(TYPE type)
    {
        View view = null;
        // TYPE_NONE means the index is already showing, so the setting is saved and the activity
        // closes. TYPE_ITEM and TYPE_PAGE restore the index and hide that palette if it was built;
        // other types do nothing.
        switch (type)
        {
            case TYPE_NONE:
                mIndexSettingView.saveSetting();
                finish();
                return;
            case TYPE_ITEM:
                view = (mItemSettingView != null) ? mItemSettingView.getMainView() : null;
                break;
            case TYPE_PAGE:
                view = (mPageSettingView != null) ? mPageSettingView.getMainView() : null;
                break;
            default:
                return;
        }
        mIndexSettingView.getMainView().setVisibility(View.VISIBLE);
        // A palette that was never built leaves nothing to hide.
        if (view == null)
            return;
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        // Which palette is open is not tracked, so when the index is hidden both palettes are
        // closed in turn, first the item one and then the page one. With the index visible, back
        // saves and finishes.
        TYPE type = TYPE.TYPE_NONE;
        if (mIndexSettingView.getMainView().getVisibility() != View.VISIBLE)
        {
            onBackClick(TYPE.TYPE_ITEM);
            type = TYPE.TYPE_PAGE;
        }

        onBackClick(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_driving_hud_main);

        mVehicle = VehicleController.getVehicleFromIntent(this);

        initView();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * 拖拽取消
     */
    @Override
    public void onDragCancel(CustomHudSettingGridView grid, View itemView, US_HUD_ITEM us_HID_ITEM, float x1, float y1)
    {
        // Turns scrolling back on after onDragStart turned it off; nothing is placed.
        mItemSettingView.setScrollable(true);
    }

    @Override
    public void onDragStart(CustomHudSettingGridView grid, View itemView, US_HUD_ITEM us_HID_ITEM, float x1, float y1)
    {
        // Palette scrolling is blocked during the drag, and the palette is hidden so the drop
        // lands on the index grid.
        mItemSettingView.setScrollable(false);
        onBackClick(TYPE.TYPE_ITEM);
    }

    @Override
    public void onDragStop(CustomHudSettingGridView grid, View itemView, US_HUD_ITEM us_HID_ITEM, float x1, float y1)
    {
        mItemSettingView.setScrollable(true);

        // The drop goes to the page currently shown in the index view; a full page takes no more
        // items, and the drop is dropped without a message.
        CustomHudGridFrameLayout hudGrid = mIndexSettingView.getCurrentView();
        if (hudGrid.isFullPage())
            return;

        US_HUD_PAGE pageData = hudGrid.getPageData();
        if (pageData.isNaviPage())
        {
            // On a navigation page only items one column wide and one row high are accepted.
            if (us_HID_ITEM.getC_W() != 1 || us_HID_ITEM.getR_H() != 1)
            {
                MessageHelper.showToast("智能导航页只能添加1X1的的数据项");
                return;
            }
        }

        try
        {
            // 判断是否显示的上

            int column = us_HID_ITEM.getC_W();
            // A width or height of zero or less falls back to the grid's column width or row
            // height when the drop point is mapped.
            int row = us_HID_ITEM.getR_H();

            // toIndex turns the drop point x1,y1 into a cell: entry 0 is the column and entry 1
            // the row, as the setters below show. A null result means no cell, and the drop is
            // ignored.
            int indexs[] = hudGrid.toIndex(column <= 0 ? hudGrid.getColumnWidth() : column, row <= 0 ? hudGrid.getRowHeight() : row, x1, y1);
            if (indexs != null)
            {
                // 导航页第一行第2、3格不能放类型为3的数据项
                if (pageData.isNaviPage() && indexs[1] == 0 && (indexs[0] == 1 || indexs[0] == 2) && us_HID_ITEM.getTYPE() == 3)
                {
                    MessageHelper.showToast("地图数显不能显示部件");
                    return;
                }

                // The palette item is copied before its position is set, so the palette keeps its
                // own instance; for example, a drop mapped to column 2, row 0 gives C_P 2 and R_P
                // 0.
                US_HUD_ITEM item = us_HID_ITEM.copy();
                item.setC_P(indexs[0]);
                item.setR_P(indexs[1]);
                View view = ItemViewHelp.createItemView(this, hudGrid.getPageData(), item, null);
                // addItemView returns 0 when the item does not fit at that cell, and that case is
                // reported to the user; other results show no message.
                int mark = hudGrid.addItemView(view, item);
                if (mark == 0)
                {
                    MessageHelper.showToast("该位置没有多余的空间");
                }
            }
        } catch (Exception e)
        {
            // Any exception while mapping or adding is reported as a size mismatch between the
            // grid and the item, each given as rows X columns.
            MessageHelper.showToast("无法往(" + hudGrid.getRowHeight() + "X" + hudGrid.getColumnWidth() + ")宫格中添加(" + us_HID_ITEM.getR_H() + "X" + us_HID_ITEM.getC_W() + ")的部件");
        }
    }
}
