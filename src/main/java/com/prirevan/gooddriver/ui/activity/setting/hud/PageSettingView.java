/*
 * Builds the settings panel for choosing a HUD page: a three-tab pager holding template pages,
 * blank grid pages and full-screen dashboards, some of which must be unlocked first. The
 * constructor inflates the layout, wires the tabs and the pager, then fills the full-screen list
 * from the stored setting. When the blue dashboard is not yet owned, it also asks the server for
 * the current goods state. Picks from any tab leave this class only through
 * OnAddClickListener.onAddPageClick, and full-screen picks first pass a duplicate check and a cap
 * of three pages. Unlocks change the shared GoodsItem lists, refresh FullView's adapters and
 * record the owned item in the setting's buy list.
 */
package com.prirevan.gooddriver.ui.activity.setting.hud;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.driving.ui.custom.v2.DrivingGridLayout;
import com.prirevan.gooddriver.f.drivesetting.GoodsItem;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.BuyGoodsTask;
import com.prirevan.gooddriver.net.task.MeterGoodsLoadTask;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.HudPageFactory;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HudPreViewFullFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.ui.custom.CustomHudSettingViewPager;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.hud.ItemViewHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the click listener for the tabs and the back button, the page-change
 * listener for the pager, and the item-click listener for both grid pages, so each callback tells
 * its source apart by comparing view references.
 */
