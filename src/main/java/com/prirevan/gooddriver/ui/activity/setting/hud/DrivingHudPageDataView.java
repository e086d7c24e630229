/*
 * Edits the HUD pages by keeping a list of page data in step with one grid view per page, a strip
 * of thumbnails and an add-page placeholder that sits after the last page. The page list is the
 * same object the HUD setting returns, so adding, removing or editing a page here changes the
 * setting directly. Pages are added through addPageView, which appends data and views together, so
 * index i names the same page in the data list, the view list and both containers. Removal uses
 * that shared index in all four. The current page index is stored in the setting and clamped each
 * time it is read. refresh then redraws the type buttons, the title field, page visibility and the
 * map view.
 */
package com.prirevan.gooddriver.ui.activity.setting.hud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.HudPageFactory;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.ui.dialog.HudColorDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.hud.DrivingHudItemRoadView;
import com.prirevan.gooddriver.ui.view.hud.DrivingHudItemTireView;
import com.prirevan.gooddriver.ui.view.hud.ItemViewHelp;

import java.util.ArrayList;
import java.util.List;

public abstract class DrivingHudPageDataView implements CustomHudGridFrameLayout.OnDragListener
{
    /**
     * Called from the constructor to read the device type, so it must already work while this
     * object is being built; onResetDefault also uses it to choose the default pages.
     */
    protected abstract USER_VEHICLE getVehicle();

    private Activity mContext = null;

    /**
     * Parallel to mPageDatas: mViews.get(i) is the grid built for mPageDatas.get(i).
     */
    private List<CustomHudGridFrameLayout> mViews = null;//视图列表

    /**
     * Holds the setting's own list, so changes here are changes to the saved setting.
     */
    private final List<US_HUD_PAGE> mPageDatas;//数据列表

    private FrameLayout mPageFrameLayout = null;

    private LinearLayout mPageThumbnailLinearLayout = null;

    private EditText mTitleEditText = null;

    private TextView[] mTypeTextViews = null;

    private LinearLayout mTypeSpeedLinearLayout = null;

    private EditText mTypeSpeedEditText = null;

    private View mDeleteView = null;

    private View mNaviMapView = null;

    private View mNaviMapLineView = null;

    public DrivingHudPageDataView(Activity context, IndexSettingView indexSettingView)
    {
        mContext = context;

        mHudSetting = indexSettingView.getHudSetting();
        mPageDatas = mHudSetting.getUS_HUD_PAGEs();

        mViews = new ArrayList<>();

        mPageFrameLayout = indexSettingView.getPageFrameLayout();
        mPageThumbnailLinearLayout = indexSettingView.getPageThumbnailLinearLayout();

        mTitleEditText = indexSettingView.getTitleEditText();

        mTypeTextViews = indexSettingView.getTypeTextViews();
        mTypeSpeedLinearLayout = indexSettingView.getTypeSpeedLinearLayout();
        mTypeSpeedEditText = indexSettingView.getTypeSpeedEditText();

        mDeleteView = indexSettingView.getDeleteImageButton();

        mNaviMapView = indexSettingView.getNaviMapView();
        mNaviMapLineView = indexSettingView.getNaviMapLineView();

        // 添加页View
        mAddPageFrameLayout = CustomHudGridFrameLayout.getAddPageFrameLayout(context);
        // The placeholder is added before any page, and addPageView takes it out and puts it back
        // so it stays after the last page.
        mAddPageFrameLayout.setShowThumbnail(true);

        mPageFrameLayout.addView(mAddPageFrameLayout);

        View addThumbnailLinearLayout = mAddPageFrameLayout.getThumbnailLinearLayout();
        mPageThumbnailLinearLayout.addView(addThumbnailLinearLayout);

        int deviceType = DeviceTypes.getDeviceType(getVehicle().getDEVICE());

        int maxSize = mHudSetting.getMAX_SIZE();
        // Devices with flag B get one more page than MAX_SIZE, so a MAX_SIZE of 4 allows 5 pages.
        final int MAX_PAGE = DeviceTypes.isTypeWithFlagB(deviceType) ? maxSize + 1 : maxSize;
        addThumbnailLinearLayout.setOnClickListener(new OnAddPageClickListener(MAX_PAGE));

        // 给车速输入框赋值
        int speed = mHudSetting.getSPEED();
        // A speed of 0 is shown as an empty field, and the speed watcher turns an empty field back
        // into 0.
        mTypeSpeedEditText.setText(speed != 0 ? speed + "" : "");

        // Listeners are attached before the pages are built, so the title set during the first
        // refresh passes through the title watcher, which writes the same title back to the
        // current page.
        initListener();

        createPageViews();
    }

