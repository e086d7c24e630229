/*
 * Wraps the inflated HUD settings index layout: it finds the widgets, wires their clicks, and
 * exposes them through package getters to DrivingHudPageDataView and other classes nearby. The
 * constructor builds two setting objects from the vehicle. mUvsHud is a new HudSetting filled by
 * copyFrom, and mHudSetting is derived from it and given the requested current page. Clicks go to
 * the OnAddClickListener, to a confirm dialog that resets through the page data view, to the
 * preview screen, or to scrolling the thumbnail strip. saveSetting uploads mUvsHud for the
 * vehicle.
 */
package com.prirevan.gooddriver.ui.activity.setting.hud;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.setting.vehicle.HudSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HudPreViewFragment;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.ui.mirror.R;

public class IndexSettingView implements View.OnClickListener
{
    private Activity mSettingDrivingHudActivity = null;
    private View mMainView = null;

    private TextView mBackTextView = null;
    private TextView mResetTextView = null;
    private TextView mPreViewTextView = null;

    private TextView mAddTextView = null;
    private ImageButton mDeleteImageButton = null;

    private FrameLayout mPageFrameLayout = null;
    private View mNaviMapView = null;
    private View mNaviMapLineView = null;
    private HorizontalScrollView mHorizontalScrollView = null;
    private LinearLayout mPageThumbnailLinearLayout = null;

    private EditText mTitleEditText = null;

    private TextView[] mTypeTextViews = null;

    private LinearLayout mTypeSpeedLinearLayout = null;
    private EditText mTypeSpeedEditText = null;

    private View mClickRightView = null;
    private View mClickLeftView = null;

    private DrivingHudPageDataView mDrivingHudPageDataView = null;
    /**
     * Built from mUvsHud in the constructor; it is the object handed to the preview and returned
     * by getHudSetting.
     */
    private US_HUD_SETTING mHudSetting = null;
    private USER_VEHICLE mVehicle;
    /**
     * Per-vehicle setting that saveSetting uploads and whose orientation is passed to the preview.
     */
    private final HudSetting mUvsHud;

    public IndexSettingView(Activity context, int currentPage, USER_VEHICLE vehicle)
    {
        mSettingDrivingHudActivity = context;
        mVehicle = vehicle;
        mUvsHud = new HudSetting();
        // mUvsHud is a new instance filled through copyFrom rather than the object fromVehicle
        // returns; mHudSetting is built from it on the next line, so the two steps must stay in
        // this order.
        mUvsHud.copyFrom(HudSetting.fromVehicle(context, vehicle));
        mHudSetting = HudSetting.buildHudSetting(mUvsHud, mVehicle);
        // A negative currentPage keeps the page buildHudSetting chose, while zero or more
        // overrides it.
        if (currentPage >= 0) mHudSetting.setCURRENT_PAGE(currentPage);

        // The layout must be inflated before initView, because this class's findViewById reads
        // from mMainView.
        mMainView = View.inflate(context, R.layout.setting_driving_hud_index, null);
        initView();
    }

    private Activity _Activity()
    {
        return mSettingDrivingHudActivity;
    }

    private Context _getContext()
    {
        return mSettingDrivingHudActivity;
    }

    private View findViewById(int id)
    {
        return mMainView.findViewById(id);
    }

    private void initView()
    {
        mBackTextView = (TextView) findViewById(R.id.setting_driving_hud_index_back_tv);
        mBackTextView.setOnClickListener(this);

        mPreViewTextView = (TextView) findViewById(R.id.setting_driving_hud_index_preview_tv);
        mPreViewTextView.setOnClickListener(this);

        mResetTextView = (TextView) findViewById(R.id.setting_driving_hud_index_reset_tv);
        mResetTextView.setOnClickListener(this);

        mAddTextView = (TextView) findViewById(R.id.setting_driving_hud_index_add_item_tv);
        mAddTextView.setOnClickListener(this);

        // No listener is attached here; other classes reach the button through
        // getDeleteImageButton.
        mDeleteImageButton = (ImageButton) findViewById(R.id.setting_driving_hud_index_delete_item_ib);

        mPageFrameLayout = (FrameLayout) findViewById(R.id.setting_driving_hud_index_page_fl);
        mNaviMapView = findViewById(R.id.setting_driving_hud_index_page_ll);
        mNaviMapLineView = findViewById(R.id.setting_driving_hud_index_page_navi_ll);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.setting_driving_hud_index_page_thumbnail_hsv);

        mPageThumbnailLinearLayout = (LinearLayout) findViewById(R.id.setting_driving_hud_index_page_thumbnail_ll);

        mTitleEditText = (EditText) findViewById(R.id.setting_driving_hud_index_page_title_et);