public class PageSettingView implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    /**
     * Goods ids of the four full-screen dashboards. They are matched against ids in server results
     * and are used to pick the page factory method and the row artwork.
     */
    private static final int FULL_PAGE_TIRE_G_ID = 1;
    private static final int FULL_PAGE_RED_G_ID = 2;
    private static final int FULL_PAGE_BLUE_G_ID = 24;
    /**
     * Default unlock prices. loadGoods overwrites a row's cost with the server's value when the
     * row is still locked.
     */
    private static final int FULL_PAGE_BLUE_G_COST = 100;
    private static final int FULL_PAGE_BLACK_G_ID = 58;
    private static final int FULL_PAGE_BLACK_G_COST = 500;

    private Activity mActivity = null;
    private US_HUD_SETTING mHudSetting = null;
    private View mMainView = null;

    private ImageButton mBackImageButton = null;

    private TextView mTemplateTextView = null;
    private TextView mCustomTextView = null;
    private TextView mFullTextView = null;
    private CustomHudSettingViewPager mViewPager = null;

    private PageView mTemplatePageView = null;
    private List<US_HUD_PAGE> mTemplatePageDatas = null;
    private PageView mCustomPageView = null;
    private List<US_HUD_PAGE> customPageDatas = null;
    private FullView mFullView = null;
    /**
     * Every full-screen dashboard row that is offered. FullView holds these same two list objects,
     * so changes made here show up once its adapters are notified.
     */
    private List<GoodsItem> mFulAllList = null;
    /**
     * The subset of mFulAllList whose goId is non-zero, meaning unlocked, and shown under the
     * second FullView tab.
     */
    private List<GoodsItem> mFullBuyList = null;

    private OnAddClickListener mOnAddClickListener = null;

    private USER_VEHICLE mVehicle;
    /**
     * The vehicle decides which template pages are offered and whether the tire-pressure dashboard
     * is listed. initView must run before loadData, because loadData fills mFulAllList and calls
     * into mFullView.
     */
    public PageSettingView(Activity activity, US_HUD_SETTING hudSetting, USER_VEHICLE vehicle) {
        mActivity = activity;
        mHudSetting = hudSetting;
        mVehicle = vehicle;
        // inflate main view
        mMainView = View.inflate(mActivity, R.layout.setting_driving_hud_page_setting_main, null);
        // INIT
        initView(vehicle);
        loadData();
    }

    public View getMainView() {
        return mMainView;
    }

    private Context _getContext() {
        return mActivity;
    }

    /**
     * 初始化
     */
    private void initView(USER_VEHICLE vehicle) {
        // Tab order must match the pager pages added below: template is 0, custom is 1 and full is
        // 2. onClick and onPageSelected both rely on this order.
        mBackImageButton = (ImageButton) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_back_ib);
        mBackImageButton.setOnClickListener(this);

        mTemplateTextView = (TextView) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_template_tv);
        mTemplateTextView.setOnClickListener(this);
        // The template tab starts selected because the pager opens on page 0. Later changes of
        // selection come from onPageSelected.
        mTemplateTextView.setSelected(true);
        mCustomTextView = (TextView) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_custom_tv);
        mCustomTextView.setOnClickListener(this);
        mCustomTextView.setSelected(false);
        mFullTextView = (TextView) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_full_tv);
        mFullTextView.setOnClickListener(this);
        mFullTextView.setSelected(false);
        mViewPager = (CustomHudSettingViewPager) mMainView.findViewById(R.id.setting_driving_hud_page_setting_main_vp);
        mViewPager.setOnPageChangeListener(this);

        List<View> mPageViewList = new ArrayList<>();

        // mTemplatePageDatas and customPageDatas are the same lists the grid adapters show, so a
        // clicked grid position indexes them directly in onItemClick.
        mTemplatePageDatas = HudPageFactory.getVehiclePages(vehicle);
        mTemplatePageView = new PageView(_getContext(), new TemplatePageGridAdapter(_getContext(), mTemplatePageDatas));
        mTemplatePageView.setOnItemClickListener(this);
        mPageViewList.add(mTemplatePageView.mMainView);

        customPageDatas = HudPageFactory.getGridPages();
        mCustomPageView = new PageView(_getContext(), new CustomPageGridAdapter(_getContext(), customPageDatas));
        mCustomPageView.setOnItemClickListener(this);
        mPageViewList.add(mCustomPageView.mMainView);

        // Both lists start empty. loadData fills them after the view exists, so FullView must be
        // told about the change through its notify methods.
        mFulAllList = new ArrayList<>();
        mFullBuyList = new ArrayList<>();
        mFullView = new FullView(_getContext(), mFulAllList, mFullBuyList);
        mPageViewList.add(mFullView.mMainLayout);

        mViewPager.setAdapter(new CommonPagerAdapter(mPageViewList));
    }

    /**
     * @return 当前仪表是否存在购买表中
     */
    private boolean isItemBuy(int itemType, int itemId) {
        // An item counts as bought when the setting's buy list holds an entry with this type and
        // id.
        return US_HUD_ITEM.contains(mHudSetting.getUS_HUD_ITEM_BUY(), itemType, itemId);
    }

    /**
     * @return 当前仪表是否已经设置
     */
    private boolean isItemSet(int itemType, int itemId) {
        // Scans every item of every configured page and stops at the first type and id match. For
        // example, (4, 1) is found if any page holds an item with TYPE 4 and ID 1.
        for (US_HUD_PAGE page : mHudSetting.getUS_HUD_PAGEs()) {
            for (US_HUD_ITEM item : page.getUS_HUD_ITEMs()) {
                if (item.getTYPE() == itemType && item.getID() == itemId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the buy list on first use and attaches it to the setting. Adding the same type and
     * id twice leaves a single entry.
     */
    private void addBuyItem(int itemType, int itemId) {
        List<US_HUD_ITEM> list = mHudSetting.getUS_HUD_ITEM_BUY();
        if (list == null) {
            list = new ArrayList<>();
            mHudSetting.setUS_HUD_ITEM_BUY(list);
        }
        if (!US_HUD_ITEM.contains(list, itemType, itemId))
            list.add(US_HUD_ITEM.getBuyItemData(itemType, itemId));
    }

    private void loadData() {
        // Stays true only when every row ends up unlocked. A single locked row turns it false and
        // triggers the server query at the end.
        boolean isLoadGoods = true;

        // The tire-pressure row is listed only if it is already bought or set as item (4, 1), or
        // if the vehicle's device type carries flag B. It never carries a cost and starts
        // unlocked.
        if (isItemBuy(4, FULL_PAGE_TIRE_G_ID) || isItemSet(4, FULL_PAGE_TIRE_G_ID) || DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(mVehicle.getDEVICE()))) {
            GoodsItem item = new GoodsItem();
            item.setGoodsId(FULL_PAGE_TIRE_G_ID);
            item.setGoId(1);
            mFulAllList.add(item);
        }
        {
            // The red row is free and starts unlocked.
            GoodsItem item = new GoodsItem();
            item.setGoodsId(FULL_PAGE_RED_G_ID);
            item.setCost(0);
            item.setGoId(1);
            mFulAllList.add(item);
        }
        {
            // The black row is added with its default cost and starts unlocked.
            GoodsItem item = new GoodsItem();
            item.setGoodsId(FULL_PAGE_BLACK_G_ID);
            item.setCost(FULL_PAGE_BLACK_G_COST);
            item.setGoId(1);
            mFulAllList.add(item);
        }
        {
            // The blue row starts unlocked only when item (4, 0) is already bought or used on a
            // page. Otherwise goId 0 marks it locked, and loadData goes on to call loadGoods.
            GoodsItem item = new GoodsItem();
            item.setGoodsId(FULL_PAGE_BLUE_G_ID);
            item.setCost(FULL_PAGE_BLUE_G_COST);
            if (isItemBuy(4, 0) || isItemSet(4, 0)) {
                item.setGoId(1);
            } else {
                item.setGoId(0);
            }
            mFulAllList.add(item);
        }
        mFullView.onAllDataSetChanged();

        // Copies every unlocked row into the buy list in the same order. For example, with rows
        // tire, red, black and a locked blue, the buy list gets three rows and isLoadGoods becomes
        // false.
        for (GoodsItem item : mFulAllList) {
            if (item.getGoId() == 0) {
                isLoadGoods = false;
            } else {
                mFullBuyList.add(item);
            }
        }
        mFullView.onBuyDataSetChanged();

        if (isLoadGoods) {
            return;
        }

        loadGoods();
    }

    private void loadGoods() {
        // The listener reports itself cancelled once the activity is finishing, so a result that
        // arrives after the screen closes is meant to be dropped.
        new MeterGoodsLoadTask(UserHelper.getUserId()).start(new NoOpTaskListener() {

            @Override
            public boolean isCancel() {
                return mActivity.isFinishing();
            }

            @Override
            public void onSucceed(Object result) {
                // The result is cast to a list of GoodsItem. Only the blue and black ids are acted
                // on, and any other goods id in the result is ignored.
                List<GoodsItem> list = (List<GoodsItem>) result;
                for (GoodsItem item : list) {
                    if (item.getGoodsId() == FULL_PAGE_BLUE_G_ID) {
                        GoodsItem myItem = null;
                        for (GoodsItem goodsItem : mFulAllList) {
                            if (goodsItem.getGoodsId() == FULL_PAGE_BLUE_G_ID) {
                                myItem = goodsItem;
                                break;
                            }
                        }
                        // A row that is already unlocked locally keeps its state. Only a locked
                        // row takes the server's goId and cost.
                        if (myItem != null && myItem.getGoId() != 1) {
                            myItem.setGoId(item.getGoId());
                            myItem.setCost(item.getCost());
                            mFullView.onAllDataSetChanged();
                            // A non-zero goId from the server means the user owns the row. It is
                            // then appended to the buy list once and recorded as bought item (4,
                            // 0).
                            if (item.getGoId() != 0) {
                                boolean isHasBuy = false;
                                for (GoodsItem buyItem : mFullBuyList) {
                                    if (buyItem.getGoodsId() == FULL_PAGE_BLUE_G_ID) {
                                        isHasBuy = true;
                                        break;
                                    }
                                }
                                if (!isHasBuy) {
                                    // Inserting at index size() appends the row after the existing
                                    // unlocked rows.
                                    mFullBuyList.add(mFullBuyList.size(), myItem);
                                    addBuyItem(4, 0);
                                }
                            }
                            mFullView.onBuyDataSetChanged();
                        }
                    } else if (item.getGoodsId() == FULL_PAGE_BLACK_G_ID) {
                        GoodsItem myItem = null;
                        for (GoodsItem goodsItem : mFulAllList) {
                            if (goodsItem.getGoodsId() == FULL_PAGE_BLACK_G_ID) {
                                myItem = goodsItem;
                                break;
                            }
                        }
                        // Same merge as for blue: a locked row takes the server's goId and cost,
                        // and an owned row is appended to the buy list once.
                        if (myItem != null && myItem.getGoId() != 1) {
                            myItem.setGoId(item.getGoId());
                            myItem.setCost(item.getCost());
                            mFullView.onAllDataSetChanged();
                            if (item.getGoId() != 0) {
                                boolean isHasBuy = false;
                                for (GoodsItem buyItem : mFullBuyList) {
                                    if (buyItem.getGoodsId() == FULL_PAGE_BLACK_G_ID) {
                                        isHasBuy = true;
                                        break;
                                    }
                                }
                                if (!isHasBuy) {
                                    mFullBuyList.add(mFullBuyList.size(), myItem);
                                    addBuyItem(4, 0);
                                }
                            }
                            mFullView.onBuyDataSetChanged();
                        }
                    }
                }

                // 未解锁则移除蓝色仪表
                GoodsItem removeGoodsItem = null;
                // After the merge, a blue row that is still locked (goId 0) is taken out of the
                // list of all rows, so a locked blue dashboard is not offered at all.
                for (GoodsItem goodsItem : mFulAllList) {
                    if (goodsItem.getGoodsId() == FULL_PAGE_BLUE_G_ID) {
                        removeGoodsItem = goodsItem;
                        break;
                    }
                }
                if (removeGoodsItem != null && removeGoodsItem.getGoId() == 0) {
                    mFulAllList.remove(removeGoodsItem);
                    mFullView.onAllDataSetChanged();
                }
            }
        });
    }

    /**
     * Tab clicks only move the pager. The tab highlight follows in onPageSelected, so swiping and
     * tapping update the tabs in the same way.
     */
    @Override
    public void onClick(View v) {
        if (v == mTemplateTextView) {
            mViewPager.setCurrentItem(0);
        } else if (v == mCustomTextView) {
            mViewPager.setCurrentItem(1);
        } else if (v == mFullTextView) {
            mViewPager.setCurrentItem(2);
        } else if (v == mBackImageButton) {
            // The back button does nothing while no listener is set.
            if (mOnAddClickListener != null) {
                mOnAddClickListener.onBackClick(OnAddClickListener.TYPE.TYPE_PAGE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps exactly one tab selected, the one for the page now shown.
     */
    @Override
    public void onPageSelected(int position) {
        mTemplateTextView.setSelected(position == 0);
        mCustomTextView.setSelected(position == 1);
        mFullTextView.setSelected(position == 2);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The grid's position indexes the same list its adapter was built from, and the chosen
     * US_HUD_PAGE is passed on unchanged. Clicks are ignored while no listener is set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mTemplatePageView.mGridView) {
            if (mOnAddClickListener == null) return;
            mOnAddClickListener.onAddPageClick(mTemplatePageDatas.get(position));
        } else if (parent == mCustomPageView.mGridView) {
            if (mOnAddClickListener == null) return;
            mOnAddClickListener.onAddPageClick(customPageDatas.get(position));
        }
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }

    /**
     * Wraps one inflated grid layout. Both the template and the custom tab use it with different
     * adapters, and onItemClick compares against its mGridView field.
     */
    private class PageView {

        View mMainView = null;
        GridView mGridView = null;

        PageView(Context context, BaseAdapter adapter) {
            mMainView = View.inflate(context, R.layout.setting_driving_hud_page_setting, null);
            mGridView = (GridView) mMainView.findViewById(R.id.setting_driving_hud_page_setting_gv);
            mGridView.setAdapter(adapter);
        }

        void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            mGridView.setOnItemClickListener(listener);
        }

    }

    /**
     * Rejects the page if any of its items is already placed on a configured page, showing a toast
     * and stopping at the first repeat.
     */
    private void checkAddFullPage(US_HUD_PAGE page) {
        for (US_HUD_ITEM item : page.getUS_HUD_ITEMs()) {
            boolean isRepeatItem = isItemSet(item.getTYPE(), item.getID());
            if (isRepeatItem) {
                MessageHelper.showToast("该全屏仪表已添加");
                return;
            }
        }
        // Counts configured pages that hold at least one type-4 item. The break counts each page
        // once, however many type-4 items it has. With three such pages fullCount is 3, so the add
        // is refused.
        int fullCount = 0;
        for (US_HUD_PAGE addPage : mHudSetting.getUS_HUD_PAGEs()) {
            for (US_HUD_ITEM item : addPage.getUS_HUD_ITEMs()) {
                if (item.getTYPE() == 4) {
                    fullCount++;
                    break;
                }
            }
        }
        if (fullCount >= 3) {
            MessageHelper.showToast("全屏仪表最多只能添加" + fullCount + "屏");
            return;
        }
        if (mOnAddClickListener != null) {
            mOnAddClickListener.onAddPageClick(page);
        }
    }

    /**
     * Maps an unlocked row's goods id to a freshly built full-screen page. An unknown id shows a
     * not-yet-available toast and adds nothing.
     */
    private void addFullPage(GoodsItem goodsItem) {
        US_HUD_PAGE page = null;
        switch (goodsItem.getGoodsId()) {
            case FULL_PAGE_TIRE_G_ID:
                page = HudPageFactory.createTirePressurePage();
                break;
            case FULL_PAGE_RED_G_ID:
                page = HudPageFactory.createSpringFestivalPage();
                break;
            case FULL_PAGE_BLACK_G_ID:
                page = HudPageFactory.createDashboardPage();
                break;
            case FULL_PAGE_BLUE_G_ID:
                page = HudPageFactory.createTechPage();
                break;
            default:
                MessageHelper.showToast("该仪表未开放，敬请期待");
                return;
        }
        checkAddFullPage(page);
    }

    private void buyFullPage(final GoodsItem goodsItem) {
        // The DialogTaskListener is given the submitting string, and the server call carries the
        // user id and the goods id.
        new BuyGoodsTask(UserHelper.getUserId(), goodsItem.getGoodsId()).start(new DialogTaskListener(_getContext(), R.string.common_submiting) {

            @Override
            public void onSucceed(Object result) {
                // A result code of 0 picks the already-unlocked message and any other code the
                // success message. Both cases then mark the row unlocked.
                int code = (Integer) result;
                MessageHelper.showToast(code == 0 ? "您已经解锁过该仪表，无需再次解锁" : "解锁成功！");
                goodsItem.setGoId(1);
                mFullView.onAllDataSetChanged();
                // Purchased rows go to the front of the buy list, while rows merged in loadGoods
                // are appended at the end.
                mFullBuyList.add(0, goodsItem);
                mFullView.onBuyDataSetChanged();

                // 添加到使用仪表
                switch (goodsItem.getGoodsId()) {
                    // Black is recorded as item (4, 2) and blue as item (4, 0). Other goods ids
                    // are not recorded here.
                    case FULL_PAGE_BLACK_G_ID:
                        addBuyItem(4, 2);
                        break;
                    case FULL_PAGE_BLUE_G_ID:
                        addBuyItem(4, 0);
                        break;
                }
            }

        });
    }

    /**
     * Second-level view for the full-screen tab: two lists over the shared row lists, with two
     * text tabs that switch which list is visible.
     */
    private class FullView implements View.OnClickListener {

        private Context mContext = null;
        LinearLayout mMainLayout = null;
        private TextView mAllTextView = null;
        private TextView mBuyTextView = null;

        private ListView mAllListView = null;
        private FullPageListAdapter mAllListAdapter = null;
        private List<GoodsItem> mAllList = null;
        private ListView mBuyListView = null;
        private FullPageListAdapter mBuyListAdapter = null;
        private List<GoodsItem> mBuyList = null;

        /**
         * The adapters are built before initView attaches them. onClick(mAllTextView) must come
         * after initView because it uses the views that initView looks up, and it makes the list
         * of all rows the visible one at start.
         */
        FullView(Context context, List<GoodsItem> allList, List<GoodsItem> buyList) {
            mContext = context;
            mAllList = allList;
            mBuyList = buyList;
            mAllListAdapter = new FullPageListAdapter(mContext, mAllList);
            mBuyListAdapter = new FullPageListAdapter(mContext, mBuyList);
            initView();
            onClick(mAllTextView);
        }

        private void initView() {
            mMainLayout = (LinearLayout) View.inflate(mContext, R.layout.setting_driving_hud_page_setting_full, null);
            mAllTextView = (TextView) mMainLayout.findViewById(R.id.setting_driving_hud_page_setting_full_all_tv);
            mBuyTextView = (TextView) mMainLayout.findViewById(R.id.setting_driving_hud_page_setting_full_buy_tv);
            mAllListView = (ListView) mMainLayout.findViewById(R.id.setting_driving_hud_page_setting_full_all_lv);
            mBuyListView = (ListView) mMainLayout.findViewById(R.id.setting_driving_hud_page_setting_full_buy_lv);
            mAllListView.setAdapter(mAllListAdapter);
            mBuyListView.setAdapter(mBuyListAdapter);
            mAllTextView.setOnClickListener(this);
            mBuyTextView.setOnClickListener(this);
        }

        /**
         * The only ways the outer class refreshes the lists after it changes mFulAllList or
         * mFullBuyList in place.
         */
        private void onAllDataSetChanged() {
            mAllListAdapter.notifyDataSetChanged();
        }

        private void onBuyDataSetChanged() {
            mBuyListAdapter.notifyDataSetChanged();
        }

        private class FullPageListAdapter extends BaseCommonAdapter<GoodsItem> {

            FullPageListAdapter(Context context, List<GoodsItem> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * One row view. Clicking the row either adds the dashboard or starts unlocking it,
             * while clicking the thumbnail only opens a preview.
             */
            private class ListItemView extends BaseCommonItemView implements View.OnClickListener {

                private ImageView mThumbnailImageView = null;
                private TextView mStatusTextView = null;
                private TextView mTitleTextView = null;
                private TextView mContentTextView = null;

                private GoodsItem item = null;

                ListItemView() {
                    super(R.layout.setting_driving_hud_page_setting_full_item);
                    initView();
                }

                private void initView() {
                    mThumbnailImageView = (ImageView) findViewById(R.id.setting_driving_hud_page_setting_full_item_thumbnail_iv);
                    mStatusTextView = (TextView) findViewById(R.id.setting_driving_hud_page_setting_full_item_status_tv);
                    mTitleTextView = (TextView) findViewById(R.id.setting_driving_hud_page_setting_full_item_title_tv);
                    mContentTextView = (TextView) findViewById(R.id.setting_driving_hud_page_setting_full_item_content_tv);
                    // Both the whole row and the thumbnail report here, and onClick tells them
                    // apart by view reference.
                    getView().setOnClickListener(this);
                    mThumbnailImageView.setOnClickListener(this);
                }

                @Override
                public void setData(GoodsItem item, int position) {
                    // Keeps the bound row so that click handlers act on the item shown at the time
                    // of the click.
                    this.item = item;

                    // Status text: an unlocked label when goId is non-zero, otherwise a
                    // free-unlock label for cost 0, otherwise the cost followed by the coin unit.
                    // For example, a locked blue row with cost 100 shows "100优币".
                    mStatusTextView.setText(item.getGoId() != 0 ? "已解锁" : (item.getCost() == 0 ? "免费解锁" : (item.getCost() + "优币")));
                    switch (item.getGoodsId()) {
                        case FULL_PAGE_TIRE_G_ID:
                            mThumbnailImageView.setImageResource(R.drawable.setting_driving_hud_page_setting_full_tire_new);
                            mTitleTextView.setText("胎压仪表");
                            mContentTextView.setText("显示项：各轮胎的胎压、温度。\n当某个轮胎胎压或温度出现异常时，进行对应的提醒");
                            break;
                        case FULL_PAGE_RED_G_ID:
                            mThumbnailImageView.setImageResource(R.drawable.setting_driving_hud_page_setting_full_red);
                            mTitleTextView.setText("春节红仪表");
                            mContentTextView.setText("\n显示项：速度、水温、转速、当前时间、驾驶时长、里程、瞬时油耗、平均油耗。");
                            break;
                        case FULL_PAGE_BLACK_G_ID:
                            mThumbnailImageView.setImageResource(R.drawable.setting_driving_hud_page_setting_full_black);
                            mTitleTextView.setText("酷黑仪表");
                            mContentTextView.setText("显示项：速度、转速、瞬时油耗、水温、当前时间、里程、平均速度、驾驶时长、剩余油量(部分支持)、GPS方向、油耗、平均油耗。");
                            break;
                        case FULL_PAGE_BLUE_G_ID:
                            mThumbnailImageView.setImageResource(R.drawable.setting_driving_hud_page_setting_full_blue);
                            mTitleTextView.setText("炫蓝科技仪表");
                            mContentTextView.setText("显示项：水温、转速、瞬时油耗、速度、里程、加速踏板(部分支持)或GPS方向、涡轮增压进气压力(部分支持)或功率。");
                            break;
                        default:
                            // An unknown goods id keeps whatever image and text the row had
                            // before, and only a toast is shown.
                            MessageHelper.showToast("请下载最新版本app");
                            break;
                    }
                }

                @Override
                public void onClick(View v) {
                    // The final copy lets the dialog callbacks below use the row that was clicked.
                    final GoodsItem item = this.item;
                    if (v == getView()) {
                        // A non-zero goId means the dashboard is unlocked, so it goes straight to
                        // the add checks.
                        if (item.getGoId() != 0) {
                            addFullPage(item);
                        } else {
                            // 购买
                            SpannableString buySpan;
                            MessageHelper.ButtonCallback listener;
                            if (item.getCost() == 0) {
                                buySpan = new SpannableString("注意：全屏仪表虽然美观，但请务必注意驾驶安全！驾驶时切勿注视仪表！\n确定解锁该全屏仪表？");
                                // The red color covers the span from index 0 up to the newline, so
                                // only the safety warning sentence is red and the question after
                                // it is not.
                                buySpan.setSpan(new ForegroundColorSpan(FullView.this.mContext.getResources().getColor(R.color.common_red)), 0, "注意：全屏仪表虽然美观，但请务必注意驾驶安全！驾驶时切勿注视仪表！\n确定解锁该全屏仪表？".indexOf("\n"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                listener = new MessageHelper.ButtonCallback() {
                                    @Override
                                    public void onCallback(int buttonId) {
                                        // Button id 1 is treated as confirm, and any other id
                                        // leaves the row unchanged.
                                        if (buttonId == 1) {
                                            // Only the red dashboard unlocks for free, and it
                                            // happens locally without a server call. It is
                                            // recorded as bought item (4, 3) and placed at the
                                            // front of the buy list.
                                            if (item.getGoodsId() == FULL_PAGE_RED_G_ID) {
                                                item.setGoId(1);
                                                mFullView.onAllDataSetChanged();
                                                mFullBuyList.add(0, item);
                                                mFullView.onBuyDataSetChanged();
                                                MessageHelper.showToast("解锁成功！");
                                                addBuyItem(4, 3);
                                            } else {
                                                MessageHelper.showToast("该仪表未开放，敬请期待");
                                            }
                                        }
                                    }
                                };
                            } else {
                                // The paid prompt includes the row's current cost, which may have
                                // come from the server in loadGoods.
                                String message = "注意：全屏仪表虽然美观，但请务必注意驾驶安全！驾驶时切勿注视仪表！\n确定使用" + item.getCost() + "优币解锁该全屏仪表？";
                                buySpan = new SpannableString(message);
                                // The same coloring as in the free case: only the text before the
                                // first newline is red.
                                buySpan.setSpan(new ForegroundColorSpan(FullView.this.mContext.getResources().getColor(R.color.common_red)), 0, message.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                listener = new MessageHelper.ButtonCallback() {
                                    @Override
                                    public void onCallback(int buttonId) {
                                        if (buttonId == 1) {
                                            // Only black and blue can be bought. Other paid ids
                                            // show a not-yet-available toast.
                                            switch (item.getGoodsId()) {
                                                case FULL_PAGE_BLACK_G_ID:
                                                case FULL_PAGE_BLUE_G_ID:
                                                    buyFullPage(item);
                                                    break;
                                                default:
                                                    MessageHelper.showToast("该仪表未开放，敬请期待");
                                                    break;
                                            }

                                        }
                                    }
                                };
                            }
                            MessageHelper.showConfirmDialog(FullView.this.mContext, "解锁全屏仪表", buySpan, listener);
                        }
                    } else if (v == mThumbnailImageView) {
                        // thumbnail click
                        US_HUD_PAGE page = null;
                        // Builds the same page that addFullPage would build, but only to preview
                        // it. An unknown id returns without opening a preview.
                        switch (item.getGoodsId()) {
                            case FULL_PAGE_TIRE_G_ID:
                                page = HudPageFactory.createTirePressurePage();
                                break;
                            case FULL_PAGE_RED_G_ID:
                                page = HudPageFactory.createSpringFestivalPage();
                                break;
                            case FULL_PAGE_BLACK_G_ID:
                                page = HudPageFactory.createDashboardPage();
                                break;
                            case FULL_PAGE_BLUE_G_ID:
                                page = HudPageFactory.createTechPage();
                                break;
                            default:
                                return;
                        }
                        HudPreViewFullFragment.start(FullPageListAdapter.this.getContext(), page);
                    }
                }

            }
        }

        /**
         * Selects and shows only the list that belongs to the clicked tab and hides the other one.
         * This is also called once from the constructor to show the list of all rows.
         */
        @Override
        public void onClick(View v) {
            mAllTextView.setSelected(v == mAllTextView);
            mAllListView.setVisibility(v == mAllTextView ? View.VISIBLE : View.GONE);
            mBuyTextView.setSelected(v == mBuyTextView);
            mBuyListView.setVisibility(v == mBuyTextView ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each template page gets its own item view, built from the page data itself and not reused
     * through findView.
     */
    private class TemplatePageGridAdapter extends BaseCommonAdapter<US_HUD_PAGE> {

        TemplatePageGridAdapter(Context context, List<US_HUD_PAGE> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            // This adapter does not use findView. isInterceptFindView returns true, and
            // onInterceptFindView builds each item from its page.
            throw new RuntimeException();
        }

        @Override
        protected boolean isInterceptFindView() {
            return true;
        }

        @Override
        protected ListItemView onInterceptFindView(US_HUD_PAGE data, int position) {
            return new ListItemView(data);
        }

        private class ListItemView extends BaseCommonItemView {

            private LinearLayout mLayout = null;
            private CustomHudGridFrameLayout mCustomHudGridFrameLayout;
            private TextView mTitleTextView = null;

            /**
             * Renders a live miniature of the page: a grid frame for the page, with one item view
             * per page item, each zoomed to half size.
             */
            ListItemView(US_HUD_PAGE page) {
                super(R.layout.setting_driving_hud_page_setting_template_item);
                mLayout = (LinearLayout) findViewById(R.id.setting_driving_hud_page_setting_template_item_ll);
                mTitleTextView = (TextView) findViewById(R.id.setting_driving_hud_page_setting_template_item_title_tv);
                mCustomHudGridFrameLayout = new CustomHudGridFrameLayout(_getContext(), page);
                mCustomHudGridFrameLayout.setShowGrid(true);
                mLayout.addView(mCustomHudGridFrameLayout);
                final List<View> children = new ArrayList<>();
                for (US_HUD_ITEM item : page.getUS_HUD_ITEMs()) {
                    View v = ItemViewHelp.createItemView(_getContext(), page, item, null);
                    ItemViewHelp.onItemViewZoom(v, 0.5f);
                    children.add(v);
                }
                // The children are added after the frame is posted. While postAddAllView returns
                // false, the attempt is repeated every 100 ms, and the retries stop once the
                // activity is finishing.
                mCustomHudGridFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isFinishing()) return;
                        if (!mCustomHudGridFrameLayout.postAddAllView(children)) {
                            mCustomHudGridFrameLayout.postDelayed(this, 100);
                        }
                    }
                });
            }

            @Override
            public void setData(US_HUD_PAGE data, int position) {
                // The title shows rows before columns. For example, a page with R_H 2 and C_W 3
                // shows "title(2X3)".
                mTitleTextView.setText(data.getTITLE() + "(" + data.getR_H() + "X" + data.getC_W() + ")");
            }

        }

    }

    /**
     * Blank grid pages: each row draws an empty grid of the page's size and no items.
     */
    private class CustomPageGridAdapter extends BaseCommonAdapter<US_HUD_PAGE> {

        CustomPageGridAdapter(Context context, List<US_HUD_PAGE> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView {

            private DrivingGridLayout mLayout = null;
            private TextView mTitleTextView = null;

            ListItemView() {
                super(R.layout.setting_driving_hud_page_setting_custom_item);
                initView();
            }

            private void initView() {
                mLayout = (DrivingGridLayout) findViewById(R.id.setting_driving_hud_page_setting_custom_item_ll);
                mTitleTextView = (TextView) findViewById(R.id.setting_driving_hud_page_setting_custom_item_title_tv);
            }

            @Override
            public void setData(US_HUD_PAGE data, int position) {
                // setGridSize takes columns first (C_W) and then rows (R_H), while the title below
                // lists rows first.
                mLayout.setGridSize(data.getC_W(), data.getR_H());
                mTitleTextView.setText(data.getTITLE() + "(" + data.getR_H() + "X" + data.getC_W() + ")");
            }

        }

    }

}