    private class OnAddPageClickListener implements View.OnClickListener
    {
        private final int MAX_PAGE;

        OnAddPageClickListener(int max)
        {
            MAX_PAGE = max;
        }

        @Override
        public void onClick(View v)
        {
            // The limit counts every page, navigation page included. The toast shows the current
            // count, which equals the limit when the list is exactly full.
            if (mPageDatas.size() >= MAX_PAGE)
            {
                MessageHelper.showToast("最多只能添加" + mPageDatas.size() + "屏");
                return;
            }
            // No page is created here; onAddPageView is the entry that inserts the new page.
            if (mOnAddClickListener != null) mOnAddClickListener.onAddClick(OnAddClickListener.TYPE.TYPE_PAGE);
        }
    }

    private class OnThumbnailClickListener implements View.OnClickListener
    {
        private US_HUD_PAGE pageData = null;

        OnThumbnailClickListener(US_HUD_PAGE data)
        {
            pageData = data;
        }

        @Override
        public void onClick(View v)
        {
            if (v.isSelected()) return;
            // The index is looked up at click time because removing a page shifts the positions of
            // the pages after it.
            int index = mPageDatas.indexOf(pageData);
            setCurrentPage(index);
            refresh(index);
        }
    }

    private class OnThumbnailLongClickListener implements View.OnLongClickListener
    {
        private US_HUD_PAGE pageData = null;

        OnThumbnailLongClickListener(US_HUD_PAGE data)
        {
            pageData = data;
        }

        @Override
        public boolean onLongClick(View v)
        {
            // The navigation page cannot be deleted, and deletion is also refused when exactly two
            // pages are left.
            if (pageData.isNaviPage())
            {
                MessageHelper.showToast("智能导航屏不能删除");
            }
            else if (mPageDatas.size() == 2)
            {
                MessageHelper.showToast("智能仪表最后一屏无法删除");
            }
           else
            {
                MessageHelper.showConfirmDialog(_getContext(), "删除", "确定删除该屏？", new MessageHelper.ButtonCallback()
                {
                    @Override
                    public void onCallback(int id)
                    {
                        // Button id 1 confirms the delete; any other id leaves the page in place.
                        if (id == 1) removePageView(pageData);
                    }
                });

            }
            // Returning true consumes the long press, so the click listener does not also switch
            // the shown page.
            return true;
        }
    }

    private class OnTypeClickListener implements View.OnClickListener
    {
        /**
         * One-based position of the type button (initListener passes i + 1); a page whose TYPE is
         * 0 has no type.
         */
        private int type = 0;//显示类型

        OnTypeClickListener(int t)
        {
            type = t;
        }

        @Override
        public void onClick(View v)
        {
            if (type == 5) return;

            CustomHudGridFrameLayout view = getCurrentView();
            US_HUD_PAGE pageData = view.getPageData();
            // The navigation page's type cannot be changed.
            if (pageData.isNaviPage()) return;

            TextView textView = (TextView) v;

            int theType = pageData.getTYPE();
            // refreshType marks a button selected when any page owns its type, so this branch
            // either toggles the type off or moves it to the current page.
            if (textView.isSelected())
            {
                if (theType == type)
                {
                    pageData.setTYPE(0);
                }
                else
                {
                    // Types are exclusive across pages: if page 1 owns type 2 and the current page
                    // picks 2, page 1 drops to 0 first.
                    for (US_HUD_PAGE _data : mPageDatas)
                    {
                        if (_data.getTYPE() == type) _data.setTYPE(0);
                    }
                    pageData.setTYPE(type);
                }
            }
            else
            {
                pageData.setTYPE(type);
            }

            int index = getCurrentPage();
            // Passing true lets a fresh pick of type 4 open the keyboard on the speed field.
            refreshType(index, true);
            refreshTitle(index);
        }
    }

