/*
 * Builds the top-level HUD settings screen from an inflated layout and handles clicks on its back,
 * add, reset and preview controls. Back and add clicks go to the owning SettingDrivingHudActivity.
 * Reset asks for confirmation and then hands the work to DrivingHudPageDataView. Preview sends a
 * JSON snapshot of the current HUD setting to the preview activity. The HUD setting object is read
 * from UserSettings once, when the object is built, and is shared with DrivingHudPageDataView,
 * which reaches the views through the package-private getters; saveSetting writes that object back
 * only when it differs from the stored copy.
 */
package com.prirevan.gooddriver.main.view.hud.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.SettingDrivingHudActivity;
import com.prirevan.gooddriver.SettingDrivingHudPreViewActivity;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.US_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

public class IndexSettingView implements View.OnClickListener {
    /**
     * Owning activity: the context for inflation, the confirm dialog and launching, and the
     * receiver of back and add clicks.
     */
    SettingDrivingHudActivity mSettingDrivingHudActivity = null;

    private LinearLayout mMainLinearLayout = null;
    private TextView mBackTextView = null;
    private TextView mResetTextView = null;
    private TextView mPreViewTextView = null;
    private TextView mAddTextView = null;

    private ImageButton mDeleteImageButton = null;

    private FrameLayout mPageFrameLayout = null;

    private HorizontalScrollView mHorizontalScrollView = null;
    private LinearLayout mPageThumbnailLinearLayout = null;
    private EditText mTitleEditText = null;
    private TextView[] mTypeTextViews = null;
    private LinearLayout mTypeSpeedLinearLayout = null;
    private EditText mTypeSpeedEditText = null;

    /**
     * HUD setting loaded in initView; this same instance is serialized for preview and is what
     * saveSetting compares against storage, so changes reach saveSetting only through it.
     */
    private US_HUD_SETTING mUS_HUD_SETTING = null;

    /**
     * Package-private so other classes in this package can reach it; created as the last step of
     * initView.
     */
    DrivingHudPageDataView mDrivingHudPageDataView = null;

    public IndexSettingView(SettingDrivingHudActivity activity) {
        mSettingDrivingHudActivity = activity;

        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's layout params take effect only once the
        // caller attaches getMainView() to a container.
        mMainLinearLayout = (LinearLayout) LayoutInflater.from(mSettingDrivingHudActivity).inflate(R.layout.setting_driving_hud_index, null);

        mBackTextView = (TextView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_back_tv);
        mBackTextView.setOnClickListener(this);

        mPreViewTextView = (TextView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_preview_tv);
        mPreViewTextView.setOnClickListener(this);

        mResetTextView = (TextView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_reset_tv);
        mResetTextView.setOnClickListener(this);

        mAddTextView = (TextView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_add_item_tv);
        mAddTextView.setOnClickListener(this);

        // No click listener is set here; the button is handed out through getDeleteImageButton to
        // code in this package.
        mDeleteImageButton = (ImageButton) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_delete_item_ib);

