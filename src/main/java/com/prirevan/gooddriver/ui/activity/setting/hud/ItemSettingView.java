/*
 * Builds the HUD item picker: a two-page pager whose first page lists the catalog's default data
 * items and whose second page lists gauge items, with the ID 5 item dropped for devices that are
 * not type X. Each page is an ItemView holding four tab and grid pairs, and each grid cell is an
 * ItemGridAdapter row that chooses its visible sub-view from the item's TYPE and ID. The two top
 * tabs and the pager stay in step in both directions: tab clicks move the pager, and page changes
 * update the tab highlight. Back reports TYPE_ITEM to the listener. A drag listener set here
 * reaches all eight grids.
 */
package com.prirevan.gooddriver.ui.activity.setting.hud;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.driving.ui.custom.v2.DrivingGridLayout;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.HudItemCatalog;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHudSettingGridView;
import com.prirevan.gooddriver.ui.custom.CustomHudSettingViewPager;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class ItemSettingView implements View.OnClickListener
{
    private Context mContext = null;
    private View mMainView = null;
    private ImageButton mBackImageButton = null;
    private TextView mDataTextView = null;
    private TextView mPartTextView = null;
    private CustomHudSettingViewPager mViewPager = null;

    /**
     * Page 0 of the pager, built from HudItemCatalog.buildDefaultPages.
     */
    private ItemView mDataItemView = null;
    /**
     * Page 1 of the pager, built from the gauge pages after the device filter.
     */
    private ItemView mPartItemView = null;

    /**
     * deviceType only changes which gauge items appear on the second page.
     */
    public ItemSettingView(Context context, int deviceType)
    {
        mContext = context;
        mMainView = View.inflate(context, R.layout.setting_driving_hud_item_setting_main, null);
        initView(deviceType);
    }

    private Context _getContext()
    {
        return mContext;
    }

    private View findViewById(int id)
    {
        return mMainView.findViewById(id);
    }

    private void initView(int deviceType)
    {
        mBackImageButton = (ImageButton) findViewById(R.id.setting_driving_hud_item_setting_main_back_ib);
        mBackImageButton.setOnClickListener(this);

        mDataTextView = (TextView) findViewById(R.id.setting_driving_hud_item_setting_main_data_tv);
        mDataTextView.setOnClickListener(this);
        // The data tab starts selected to match the pager's initial page 0.
        mDataTextView.setSelected(true);

        mPartTextView = (TextView) findViewById(R.id.setting_driving_hud_item_setting_main_part_tv);
        mPartTextView.setOnClickListener(this);
        mPartTextView.setSelected(false);

        mViewPager = (CustomHudSettingViewPager) findViewById(R.id.setting_driving_hud_item_setting_main_vp);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Keeps the tabs in step whenever the page changes, by swiping or through
                // setCurrentItem. Position 0 highlights the data tab and position 1 the part tab.
                mDataTextView.setSelected(position == 0);
                mPartTextView.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // The order of adds fixes the page indexes used by onPageSelected and onClick: the data
        // page is 0 and the gauge page is 1.
        List<View> pageViews = new ArrayList<>();
        //数据项
        {
            List<List<US_HUD_ITEM>> mMNList = HudItemCatalog.buildDefaultPages();
            mDataItemView = new ItemView(_getContext(), mMNList);
            // Only the ItemView's root layout goes into the pager; the ItemView object is kept in
            // a field for the drag listener.
            pageViews.add(mDataItemView.mMainLinearLayout);
        }
        //组件项
        {
            List<List<US_HUD_ITEM>> mMNList = HudItemCatalog.buildGaugePages();
            // When DeviceTypes.isTypeX is false, each gauge page drops its first item whose ID is
            // 5.
            if (!DeviceTypes.isTypeX(deviceType))
            {
                //设备不支持时移除ID为5的组件
                for (List<US_HUD_ITEM> items : mMNList)
                {
                    for (US_HUD_ITEM item : items)
                    {
                        if (item.getID() == 5)
                        {
                            // Going on with the for-each after a removal would make its iterator
                            // throw ConcurrentModificationException. The break leaves the inner
                            // loop right after the removal, so each page loses at most one item.
                            items.remove(item);
                            break;
                        }
                    }
                }
            }
            // Built after the filter, so its adapters get the reduced lists.
            mPartItemView = new ItemView(_getContext(), mMNList);
            pageViews.add(mPartItemView.mMainLinearLayout);
        }

        // CommonPagerAdapter receives both page roots in the order they were added.
        mViewPager.setAdapter(new CommonPagerAdapter(pageViews));
    }

    public View getMainView()
    {
        return mMainView;
    }

    @Override
    public void onClick(View v)
    {
        // Tab clicks only move the pager, and onPageSelected then updates the highlight.
        if (v == mDataTextView)
        {
            mViewPager.setCurrentItem(0);
        } else if (v == mPartTextView)
        {
            mViewPager.setCurrentItem(1);
        } else if (v == mBackImageButton)
        {
            // Back does nothing until a listener is set; when one is set it reports TYPE_ITEM.
            if (mOnAddClickListener != null)
                mOnAddClickListener.onBackClick(OnAddClickListener.TYPE.TYPE_ITEM);
        }
    }

    private OnAddClickListener mOnAddClickListener = null;
    public void setOnAddClickListener(OnAddClickListener onAddClickListener)
    {
        mOnAddClickListener = onAddClickListener;
    }

    /**
     * The same drag listener goes to the four grids of each page, eight grids in total.
     */
    public void setOnDragListener(com.prirevan.gooddriver.ui.custom.CustomHudSettingGridView.OnDragListener onDragListener)
    {
        mDataItemView.setOnDragListener(onDragListener);
        mPartItemView.setOnDragListener(onDragListener);
    }

    public void setScrollable(boolean scrollable)
    {
        mViewPager.setScrollable(scrollable);
    }

    /**
     * One pager page: four tabs above four grids, kept in parallel arrays where tab i shows only
     * grid i. mMNList must hold at least four item lists, because initList reads indexes 0 to 3.
     */
    private class ItemView implements View.OnClickListener
    {
        private Context mContext = null;
        LinearLayout mMainLinearLayout = null;

        private TextView[] mMNTextViews = null;
        private CustomHudSettingGridView[] mCustomHudSettingGridViews = null;
        private List<List<US_HUD_ITEM>> mMNList = null;

        /**
         * The order matters. initView creates the arrays, initList needs the grids, and bindEvent
         * needs the tabs. The final onClick selects tab 0, so only the first grid is visible at
         * start.
         */
        ItemView(Context context, List<List<US_HUD_ITEM>> mnList)
        {
            mContext = context;
            mMNList = mnList;
            initView();
            initList();
            bindEvent();
            onClick(mMNTextViews[0]);
        }

        private void bindEvent()
        {
            for (TextView v : mMNTextViews)
                v.setOnClickListener(this);
        }

        private void initList()
        {
            for (int i = 0; i < mCustomHudSettingGridViews.length; i++)
            {
                // Each grid gets its own adapter over list i; mMNList.get(i) throws
                // IndexOutOfBoundsException if fewer lists than grids were given.
                ItemGridAdapter adapter = new ItemGridAdapter(mContext, mMNList.get(i));
                mCustomHudSettingGridViews[i].setAdapter(adapter);
            }
        }

        private void initView()
        {
            mMainLinearLayout = (LinearLayout) View.inflate(mContext, R.layout.setting_driving_hud_item_setting_data, null);

            // Listed in the same order as the grid ids below, so tab i and grid i form a pair.
            int[] MNTextViewIds = {R.id.setting_driving_hud_item_setting_data_tv11, R.id.setting_driving_hud_item_setting_data_tv12, R.id.setting_driving_hud_item_setting_data_tv21, R.id.setting_driving_hud_item_setting_data_tv22};
            mMNTextViews = new TextView[MNTextViewIds.length];
            for (int i = 0; i < MNTextViewIds.length; i++)
                mMNTextViews[i] = (TextView) mMainLinearLayout.findViewById(MNTextViewIds[i]);

            // Grid ids in tab order; a change to one array must be matched in the other.
            int[] MNGridViewIds = {R.id.setting_driving_hud_item_setting_data_gv11, R.id.setting_driving_hud_item_setting_data_gv12, R.id.setting_driving_hud_item_setting_data_gv21, R.id.setting_driving_hud_item_setting_data_gv22};
            mCustomHudSettingGridViews = new CustomHudSettingGridView[MNGridViewIds.length];
            for (int i = 0; i < MNGridViewIds.length; i++)
                mCustomHudSettingGridViews[i] = (CustomHudSettingGridView) mMainLinearLayout.findViewById(MNGridViewIds[i]);

        }

        @Override
        public void onClick(View v)
        {
            // Only the clicked tab is selected and only its grid is VISIBLE, while the others are
            // GONE and take no space. For example, a click on tab 2 shows grid 2 and hides grids
            // 0, 1 and 3. A view that is not one of the tabs deselects and hides all four.
            for (int i = 0; i < mMNTextViews.length; i++)
            {
                mMNTextViews[i].setSelected(v == mMNTextViews[i]);
                mCustomHudSettingGridViews[i].setVisibility(v == mMNTextViews[i] ? View.VISIBLE : View.GONE);
            }
        }

        void setOnDragListener(com.prirevan.gooddriver.ui.custom.CustomHudSettingGridView.OnDragListener onDragListener)
        {
            // Every grid of this page gets the same listener, whether it is visible or not.
            for (int i = 0; i < mCustomHudSettingGridViews.length; i++)
                mCustomHudSettingGridViews[i].setOnDragListener(onDragListener);
        }
    }

    /**
     * Adapter for one grid, in which each cell is a ListItemView filled by setData.
     */
    private class ItemGridAdapter extends BaseCommonAdapter<US_HUD_ITEM>
    {
        ItemGridAdapter(Context context, List<US_HUD_ITEM> list)
        {
            super(context, list);
        }

        @Override
        public BaseCommonAdapter<US_HUD_ITEM>.BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonAdapter<US_HUD_ITEM>.BaseCommonItemView
        {
            private DrivingGridLayout mGridLayout = null;

            private View mDataView = null;
            private TextView mDataValueTextView = null;
            private TextView mDataUnitTextView = null;
            private View mRpmView = null;
            private ImageView mCameraImageView = null;
            private View mGearView = null;
            private ImageView mAvgFuelImageView = null;
            private View mDirectView = null;
            private ImageView mAccImageView = null;
            private TextView mTireTextView = null;

            private TextView mTitleTextView = null;
            private TextView mPromptTextView = null;

            /**
             * The base class inflates the grid item layout, and initView then looks up the
             * sub-views inside it.
             */
            ListItemView()
            {
                super(R.layout.setting_driving_hud_item_setting_grid_item);
                initView();
            }

            private void initView()
            {
                mDataView = findViewById(R.id.setting_driving_hud_item_data_view);
                mDataValueTextView = (TextView) findViewById(R.id.setting_driving_hud_item_data_value_tv);
                mDataUnitTextView = (TextView) findViewById(R.id.setting_driving_hud_item_data_unit_tv);
                mRpmView = findViewById(R.id.setting_driving_hud_item_rpm_fl);
                mCameraImageView = (ImageView) findViewById(R.id.setting_driving_hud_item_camera_iv);
                mGearView = findViewById(R.id.setting_driving_hud_item_gear_fl);
                mAvgFuelImageView = (ImageView) findViewById(R.id.setting_driving_hud_item_gas_iv);
                mDirectView = findViewById(R.id.setting_driving_hud_item_direct_fl);
                mGridLayout = (DrivingGridLayout) findViewById(R.id.setting_driving_hud_item_dgl);

                mTitleTextView = (TextView) findViewById(R.id.setting_driving_hud_item_title_tv);
                mPromptTextView = (TextView) findViewById(R.id.setting_driving_hud_item_prompt_tv);
                mAccImageView = (ImageView) findViewById(R.id.setting_driving_hud_item_acc_iv);
                mTireTextView = (TextView) findViewById(R.id.setting_driving_hud_item_tire_tv);
            }

            @Override
            public void setData(US_HUD_ITEM data, int index)
            {
                // The grid size comes from the item's C_W and R_H and is set before the TYPE
                // switch, so an item that then throws has still resized the layout.
                mGridLayout.setGridSize(data.getC_W(), data.getR_H());
                // Each branch explicitly hides the sub-views it does not use, so nothing an
                // earlier setData call showed stays visible.
                switch (data.getTYPE())
                {
                    // TYPE 1 shows the data view with a placeholder value, and takes the unit and
                    // the name for the item ID from HudItemCatalog.
                    case 1:
                    {
                        mDataView.setVisibility(View.VISIBLE);
                        mRpmView.setVisibility(View.GONE);
                        mCameraImageView.setVisibility(View.GONE);
                        mGearView.setVisibility(View.GONE);
                        mAvgFuelImageView.setVisibility(View.GONE);
                        mDirectView.setVisibility(View.GONE);
                        mAccImageView.setVisibility(View.GONE);
                        mTireTextView.setVisibility(View.GONE);
                        // ID 6 shows a fixed word instead of the placeholder "0"; every other ID
                        // shows "0".
                        mDataValueTextView.setText(data.getID() != 6 ? "0" : "方向");
                        mDataUnitTextView.setText(HudItemCatalog.getItemUnit(data.getID()));

                        final String title = HudItemCatalog.getItemName(data.getID());
                        // The listed IDs show a support note under the title. Every other ID hides
                        // the prompt, which has to be done here because an earlier call may have
                        // made it visible.
                        switch (data.getID())
                        {
                            case 5:
                            case 9:
                            case 10:
                            case 12:
                            case 15:case 16:case 17:case 18:
                            case 19:case 20:case 21:case 22:
                            case 24:case 25:case 26:
                            case 31:case 32:
                            case 36:
                            case 39:
                                mPromptTextView.setText("(部分支持)");
                                mPromptTextView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                mPromptTextView.setVisibility(View.GONE);
                                break;
                        }
                        mTitleTextView.setText(title);
                        break;
                    }
                    // TYPE 2 shows a zero duration formatted by TimeUtils, an empty unit and a
                    // title from getTimeLabel, and it always hides the prompt.
                    case 2:
                    {
                        mPromptTextView.setVisibility(View.GONE);
                        mDataView.setVisibility(View.VISIBLE);
                        mRpmView.setVisibility(View.GONE);
                        mCameraImageView.setVisibility(View.GONE);
                        mGearView.setVisibility(View.GONE);
                        mAvgFuelImageView.setVisibility(View.GONE);
                        mDirectView.setVisibility(View.GONE);
                        mAccImageView.setVisibility(View.GONE);
                        mTireTextView.setVisibility(View.GONE);
                        // Formatting 0 milliseconds gives a zeroed time as a sample value for the
                        // cell.
                        mDataValueTextView.setText(TimeUtils.formatMillisAsHhMmSs(0L));
                        mDataUnitTextView.setText("");

                        final String title = HudItemCatalog.getTimeLabel(data.getID());

                        mTitleTextView.setText(title);
                        break;
                    }
                    // TYPE 3 hides the data view and shows exactly one graphic view, chosen by an
                    // ID from 0 to 6. IDs 2, 5 and 6 also show a support note, and the other IDs
                    // hide it.
                    case 3:
                    {
                        mDataView.setVisibility(View.GONE);
                        switch (data.getID())
                        {
                            case 0:
                            {
                                mPromptTextView.setVisibility(View.GONE);
                                mRpmView.setVisibility(View.VISIBLE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearView.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectView.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                mTireTextView.setVisibility(View.GONE);
                                break;
                            }
                            case 1:
                            {
                                mPromptTextView.setVisibility(View.GONE);
                                mRpmView.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.VISIBLE);
                                mGearView.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectView.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                mTireTextView.setVisibility(View.GONE);
                                break;
                            }
                            case 2:
                            {
                                mPromptTextView.setText("(部分支持)");
                                mPromptTextView.setVisibility(View.VISIBLE);
                                mRpmView.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearView.setVisibility(View.VISIBLE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectView.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                mTireTextView.setVisibility(View.GONE);
                                break;
                            }
                            case 3:
                            {
                                mPromptTextView.setVisibility(View.GONE);
                                mRpmView.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearView.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.VISIBLE);
                                mDirectView.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                mTireTextView.setVisibility(View.GONE);
                                break;
                            }

                            case 4:
                            {
                                mPromptTextView.setVisibility(View.GONE);
                                mRpmView.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearView.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectView.setVisibility(View.VISIBLE);
                                mAccImageView.setVisibility(View.GONE);
                                mTireTextView.setVisibility(View.GONE);
                                break;
                            }
                            case 5:
                            {
                                // IDs 5 and 6 each show their own note text, unlike the shared
                                // note used by ID 2.
                                mPromptTextView.setText("(高级版盒子支持)");
                                mPromptTextView.setVisibility(View.VISIBLE);
                                mRpmView.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearView.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectView.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.VISIBLE);
                                mTireTextView.setVisibility(View.GONE);
                                break;
                            }
                            case 6:
                            {
                                mPromptTextView.setText("(胎压版盒子支持)");
                                mPromptTextView.setVisibility(View.VISIBLE);
                                mRpmView.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearView.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectView.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                mTireTextView.setVisibility(View.VISIBLE);
                                break;
                            }
                            // Any other ID throws IllegalArgumentException, so a list given to
                            // this adapter may hold TYPE 3 items only with IDs 0 to 6.
                            default:
                                throw new IllegalArgumentException("ItemSettingView TYPE 3 Illegal ID " + data.getID());
                        }
                        // The title is set after the ID switch, so only IDs that did not throw
                        // reach it.
                        final String title = HudItemCatalog.getGaugeName(data.getID());
                        mTitleTextView.setText(title);
                        break;
                    }
                    // A TYPE other than 1, 2 or 3 throws IllegalArgumentException as well.
                    default:
                        throw new IllegalArgumentException("ItemSettingView Illegal TYPE " + data.getTYPE());
                }
            }
        }
    }
}