    private Context _getContext()
    {
        return mContext;
    }

    private void addPageView(US_HUD_PAGE data)
    {
        final boolean isTpms = data.isFullPageTire();
        final boolean isNmi = data.isNaviPage();
        if (isNmi)
        {
            // For the navigation page, an R_H of 2 hides the map line and any other value shows
            // it.
            mNaviMapLineView.setVisibility(data.getR_H() == 2 ? View.GONE : View.VISIBLE);
        }

        // The placeholder is removed here and added again below, so it ends up after the new page.
        mPageFrameLayout.removeView(mAddPageFrameLayout);
        mPageThumbnailLinearLayout.removeView(mAddPageFrameLayout.getThumbnailLinearLayout());

        // The data is appended here, so callers must not add it to mPageDatas beforehand.
        mPageDatas.add(data);//每添加一屏， mPageDatas.size+1
        final CustomHudGridFrameLayout frameLayout = new CustomHudGridFrameLayout(_getContext(), data);
        mViews.add(frameLayout);
        frameLayout.setOnDragListener(this);
        frameLayout.setDraggable(true);
        frameLayout.setShowGrid(true);
        frameLayout.setShowThumbnail(true);
        frameLayout.setDeleteView(mDeleteView);

        mPageFrameLayout.addView(frameLayout);

        View thumbnailLinearLayout = frameLayout.getThumbnailLinearLayout();
        thumbnailLinearLayout.setOnClickListener(new OnThumbnailClickListener(data));
        thumbnailLinearLayout.setOnLongClickListener(new OnThumbnailLongClickListener(data));

        mPageThumbnailLinearLayout.addView(thumbnailLinearLayout);

        // 添加子View
        final List<View> ITEMS = new ArrayList<>();
        List<US_HUD_ITEM> ITEM_DATAS = data.getUS_HUD_ITEMs();
        for (US_HUD_ITEM item : ITEM_DATAS)
        {
            View view = ItemViewHelp.createItemView(_getContext(), data, item, null);
            // Full tire pages shrink items to 0.25, the navigation page to 0.5 and other pages to
            // 0.8.
            float zoom = isTpms ? 0.25F : (isNmi ? 0.5F : 0.8F);
            ItemViewHelp.onItemViewZoom(view, zoom);
            ITEMS.add(view);
        }

        // Item views are handed over after the frame is posted. postAddAllView returning false
        // reschedules the attempt every 100 ms until it succeeds, and the loop stops once the
        // activity is finishing.
        frameLayout.post(new Runnable()
        {

            @Override
            public void run()
            {
                if (mContext.isFinishing()) return;
                if (frameLayout.postAddAllView(ITEMS)) return;
                frameLayout.postDelayed(this, 100);
            }
        });

        //添加了一屏，同时将添加屏移到末尾
        mPageFrameLayout.addView(mAddPageFrameLayout);
        mPageThumbnailLinearLayout.addView(mAddPageFrameLayout.getThumbnailLinearLayout());
    }

    private void createPageViews()
    {
        // The pages are copied and the list cleared because addPageView appends each page back;
        // without the clear every page would appear twice.
        final List<US_HUD_PAGE> TEMP_DATAS = new ArrayList<>();
        TEMP_DATAS.addAll(mPageDatas);
        mPageDatas.clear();
        for (US_HUD_PAGE data : TEMP_DATAS)
        {
            addPageView(data);
        }

        refresh(getCurrentPage());
    }

    private CustomHudGridFrameLayout mAddPageFrameLayout = null;

    private void removePageView(int index)
    {
        // Works only while the four collections share indices; the placeholder after them is not
        // touched.
        mPageThumbnailLinearLayout.removeViewAt(index);
        mPageFrameLayout.removeViewAt(index);
        mViews.remove(index);
        mPageDatas.remove(index);
    }