        mPageFrameLayout = (FrameLayout) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_page_fl);

        mHorizontalScrollView = (HorizontalScrollView) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_page_thumbnail_hsv);
        mPageThumbnailLinearLayout = (LinearLayout) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_page_thumbnail_ll);

        mTitleEditText = (EditText) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_page_title_et);

        int[] viewIds = new int[]{R.id.setting_driving_hud_index_page_type1_tv, R.id.setting_driving_hud_index_page_type2_tv,
                R.id.setting_driving_hud_index_page_type3_tv, R.id.setting_driving_hud_index_page_type4_tv};
        mTypeTextViews = new TextView[viewIds.length];
        for (int i = 0; i < viewIds.length; i++) {
            mTypeTextViews[i] = (TextView) mMainLinearLayout.findViewById(viewIds[i]);
            // All four compound drawables (left, top, right, bottom) are cleared, so every type
            // label starts with no icon.
            mTypeTextViews[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        mTypeSpeedLinearLayout = (LinearLayout) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_page_type4_ll);
        mTypeSpeedEditText = (EditText) mMainLinearLayout.findViewById(R.id.setting_driving_hud_index_page_type4_et);

        // The HUD setting is taken from the user setting record once, here; later saves go through
        // saveSetting, which reloads the record itself.
        USER_SETTING aUserSetting = UserSettings.getOrCreateUserSetting();
        mUS_HUD_SETTING = UserSettings.getHudSetting(aUserSetting);

        // Built last: by this point every view field and mUS_HUD_SETTING are assigned, so the
        // getters return them even when called from DrivingHudPageDataView's constructor.
        mDrivingHudPageDataView = new DrivingHudPageDataView(this);
    }

    /**
     * Pure delegation; which grid counts as current is decided by DrivingHudPageDataView.
     */
    public CustomHudGridFrameLayout getCurrentView() {
        return mDrivingHudPageDataView.getCurrentView();
    }

    /**
     * These package-private getters expose the inflated views to classes in this package without
     * making them public.
     */
    ImageButton getDeleteImageButton() {
        return mDeleteImageButton;
    }

    public DrivingHudPageDataView getDrivingHudPageDataView() {
        return mDrivingHudPageDataView;
    }

    HorizontalScrollView getHorizontalScrollView() {
        return mHorizontalScrollView;
    }

    public View getMainView() {
        return mMainLinearLayout;
    }

    FrameLayout getPageFrameLayout() {
        return mPageFrameLayout;
    }

    LinearLayout getPageThumbnailLinearLayout() {
        return mPageThumbnailLinearLayout;
    }

    EditText getTitleEditText() {
        return mTitleEditText;
    }

    EditText getTypeSpeedEditText() {
        return mTypeSpeedEditText;
    }

    LinearLayout getTypeSpeedLinearLayout() {
        return mTypeSpeedLinearLayout;
    }

    TextView[] getTypeTextViews() {
        return mTypeTextViews;
    }

    public US_HUD_SETTING getUS_HUD_SETTING() {
        return mUS_HUD_SETTING;
    }

    @Override
    public void onClick(View v) {
        // Matches by identity against the four views that registered this listener; a click from
        // any other view falls through every branch and does nothing.
        if (v == mBackTextView) {
            // Back reports TYPE_NONE and add reports TYPE_ITEM to the activity.
            mSettingDrivingHudActivity.onBackClick(OnAddClickListener.TYPE.TYPE_NONE);
        } else if (v == mAddTextView) {
            mSettingDrivingHudActivity.onAddClick(OnAddClickListener.TYPE.TYPE_ITEM);
        } else if (v == mResetTextView) {
            // Nothing is reset unless the confirm callback runs; the reset itself is done by
            // DrivingHudPageDataView.
            ToastUtils.showConfirm(mSettingDrivingHudActivity, "还原", "确定还原智能仪表HUD设置", new ToastUtils.ConfirmCallback() {

                @Override
                public void onCallBack() {
                    mDrivingHudPageDataView.onResetDefault();
                }
            });

        } else if (v == mPreViewTextView) {
            Intent intent = new Intent(mSettingDrivingHudActivity, SettingDrivingHudPreViewActivity.class);
            // The setting travels as a JSON string under the key "US_HUD_SETTING", so the preview
            // works on a snapshot and edits made here after launch do not reach it.
            intent.putExtra("US_HUD_SETTING", JsonUtil.toJson(mUS_HUD_SETTING));
            ActivityLauncher.startActivity(mSettingDrivingHudActivity, intent);
        }
    }

    /**
     * Persists mUS_HUD_SETTING only if it differs from the copy currently stored in the user
     * setting's common JSON.
     */
    public void saveSetting() {
        USER_SETTING userSetting = UserSettings.getOrCreateUserSetting();
        US_COMMON_JSON us_COMMON_JSON = UserSettings.loadCommonJson(userSetting);
        // The stored copy is reloaded fresh for comparison; when nothing changed, nothing is
        // written and the TempConfig flag is left as it was.
        if (UserSettings.isValueChanged(us_COMMON_JSON.getUS_HUD_SETTING(), mUS_HUD_SETTING)) {
            us_COMMON_JSON.setUS_HUD_SETTING(mUS_HUD_SETTING);
            // The HUD setting is first placed into the common JSON object, which is then
            // serialized back into the user setting's string field before the save call runs.
            userSetting.setUS_COMMON_JSON(JsonUtil.toJson(us_COMMON_JSON));
            UserSettings.saveSetting(mSettingDrivingHudActivity);
            // Set only on the changed path, right after a save.
            TempConfig.setHudSetting(mSettingDrivingHudActivity, true);
        }
    }

    /**
     * Forwarded to DrivingHudPageDataView; this class itself reports clicks to the activity, not
     * to this listener.
     */
    public void setOnAddClickListener(OnAddClickListener listener) {
        mDrivingHudPageDataView.setOnAddClickListener(listener);
    }
}