        // Five type labels in layout order, so index i of mTypeTextViews holds the view with id
        // typeResIds[i].
        int[] typeResIds = {R.id.setting_driving_hud_index_page_type1_tv, R.id.setting_driving_hud_index_page_type2_tv, R.id.setting_driving_hud_index_page_type3_tv, R.id.setting_driving_hud_index_page_type4_tv, R.id.setting_driving_hud_index_page_type5_tv};
        mTypeTextViews = new TextView[typeResIds.length];
        for (int i = 0; i < typeResIds.length; i++)
        {
            mTypeTextViews[i] = (TextView) findViewById(typeResIds[i]);
            // Every type label starts with no compound drawable on any side.
            mTypeTextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        mTypeSpeedLinearLayout = (LinearLayout) findViewById(R.id.setting_driving_hud_index_page_type4_ll);

        mTypeSpeedEditText = (EditText) findViewById(R.id.setting_driving_hud_index_page_type4_et);

        mClickLeftView = findViewById(R.id.setting_driving_hud_index_page_click_left_fl);
        mClickLeftView.setOnClickListener(this);

        mClickRightView = findViewById(R.id.setting_driving_hud_index_page_click_right_fl);
        mClickRightView.setOnClickListener(this);

        // Created after all widgets are found and given this view; its getVehicle reads mVehicle
        // each time it is called.
        mDrivingHudPageDataView = new DrivingHudPageDataView(_Activity(), this)
        {

            @Override
            protected USER_VEHICLE getVehicle()
            {
                return mVehicle;
            }
        };
    }

    ImageButton getDeleteImageButton()
    {
        return mDeleteImageButton;
    }

    public CustomHudGridFrameLayout getCurrentView()
    {
        return mDrivingHudPageDataView.getCurrentView();
    }

    public DrivingHudPageDataView getDrivingHudPageDataView()
    {
        return mDrivingHudPageDataView;
    }

    public US_HUD_SETTING getHudSetting()
    {
        return mHudSetting;
    }

    public View getMainView()
    {
        return mMainView;
    }

    View getNaviMapLineView()
    {
        return mNaviMapLineView;
    }

    View getNaviMapView()
    {
        return mNaviMapView;
    }

    FrameLayout getPageFrameLayout()
    {
        return mPageFrameLayout;
    }

    LinearLayout getPageThumbnailLinearLayout()
    {
        return mPageThumbnailLinearLayout;
    }

    EditText getTitleEditText()
    {
        return mTitleEditText;
    }

    EditText getTypeSpeedEditText()
    {
        return mTypeSpeedEditText;
    }

    LinearLayout getTypeSpeedLinearLayout()
    {
        return mTypeSpeedLinearLayout;
    }

    TextView[] getTypeTextViews()
    {
        return mTypeTextViews;
    }

    @Override
    public void onClick(View v)
    {
        if (v == mBackTextView)
        {
            // Back and add clicks call mOnAddClickListener directly, so setOnAddClickListener must
            // run before these buttons can be clicked. Back reports TYPE_NONE and add reports
            // TYPE_ITEM.
            mOnAddClickListener.onBackClick(OnAddClickListener.TYPE.TYPE_NONE);
        } else if (v == mAddTextView)
        {
            mOnAddClickListener.onAddClick(OnAddClickListener.TYPE.TYPE_ITEM);
        } else if (v == mResetTextView)
        {
            MessageHelper.showConfirmDialog(_getContext(), "还原", "确定还原智能仪表HUD设置", new MessageHelper.ButtonCallback()
            {

                @Override
                public void onCallback(int button)
                {
                    // Only button 1 from the confirm dialog runs the reset; any other button
                    // leaves the setting as it is.
                    if (button == 1)
                        mDrivingHudPageDataView.onResetDefault();
                }
            });
        } else if (v == mPreViewTextView)
        {
            //HUD预览
            HudPreViewFragment.start(_getContext(), mHudSetting, mUvsHud.getOrientation());
        } else if (v == mClickLeftView)
        {
            // The left area jumps back to the start of the thumbnail strip.
            mHorizontalScrollView.scrollTo(0, 0);
        } else if (v == mClickRightView)
        {
            // Scrolling by the strip's full width goes past the end, and HorizontalScrollView
            // clamps it to the rightmost position, so the last thumbnails come into view.
            mHorizontalScrollView.scrollTo(mPageThumbnailLinearLayout.getWidth(), 0);
        }
    }

    public void saveSetting()
    {
        // Only mUvsHud is uploaded; mHudSetting is not written back here.
        mUvsHud.uploadVehicle(_getContext(), mVehicle);
    }

    private OnAddClickListener mOnAddClickListener = null;
    public void setOnAddClickListener(OnAddClickListener onAddClickListener)
    {
        mOnAddClickListener = onAddClickListener;
        // The same listener is also given to the page data view, so both send add and back events
        // to one receiver.
        mDrivingHudPageDataView.setOnAddClickListener(onAddClickListener);
    }

}