    private boolean removePageView(US_HUD_PAGE data)
    {
        int index = mPageDatas.indexOf(data);
        if (index == -1) return false;
        int shown = getCurrentPage();
        removePageView(index);
        // Keeps the same page on screen: while showing page 3, removing page 1 stores 2.
        if (index < shown) setCurrentPage(shown - 1);

        // Read back through the clamp. With 3 pages showing the last one (2), deleting it leaves 2
        // stored, which reads as 1 and is stored again.
        index = getCurrentPage();
        setCurrentPage(index);
        refresh(index);
        return true;
    }

    // 拖拽调用
    @Override
    public void onDragStop(CustomHudGridFrameLayout view, View childView, Rect from, boolean isSq)
    {
    }

    //刷新界面
    private void refresh(int currentPage)
    {
        refreshType(currentPage, false);
        refreshTitle(currentPage);
        refreshPage(currentPage);

        // The map view is shown only for page 0, where onResetDefault puts the navigation page.
        mNaviMapView.setVisibility(currentPage == 0 ? View.VISIBLE : View.GONE);
    }

    //显示当前页，其他页隐藏
    private void refreshPage(int currentPage)
    {
        // setVISIBILITY takes these 1 and 0 flags, not the View visibility constants.
        final int VISIBLE = 1;
        final int INVISIBLE = 0;
        final int SIZE = mPageDatas.size();

        for (int i = 0; i < SIZE; i++)
        {
            int value = (i == currentPage) ? VISIBLE : INVISIBLE;
            mViews.get(i).setVISIBILITY(value);
        }
    }

    //更新标题
    private void refreshTitle(int currentPage)
    {
        // -1 comes from getCurrentPage only when there are no pages.
        if (currentPage == -1)
        {
            mTitleEditText.setText("");
            mTitleEditText.setEnabled(true);
        }
        else
        {
            // Every thumbnail title is set again, not only the one for the current page.
            for (CustomHudGridFrameLayout view : mViews)
                view.setThumbnailTitle(view.getPageData().getTITLE());

            US_HUD_PAGE data = mPageDatas.get(currentPage);
            String title = data.getTITLE();
            // setText fires the title watcher, which stores this same title back into the current
            // page.
            mTitleEditText.setText(title);
            // The navigation page's title is not editable.
            mTitleEditText.setEnabled(!data.isNaviPage());
        }
    }

