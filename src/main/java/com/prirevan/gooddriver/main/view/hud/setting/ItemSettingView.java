/*
 * Builds the HUD item picker: a two-page pager whose page 0 lists data items and page 1 lists part
 * items, both supplied by HudItemFactory. Each page is an ItemView with four tab labels, each
 * paired by index with a grid whose ItemGridAdapter renders one preview cell per US_HUD_ITEM. The
 * Data and Part labels and the pager stay in step: a label click moves the pager, and
 * onPageSelected updates which label is selected. Drag events from all eight grids go to the one
 * listener passed to setOnDragListener, and the back button reports to an optional
 * OnAddClickListener.
 */
package com.prirevan.gooddriver.main.view.hud.setting;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.adapter.pager.CommonPagerAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomHudSettingGridLinearLayout;
import com.prirevan.gooddriver.main.view.custom.CustomHudSettingGridView;
import com.prirevan.gooddriver.main.view.custom.CustomHudSettingViewPager;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;

import java.util.ArrayList;

public class ItemSettingView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * One pager page: four labels and four grids matched by array index, so label i controls grid
     * i; the list of lists passed in must hold at least four entries, one per grid, or initList
     * fails with an index error.
     */
    private class ItemView implements View.OnClickListener {
        private Context mContext = null;

        LinearLayout mMainLinearLayout = null;

        private TextView[] mMNTextViews = null;
        private CustomHudSettingGridView[] mCustomHudSettingGridViews = null;

        /**
         * List i feeds grid i; entries past the fourth are never read.
         */
        private ArrayList<ArrayList<US_HUD_ITEM>> itemDatasList = null;

        ItemView(Context context, ArrayList<ArrayList<US_HUD_ITEM>> itemDatas) {
            mContext = context;

            itemDatasList = itemDatas;

            // Order matters: initList and bindEvent need the arrays filled by initView, and the
            // final onClick needs both arrays, leaving the first label selected and only its grid
            // visible.
            initView();

            initList();

            bindEvent();

            onClick(mMNTextViews[0]);
        }

        private void bindEvent() {
            for (TextView textView : mMNTextViews) {
                textView.setOnClickListener(this);
            }
        }

        private void initList() {
            for (int i = 0; i < mCustomHudSettingGridViews.length; i++) {
                // Example: gv21 sits at index 2, so it shows itemDatasList.get(2).
                ItemGridAdapter adapter = new ItemGridAdapter(mContext, itemDatasList.get(i));
                mCustomHudSettingGridViews[i].setAdapter(adapter);
            }
        }

        private void initView() {
            mMainLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.setting_driving_hud_item_setting_data, null);

            int[] viewIds = new int[]{
                    R.id.setting_driving_hud_item_setting_data_tv11, R.id.setting_driving_hud_item_setting_data_tv12,
                    R.id.setting_driving_hud_item_setting_data_tv21, R.id.setting_driving_hud_item_setting_data_tv22};
            mMNTextViews = new TextView[viewIds.length];
            for (int i = 0; i < viewIds.length; i++) {
                mMNTextViews[i] = (TextView) mMainLinearLayout.findViewById(viewIds[i]);
            }

            viewIds = new int[]{R.id.setting_driving_hud_item_setting_data_gv11, R.id.setting_driving_hud_item_setting_data_gv12,
                    R.id.setting_driving_hud_item_setting_data_gv21, R.id.setting_driving_hud_item_setting_data_gv22};
            mCustomHudSettingGridViews = new CustomHudSettingGridView[viewIds.length];
            for (int i = 0; i < viewIds.length; i++) {
                mCustomHudSettingGridViews[i] = (CustomHudSettingGridView) mMainLinearLayout.findViewById(viewIds[i]);
            }
        }

        @Override
        public void onClick(View v) {
            // Example: a click on tv21 (index 2) selects only that label and makes gv21 VISIBLE
            // while gv11, gv12 and gv22 become GONE; a view not in the array would deselect every
            // label and hide every grid.
            for (int i = 0; i < mMNTextViews.length; i++) {
                mMNTextViews[i].setSelected(v == mMNTextViews[i]);
                mCustomHudSettingGridViews[i].setVisibility(v == mMNTextViews[i] ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * The same listener goes to all four grids of this page.
         */
        void setOnDragListener(CustomHudSettingGridView.OnDragListener listener) {
            for (CustomHudSettingGridView gridView : mCustomHudSettingGridViews) {
                gridView.setOnDragListener(listener);
            }
        }

    }

    /**
     * Adapter over one list of US_HUD_ITEM; cell views are reused through a ListItemView holder
     * stored in each view's tag.
     */
    private class ItemGridAdapter extends BaseGridAdapter {
        private ArrayList<US_HUD_ITEM> mItemDatas = null;

        ItemGridAdapter(Context context, ArrayList<US_HUD_ITEM> itemDatas) {
            super(ItemSettingView.this.mContext);
            mItemDatas = itemDatas;
        }

        private ListItemView findView() {
            return new ListItemView();
        }

        private void setData(ListItemView listItemView, US_HUD_ITEM data) {
            listItemView.setData(data);
        }

        @Override
        public int getCount() {
            // Size of the list as given; an empty list yields an empty grid.
            return mItemDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemDatas.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view gets a fresh holder saved as its tag; a recycled view fetches its holder
            // back, which may still show an earlier item, so setData has to reset every child it
            // uses.
            ListItemView result;
            if (null == convertView) {
                result = findView();
                result.mView.setTag(result);
            } else {
                result = (ListItemView) convertView.getTag();
            }
            setData(result, mItemDatas.get(position));
            return result.mView;
        }

        /**
         * Holder for one preview cell; after setData exactly one content widget is visible: the
         * value block for TYPE 1 and 2, or one of the six other widgets for TYPE 3.
         */
        private class ListItemView {
            View mView = null;

            RelativeLayout mDataRelativeLayout = null;
            TextView mDataValueTextView = null;
            TextView mDataUnitTextView = null;

            FrameLayout mRPMFrameLayout = null;
            ImageView mCameraImageView = null;
            LinearLayout mGearLinearLayout = null;
            ImageView mAvgFuelImageView = null;
            FrameLayout mDirectFrameLayout = null;
            ImageView mAccImageView = null;

            CustomHudSettingGridLinearLayout mCustomHudSettingGridLinearLayout = null;
            TextView mTitleTextView = null;
            TextView mPromptTextView = null;

            ListItemView() {
                initView();
            }

            private void initView() {
                mView = getLayoutInflater().inflate(R.layout.setting_driving_hud_item_setting_data_item, null);

                mDataRelativeLayout = (RelativeLayout) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_data_rl);
                mDataValueTextView = (TextView) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_data_value_tv);
                mDataUnitTextView = (TextView) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_data_unit_tv);

                mRPMFrameLayout = (FrameLayout) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_rpm_fl);
                mCameraImageView = (ImageView) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_camera_iv);
                mGearLinearLayout = (LinearLayout) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_gear_ll);
                mAvgFuelImageView = (ImageView) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_avgfuel_iv);
                mDirectFrameLayout = (FrameLayout) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_direct_fl);
                mCustomHudSettingGridLinearLayout = (CustomHudSettingGridLinearLayout) mView
                        .findViewById(R.id.setting_driving_hud_item_setting_data_item_ll);
                mTitleTextView = (TextView) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_title_tv);
                mPromptTextView = (TextView) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_prompt_tv);
                mAccImageView = (ImageView) mView.findViewById(R.id.setting_driving_hud_item_setting_data_item_acc_iv);
            }

            /**
             * Sizes the cell from the item's C_W and R_H, then branches on TYPE, setting the
             * visibility of every widget in every branch because the holder is recycled. An
             * unknown TYPE, or TYPE 3 with an ID outside 0..5, throws IllegalArgumentException
             * from inside getView.
             */
            private void setData(US_HUD_ITEM data) {
                mCustomHudSettingGridLinearLayout.setGrid(data.getC_W(), data.getR_H());

                String title = null;
                switch (data.getTYPE()) {
                    case 1:
                        mDataRelativeLayout.setVisibility(View.VISIBLE);
                        mRPMFrameLayout.setVisibility(View.GONE);
                        mCameraImageView.setVisibility(View.GONE);
                        mGearLinearLayout.setVisibility(View.GONE);
                        mAvgFuelImageView.setVisibility(View.GONE);
                        mDirectFrameLayout.setVisibility(View.GONE);
                        mAccImageView.setVisibility(View.GONE);

                        // ID 6 shows a fixed text as its sample value; every other data ID shows a
                        // sample of "0".
                        switch (data.getID()) {
                            case 6:
                                mDataValueTextView.setText("方向");
                                break;
                            default:
                                mDataValueTextView.setText("0");
                                break;
                        }
                        // Unit and title both come from HudItemFactory by ID; the title is applied
                        // after the prompt switch below.
                        mDataUnitTextView.setText(HudItemFactory.getItemUnit(data.getID()));
                        title = HudItemFactory.getItemTitle(data.getID());
                        // data items that only some vehicles report
                        switch (data.getID()) {
                            case 5:
                            case 9:
                            case 10:
                            case 12:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 24:
                            case 25:
                            case 26:
                            case 31:
                            case 32:
                            case 36:
                                mPromptTextView.setText("(部分支持)");
                                mPromptTextView.setVisibility(View.VISIBLE);
                                break;
                            // Hiding here also clears a prompt left visible by whatever item this
                            // recycled holder showed before.
                            default:
                                mPromptTextView.setVisibility(View.GONE);
                                break;
                        }
                        mTitleTextView.setText(title);
                        break;
                    // TYPE 2 never shows a prompt; its sample value is a zero duration formatted
                    // by DateUtils, with an empty unit and a title from getDateTitle.
                    case 2:
                        mPromptTextView.setVisibility(View.GONE);
                        mDataRelativeLayout.setVisibility(View.VISIBLE);
                        mRPMFrameLayout.setVisibility(View.GONE);
                        mCameraImageView.setVisibility(View.GONE);
                        mGearLinearLayout.setVisibility(View.GONE);
                        mAvgFuelImageView.setVisibility(View.GONE);
                        mDirectFrameLayout.setVisibility(View.GONE);
                        mAccImageView.setVisibility(View.GONE);

                        mDataValueTextView.setText(DateUtils.formatDuration(0L));
                        mDataUnitTextView.setText("");
                        title = HudItemFactory.getDateTitle(data.getID());
                        mTitleTextView.setText(title);
                        break;
                    case 3:
                        // TYPE 3 hides the value block; the ID picks the single widget to show,
                        // and only IDs 2 and 5 also show a prompt, each with its own text.
                        mDataRelativeLayout.setVisibility(View.GONE);

                        switch (data.getID()) {
                            case 0:
                                mPromptTextView.setVisibility(View.GONE);
                                mRPMFrameLayout.setVisibility(View.VISIBLE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearLinearLayout.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectFrameLayout.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                break;
                            case 1:
                                mPromptTextView.setVisibility(View.GONE);
                                mRPMFrameLayout.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.VISIBLE);
                                mGearLinearLayout.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectFrameLayout.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                break;
                            case 2:
                                mPromptTextView.setText("(部分支持)");
                                mPromptTextView.setVisibility(View.VISIBLE);
                                mRPMFrameLayout.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearLinearLayout.setVisibility(View.VISIBLE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectFrameLayout.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                break;
                            case 3:
                                mPromptTextView.setVisibility(View.GONE);
                                mRPMFrameLayout.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearLinearLayout.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.VISIBLE);
                                mDirectFrameLayout.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.GONE);
                                break;
                            case 4:
                                mPromptTextView.setVisibility(View.GONE);
                                mRPMFrameLayout.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearLinearLayout.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectFrameLayout.setVisibility(View.VISIBLE);
                                mAccImageView.setVisibility(View.GONE);
                                break;
                            case 5:
                                mPromptTextView.setText("(高级版盒子支持)");
                                mPromptTextView.setVisibility(View.VISIBLE);
                                mRPMFrameLayout.setVisibility(View.GONE);
                                mCameraImageView.setVisibility(View.GONE);
                                mGearLinearLayout.setVisibility(View.GONE);
                                mAvgFuelImageView.setVisibility(View.GONE);
                                mDirectFrameLayout.setVisibility(View.GONE);
                                mAccImageView.setVisibility(View.VISIBLE);
                                break;
                            default:
                                // An ID outside 0..5 stops here, before the title is set.
                                throw new IllegalArgumentException("ItemSettingView TYPE 3 Illegal ID " + data.getID());
                        }

                        // Uses getSwitchTitle, not the lookups used by TYPE 1 and TYPE 2.
                        title = HudItemFactory.getSwitchTitle(data.getID());
                        mTitleTextView.setText(title);
                        break;
                    default:
                        // Only TYPE 1, 2 and 3 can be rendered.
                        throw new IllegalArgumentException("ItemSettingView Illegal TYPE " + data.getTYPE());
                }
            }
        }
    }

    private Context mContext = null;
    private View mMainView = null;

    private ImageButton mBackImageButton = null;
    private TextView mDataTextView = null;
    private TextView mPartTextView = null;
    /**
     * Custom pager; receives the flag passed to setScrollable.
     */
    private CustomHudSettingViewPager mViewPager = null;

    /**
     * Page 0 of the pager.
     */
    private ItemView mDataItemView = null;
    /**
     * Page 1 of the pager.
     */
    private ItemView mPartItemView = null;

    /**
     * Optional; while null, back clicks are ignored.
     */
    private OnAddClickListener mOnAddClickListener = null;

    public ItemSettingView(Context context) {
        mContext = context;

        // Inflated before initView because initView looks up every child inside mMainView.
        mMainView = LayoutInflater.from(mContext).inflate(R.layout.setting_driving_hud_item_setting_main, null);

        initView();
    }

    private void initView() {
        mBackImageButton = (ImageButton) mMainView.findViewById(R.id.setting_driving_hud_item_setting_main_back_ib);
        mBackImageButton.setOnClickListener(this);

        mDataTextView = (TextView) mMainView.findViewById(R.id.setting_driving_hud_item_setting_main_data_tv);
        mDataTextView.setOnClickListener(this);
        // The initial label state matches the pager's starting page 0; from then on onPageSelected
        // keeps it in step.
        mDataTextView.setSelected(true);

        mPartTextView = (TextView) mMainView.findViewById(R.id.setting_driving_hud_item_setting_main_part_tv);
        mPartTextView.setOnClickListener(this);
        mPartTextView.setSelected(false);

        mViewPager = (CustomHudSettingViewPager) mMainView.findViewById(R.id.setting_driving_hud_item_setting_main_vp);
        mViewPager.setOnPageChangeListener(this);

        ArrayList<View> views = new ArrayList<View>();

        // The order of views.add fixes the page indices, data at 0 and part at 1, which onClick
        // and onPageSelected rely on.
        mDataItemView = new ItemView(mContext, HudItemFactory.getDataItems());
        views.add(mDataItemView.mMainLinearLayout);

        mPartItemView = new ItemView(mContext, HudItemFactory.getPartItems());
        views.add(mPartItemView.mMainLinearLayout);

        mViewPager.setAdapter(new CommonPagerAdapter(views));
    }

    public View getMainView() {
        return mMainView;
    }

    @Override
    public void onClick(View v) {
        // Label clicks only move the pager; the selected states change in onPageSelected once the
        // page changes.
        if (v == mDataTextView) {
            mViewPager.setCurrentItem(0);
        } else if (v == mPartTextView) {
            mViewPager.setCurrentItem(1);
        } else if (v == mBackImageButton) {
            // Back reports TYPE_ITEM; with no listener set the click does nothing.
            if (mOnAddClickListener != null) mOnAddClickListener.onBackClick(OnAddClickListener.TYPE.TYPE_ITEM);
        }
    }

    /**
     * Only the settled page matters here, so the scroll callbacks are left empty.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 selects the Data label and 1 the Part label; only these two pages exist.
        mDataTextView.setSelected(position == 0);
        mPartTextView.setSelected(position == 1);
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }

    /**
     * Both ItemViews are built in the constructor, so this reaches all eight grids with the same
     * listener.
     */
    public void setOnDragListener(CustomHudSettingGridView.OnDragListener listener) {
        mDataItemView.setOnDragListener(listener);
        mPartItemView.setOnDragListener(listener);
    }

    /**
     * Only forwards the flag to mViewPager.
     */
    public void setScrollable(boolean enable) {
        mViewPager.setScrollable(enable);
    }

}
