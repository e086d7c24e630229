/*
 * Keeps a list of HUD page data in step with three parallel view collections: page frames in a
 * FrameLayout, their thumbnails in a LinearLayout, and the mViews list. Index i of mPageDatas
 * matches mViews index i and child i of both layouts, while an "add page" frame and its thumbnail
 * are always kept as the last child of each layout. The shown page index is stored in the setting
 * object and clamped on every read; refresh then updates the type buttons, the title field and
 * which page frame is visible. Title, type and speed edits write straight into the page and
 * setting objects, while adding pages and items is handed to an OnAddClickListener, and the host
 * later calls onAddPageView.
 */
package com.prirevan.gooddriver.main.view.hud.setting;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudPages;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.main.view.hud.item.ItemViewHelp;
import com.prirevan.gooddriver.main.view.popwindow.Popwindow4DrivingHudColor;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;

import java.util.ArrayList;

/**
 * 驾车HUD数据
 */
public class DrivingHudPageDataView implements CustomHudGridFrameLayout.OnDragListener {

    private Context mContext = null;

    /**
     * Page frames in the same order as mPageDatas; positions from getCurrentPage index both lists.
     */
    ArrayList<CustomHudGridFrameLayout> mViews = null;
    private FrameLayout mPageFrameLayout = null;
    private HorizontalScrollView mHorizontalScrollView = null;
    private LinearLayout mPageThumbnailLinearLayout = null;
    EditText mTitleEditText = null;
    private TextView[] mTypeTextViews = null;
    private LinearLayout mTypeSpeedLinearLayout = null;
    EditText mTypeSpeedEditText = null;
    private View mDeleteView = null;
    private OnAddClickListener mOnAddClickListener = null;
    private CustomHudGridFrameLayout mAddPageFrameLayout = null;
    private Popwindow4DrivingHudColor mPopwindow4DrivingHudColor = null;

    US_HUD_SETTING mUS_HUD_SETTING = null;
    /**
     * Page list read from the setting; all additions and removals of pages go through this list so
     * that indexes stay aligned with mViews.
     */
    private final java.util.List<US_HUD_PAGE> mPageDatas;

    public DrivingHudPageDataView(IndexSettingView view) {
        mContext = view.mSettingDrivingHudActivity;

        mUS_HUD_SETTING = view.getUS_HUD_SETTING();
        mPageDatas = mUS_HUD_SETTING.getUS_HUD_PAGEs();

        mViews = new ArrayList<CustomHudGridFrameLayout>();

        mPageFrameLayout = view.getPageFrameLayout();
        mPageThumbnailLinearLayout = view.getPageThumbnailLinearLayout();
        mHorizontalScrollView = view.getHorizontalScrollView();
        mTitleEditText = view.getTitleEditText();
        mTypeTextViews = view.getTypeTextViews();
        mTypeSpeedLinearLayout = view.getTypeSpeedLinearLayout();
        mTypeSpeedEditText = view.getTypeSpeedEditText();
        mDeleteView = view.getDeleteImageButton();

        // The add-page frame is added before any real page, and addPageView keeps moving it to the
        // end.
        mAddPageFrameLayout = CustomHudGridFrameLayout.getAddPageFrameLayout(mContext);
        mAddPageFrameLayout.setShowThumbnail(true);
        mPageFrameLayout.addView(mAddPageFrameLayout);
        final LinearLayout thumbnail_add = (LinearLayout) mAddPageFrameLayout.getThumbnailLinearLayout();
        mPageThumbnailLinearLayout.addView(thumbnail_add);
        // The page limit is read once here, so a later change to MAX_SIZE does not reach this
        // listener.
        thumbnail_add.setOnClickListener(new OnAddPageClickListener(mUS_HUD_SETTING.getMAX_SIZE()));
        int speed = mUS_HUD_SETTING.getSPEED();
        // A speed of 0 is shown as an empty field, matching the speed watcher, which stores an
        // empty field as 0.
        mTypeSpeedEditText.setText(speed == 0 ? "" : speed + "");
        // Listeners are attached before createPageViews, so the title text set during its refresh
        // already goes through the title watcher, which writes a null title back to the current
        // page as "".
        initListener();
        mPopwindow4DrivingHudColor = new Popwindow4DrivingHudColor(mContext);
        mPopwindow4DrivingHudColor.setOnColorClickListener(new Popwindow4DrivingHudColor.OnColorClickListener() {
            @Override
            public void onColorClick(int color, Object tag) {
                // The popup hands back the tag as the item view to recolour, and the current page
                // frame is then redrawn.
                ItemViewHelp.onItemColorChanged((View) tag, color);
                CustomHudGridFrameLayout view = getCurrentView();
                view.updateView();
            }
        });
        createPageViews();
    }