    //刷新类型的选中状态，已被其他页占用的类型显示该页标题
    private void refreshType(int currentPage, boolean isGoSpeed)
    {
        // 遍历全部类型
        for (TextView view : mTypeTextViews)
        {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            view.setText("");
            view.setSelected(false);
        }
        // The speed field is hidden by default and shown again below only when the current page
        // owns type 4.
        mTypeSpeedLinearLayout.setVisibility(View.GONE);

        if (currentPage == -1) return;

        US_HUD_PAGE currentPageData = mPageDatas.get(currentPage);

        for (US_HUD_PAGE data : mPageDatas)
        {
            int type = data.getTYPE();
            if (type == 0) continue;

            // Type k maps to button k - 1, so a TYPE must stay within the number of type buttons.
            mTypeTextViews[type - 1].setSelected(true);

            if (currentPageData != data)
            {
                // A type owned by another page shows that page's title on its button instead of a
                // check mark.
                mTypeTextViews[type - 1].setText(data.getTITLE());
                continue;
            }

            int resId = R.drawable.common_select_done_white_small;
            // Only the current page's own type gets the check mark.
            mTypeTextViews[type - 1].setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);

            if (type == 4)
            {
                mTypeSpeedLinearLayout.setVisibility(View.VISIBLE);
                // The keyboard opens only when the user picked the type, not on plain refreshes.
                if (isGoSpeed) KeyboardHelper.showKeyboard(mTypeSpeedEditText);
            }
        }
    }

    private void setCurrentPage(int index)
    {
        mHudSetting.setCURRENT_PAGE(index);
    }

    private int getCurrentPage()
    {
        int index = mHudSetting.getCURRENT_PAGE();

        // Clamps into the valid range: a stored -1 gives 0, and a stored 5 with 3 pages gives 2.
        // With no pages max is -1, so the result is -1.
        if (index < 0) index = 0;

        int max = mPageDatas.size() - 1;

        return index > max ? max : index;
    }

    public CustomHudGridFrameLayout getCurrentView()
    {
        int currentPage = getCurrentPage();
        // Returns null only when there are no pages.
        if (currentPage != -1) return mViews.get(currentPage);
        return null;
    }

    private HudColorDialog mHudColorDialog = null;

    private void initColorDialog()
    {
        // A single dialog is created on first use and reused afterwards.
        if (mHudColorDialog == null)
        {
            mHudColorDialog = new HudColorDialog(_getContext());
            mHudColorDialog.setOnColorClickListener(new HudColorDialog.OnColorClickListener()
            {
                @Override
                public void onColorClick(int color, Object extra)
                {
                    // extra is the child view that onChildClick passed to showDialog.
                    ItemViewHelp.onItemColorChanged((View) extra, color);
                    getCurrentView().updateView();
                }
            });
        }
    }

    private OnAddClickListener mOnAddClickListener = null;

    public void setOnAddClickListener(OnAddClickListener l)
    {
        mOnAddClickListener = l;
    }

    private US_HUD_SETTING mHudSetting = null;

    private void initListener()
    {
        mTitleEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String title = mTitleEditText.getText().toString();
                int currentPage = getCurrentPage();
                // The typed title goes to whichever page is currently shown.
                if (currentPage != -1)
                {
                    CustomHudGridFrameLayout view = mViews.get(currentPage);
                    view.getPageData().setTITLE(title);
                    view.setThumbnailTitle(title);
                }
            }
        });

        final int LEN = mTypeTextViews.length;
        for (int i = 0; i < LEN; i++)
        {
            mTypeTextViews[i].setOnClickListener(new OnTypeClickListener(i + 1));
        }

        mTypeSpeedEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String value = mTypeSpeedEditText.getText().toString();

                if (value.equals(""))
                {
                    // An empty field stores 0, matching how the constructor shows a speed of 0.
                    mHudSetting.setSPEED(0);
                }
                else
                {
                    // Any non-empty text is parsed as a whole number.
                    int speed = Integer.parseInt(value);
                    mHudSetting.setSPEED(speed);
                }
            }
        });
    }

    public void onAddPageView(US_HUD_PAGE data)
    {
        // The new page keeps its type only if no existing page has it: with existing types 0 and
        // 2, a new page of type 2 drops to 0.
        for (US_HUD_PAGE _data : mPageDatas)
        {
            if (data.getTYPE() == _data.getTYPE())
            {
                data.setTYPE(0);
                break;
            }
        }
        addPageView(data);

        // The new page is last, so it becomes the shown page.
        setCurrentPage(mPageDatas.size() - 1);
        refresh(mPageDatas.size() - 1);
    }

    // 点击触发调用，胎压项不弹出颜色选择
    @Override
    public void onChildClick(CustomHudGridFrameLayout main, View child)
    {
        if (child != null)
        {
            Object tag = child.getTag();
            // The child's tag holds the item view. Tire items open no color dialog.
            if (!(tag instanceof DrivingHudItemTireView))
            {
                boolean isRoad = tag instanceof DrivingHudItemRoadView;
                initColorDialog();
                mHudColorDialog.showDialog(child);
            }
        }
        else
        {
            // A null child is treated as a request to add an item, which is passed on to the add
            // listener.
            mOnAddClickListener.onAddClick(OnAddClickListener.TYPE.TYPE_ITEM);

            getCurrentView().updateView();
        }
    }

    // 长按触发调用
    @Override
    public void onChildLongClick(CustomHudGridFrameLayout main, View child)
    {

    }

    void onResetDefault()
    {
        // Removing index 0 repeatedly clears the data and views, and leaves the placeholder as the
        // only child.
        while (!mPageDatas.isEmpty())
        {
            removePageView(0);
        }

        // The navigation page goes first, followed by the device type's tire-pressure defaults.
        mPageDatas.add(HudPageFactory.createNavigationPage());

        List<US_HUD_PAGE> defaultPageDatas = HudPageFactory.getPagesWithTirePressure(DeviceTypes.getDeviceType(getVehicle().getDEVICE()));
        mPageDatas.addAll(defaultPageDatas);

        // The new pages were put straight into the list, so createPageViews rebuilds their views.
        // The stored current page is left as is and is clamped when read.
        createPageViews();
    }
}