    //添加一个页面
    private void addPageView(US_HUD_PAGE pageData) {
        // Taking the add-page frame and thumbnail out first lets the new page be appended before
        // them, so child indexes keep matching mPageDatas.
        mPageFrameLayout.removeView(mAddPageFrameLayout);
        mPageThumbnailLinearLayout.removeView(mAddPageFrameLayout.getThumbnailLinearLayout());

        //添加到集合
        mPageDatas.add(pageData);

        //创建页面视图
        CustomHudGridFrameLayout view = new CustomHudGridFrameLayout(mContext, pageData);
        mViews.add(view);
        view.setOnDragListener(this);
        view.setDraggable(true);
        view.setShowGrid(true);
        view.setShowThumbnail(true);
        view.setDeleteView(mDeleteView);
        mPageFrameLayout.addView(view);

        //页面缩略图
        final LinearLayout thumbnail = (LinearLayout) view.getThumbnailLinearLayout();
        thumbnail.setOnClickListener(new OnThumbnailClickListener(pageData));
        thumbnail.setOnLongClickListener(new OnThumbnailLongClickListener(pageData));
        mPageThumbnailLinearLayout.addView(thumbnail);

        // Each item view is built from the page's item data and scaled to 0.8 before the whole
        // batch is handed to the frame at once.
        ArrayList<View> itemViews = new ArrayList<View>();
        final ArrayList<US_HUD_ITEM> itemDatas = pageData.getUS_HUD_ITEMs();
        for (US_HUD_ITEM itemData : itemDatas) {
            final View itemView = ItemViewHelp.createItemView(mContext, pageData, itemData, false);
            ItemViewHelp.onItemViewZoom(itemView, 0.8f);
            itemViews.add(itemView);
        }
        view.postAddAllView(itemViews);

        //将添加页面添加到末尾
        mPageFrameLayout.addView(mAddPageFrameLayout);
        mPageThumbnailLinearLayout.addView(mAddPageFrameLayout.getThumbnailLinearLayout());
    }

    //创建页面视图
    private void createPageViews() {
        //清空页面数据后重新逐个添加
        ArrayList<US_HUD_PAGE> pageDatas = new ArrayList<US_HUD_PAGE>();
        // A copy is iterated because addPageView appends to mPageDatas; looping over mPageDatas
        // itself while adding would throw a ConcurrentModificationException.
        pageDatas.addAll(mPageDatas);
        mPageDatas.clear();

        for (US_HUD_PAGE pageData : pageDatas)
            addPageView(pageData);

        //刷新
        int cur_pos = getCurrentPage();
        refresh(cur_pos);
    }

    /**
     * Clamps the stored index into 0 to size-1, e.g. stored 5 with 3 pages gives 2 and stored -2
     * gives 0; with no pages size-1 is -1, so -1 is the "no page" value that callers test.
     */
    final int getCurrentPage() {
        int pos = mUS_HUD_SETTING.getCURRENT_PAGE();
        if (pos < 0) pos = 0;
        int size = mPageDatas.size();
        return pos > size - 1 ? size - 1 : pos;
    }

    //设置监听
    private void initListener() {
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String title = mTitleEditText.getText().toString();

                // The title goes to whichever page is current when the text changes, so setting
                // the field in refreshTitle also writes to that page.
                final int cur_pos = getCurrentPage();
                if (cur_pos != -1) {
                    CustomHudGridFrameLayout view = mViews.get(cur_pos);
                    view.getPageData().setTITLE(title);
                    view.setThumbnailTitle(title);
                }
            }
        });

        // Buttons are numbered from 1 because a page type of 0 means no type; button i stands for
        // type i+1.
        for (int i = 0; i < mTypeTextViews.length; i++)
            mTypeTextViews[i].setOnClickListener(new OnTypeClickListener(i + 1));

        mTypeSpeedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str_speed = mTypeSpeedEditText.getText().toString();
                // An emptied field is stored as speed 0; any other text is parsed as a whole
                // number.
                if (str_speed.equals("")) {
                    mUS_HUD_SETTING.setSPEED(0);
                } else {
                    int speed = Integer.parseInt(str_speed);
                    mUS_HUD_SETTING.setSPEED(speed);
                }
            }
        });
    }

    //刷新
    private void refresh(int cur_pos) {
        // Type buttons, then title, then page visibility, all for the same clamped position.
        refreshType(cur_pos, false);
        refreshTitle(cur_pos);
        refreshPage(cur_pos);
    }

    //刷新当前页面
    private void refreshPage(int cur_pos) {
        int size = mPageDatas.size();
        for (int i = 0; i < size; i++) {
            CustomHudGridFrameLayout view = mViews.get(i);
            // Only the frame at cur_pos gets 1; every other frame, or all of them when cur_pos is
            // -1, get 0.
            view.setVISIBILITY(i == cur_pos ? 1 : 0);
        }
    }

    //刷新标题
    private void refreshTitle(int cur_pos) {
        if (cur_pos != -1) {
            for (CustomHudGridFrameLayout view : mViews)
                view.setThumbnailTitle(view.getPageData().getTITLE());

            String title = mPageDatas.get(cur_pos).getTITLE();
            mTitleEditText.setText(title == null ? "" : title);
        } else
            mTitleEditText.setText("");
    }

    //刷新类型
    private void refreshType(int cur_pos, boolean reset_focus) {
        // All buttons are cleared first, then each type held by any page is marked selected; the
        // current page's type gets the check icon and other pages' types show that page's title.
        // Example: current page has type 2, another page titled "Fast" has type 4, so button 2
        // shows the icon, button 4 shows "Fast", and the speed row stays hidden.
        for (TextView textView : mTypeTextViews) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setText("");
            textView.setSelected(false);
        }
        mTypeSpeedLinearLayout.setVisibility(View.GONE);
        if (cur_pos != -1) {
            US_HUD_PAGE current_pageData = mPageDatas.get(cur_pos);
            for (US_HUD_PAGE pageData : mPageDatas) {
                int type = pageData.getTYPE();
                if (type == 0) continue;
                mTypeTextViews[type - 1].setSelected(true);
                if (current_pageData == pageData) {
                    mTypeTextViews[type - 1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_nor, 0);
                    //速度类型显示速度输入
                    if (type == 4) {
                        mTypeSpeedLinearLayout.setVisibility(View.VISIBLE);
                        if (reset_focus)
                            KeyboardUtil.showKeyboard(mTypeSpeedEditText);
                    }
                } else {
                    String title = pageData.getTITLE();
                    mTypeTextViews[type - 1].setText(title == null ? "" : title);
                }
            }
        }
    }

    //删除
    private void removePageView(int cur_pos) {
        // removeViewAt relies on child i of both layouts being page i; the add-page children sit
        // after every page, so they are never hit.
        mPageThumbnailLinearLayout.removeViewAt(cur_pos);
        mPageFrameLayout.removeViewAt(cur_pos);
        mViews.remove(cur_pos);
        mPageDatas.remove(cur_pos);
    }

    private boolean removePageView(US_HUD_PAGE pageData) {
        // The index is looked up at call time because positions shift after earlier deletions;
        // data not in the list returns false and changes nothing.
        int cur_pos = mPageDatas.indexOf(pageData);
        if (cur_pos == -1) return false;

        int shown_pos = getCurrentPage();
        removePageView(cur_pos);
        // Removing a page before the shown one shifts the shown index down to keep the same page,
        // e.g. showing 2 of pages 0..3 and removing 1 leaves index 1.
        if (cur_pos < shown_pos) setCurrentPage(shown_pos - 1);

        //刷新
        cur_pos = getCurrentPage();
        setCurrentPage(cur_pos);
        refresh(cur_pos);

        return true;
    }

    private void setCurrentPage(int position) {
        mUS_HUD_SETTING.setCURRENT_PAGE(position);
    }

    //获取当前视图
    public CustomHudGridFrameLayout getCurrentView() {
        int cur_pos = getCurrentPage();
        // Returns null when there are no pages.
        return cur_pos != -1 ? mViews.get(cur_pos) : null;
    }

    //添加一个页面
    public void onAddPageView(US_HUD_PAGE pageData) {
        //类型已被其他页面使用则清除
        for (US_HUD_PAGE data : mPageDatas) {
            // Two pages never share a type: if the new page's type is already held by an existing
            // page, the new page's type is cleared to 0.
            if (pageData.getTYPE() == data.getTYPE()) {
                pageData.setTYPE(0);
                break;
            }
        }
        addPageView(pageData);

        //切换到添加的页面
        int cur_pos = mPageDatas.size() - 1;
        setCurrentPage(cur_pos);
        refresh(cur_pos);
    }

    //设置类型
    private class OnTypeClickListener implements View.OnClickListener {
        private int type = 0;

        OnTypeClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            TextView type_view = (TextView) v;

            CustomHudGridFrameLayout view = getCurrentView();
            US_HUD_PAGE pageData = view.getPageData();

            int old_type = pageData.getTYPE();
            // A selected button means some page already holds this type: if it is the current page
            // the type is toggled off, otherwise it is taken from that page; an unselected type is
            // simply assigned, which also frees the current page's previous type.
            if (type_view.isSelected()) {
                //切换
                if (old_type == type)
                    pageData.setTYPE(0);
                else {
                    //清除旧页面
                    for (US_HUD_PAGE data : mPageDatas)
                        if (data.getTYPE() == type) data.setTYPE(0);

                    //更换类型
                    pageData.setTYPE(type);
                }
            } else {
                //新增
                pageData.setTYPE(type);
            }

            //刷新
            final int cur_pos = getCurrentPage();
            // Passing true raises the keyboard when the new type is the speed type.
            refreshType(cur_pos, true);
            refreshTitle(cur_pos);
        }
    }

    //缩略图点击
    private class OnThumbnailClickListener implements View.OnClickListener {
        private US_HUD_PAGE pageData = null;

        OnThumbnailClickListener(US_HUD_PAGE pageData) {
            this.pageData = pageData;
        }

        @Override
        public void onClick(View thumbnail) {
            // Tapping a selected thumbnail returns early without any refresh; otherwise the page's
            // index is looked up at tap time, since deletions shift positions.
            if (thumbnail.isSelected()) return;//已选中
            int position = mPageDatas.indexOf(pageData);
            setCurrentPage(position);
            refresh(position);
        }
    }

    //缩略图长按
    class OnThumbnailLongClickListener implements View.OnLongClickListener {
        US_HUD_PAGE pageData = null;

        OnThumbnailLongClickListener(US_HUD_PAGE pageData) {
            this.pageData = pageData;
        }

        @Override
        public boolean onLongClick(View view) {
            int size = mPageDatas.size();
            // The last remaining page cannot be deleted; otherwise deletion waits for the confirm
            // dialog.
            if (size == 1) {
                //最后一屏
                ToastUtils.show("最后一屏无法删除");
            } else {
                //删除页面
                ToastUtils.showConfirmDialog(mContext, "删除", "确定删除该屏？", new ToastUtils.ConfirmCallback() {
                    @Override
                    public void onCallBack() {
                        // Removal is by page data, so the index is found when the user confirms,
                        // not when the listener was made.
                        removePageView(pageData);
                    }
                });
            }
            // Returning true consumes the long press so no plain click follows it.
            return true;
        }
    }

    //添加页面点击
    private class OnAddPageClickListener implements View.OnClickListener {
        private final int MAX_PAGE;

        OnAddPageClickListener(int max_page) {
            this.MAX_PAGE = max_page;
        }

        @Override
        public void onClick(View v) {
            // At or past the limit a toast reports the current page count and the host is not
            // asked to add anything.
            if (mPageDatas.size() >= MAX_PAGE) {
                ToastUtils.show("最多只能添加" + mPageDatas.size() + "屏");
                return;
            }
            if (mOnAddClickListener != null)
                mOnAddClickListener.onAddClick(OnAddClickListener.TYPE.TYPE_PAGE);
        }
    }

    @Override
    public void onChildClick(CustomHudGridFrameLayout view, View child) {
        // A non-null child opens the colour popup for that item; null means the add-item slot was
        // tapped.
        if (child != null) {
            //设置颜色
            mPopwindow4DrivingHudColor.showAtCenter(view, child);
        } else {
            //添加项
            mOnAddClickListener.onAddClick(OnAddClickListener.TYPE.TYPE_ITEM);
            // The current frame is redrawn right after the host is asked to add an item.
            getCurrentView().updateView();
        }
    }

    @Override
    public void onChildLongClick(CustomHudGridFrameLayout view, View child) {
    }

    @Override
    public void onDragStop(CustomHudGridFrameLayout view, View child, Rect childLocation, boolean isShown) {
    }

    public void onResetDefault() {
        //清空页面
        while (!mPageDatas.isEmpty()) removePageView(0);

        //设置默认页面数据
        mPageDatas.addAll(HudPages.getDrivingPages());

        //创建默认页面视图
        createPageViews();
    }

    /**
     * The listener is used for add-page and add-item requests; the add-page path checks it for
     * null.
     */
    public void setOnAddClickListener(OnAddClickListener l) {
        this.mOnAddClickListener = l;
    }
}
