/*
 * Shows the mirror settings screen: the current user's name and avatar, the mute state of the
 * displayed vehicle, and rows for help, further settings and logout. The constructor finds the
 * views, reads the shown vehicle from VehicleController and then fills the screen, which needs
 * that vehicle for the mute state. Subclasses supply, through two abstract methods, the activity
 * to open after logout and the settings fragment to open. One onClick handler routes the clicks on
 * every row.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.action.LogoutRearviewAction;
import com.prirevan.gooddriver.setting.vehicle.SilentVehicleSetting;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorCommonActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorMainActivity_;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public abstract class MirrorSettingFragment_ extends MirrorCommonActivity.BaseMirrorFragment {
    /**
     * Shared launcher for subclasses: opens the given class in the mirror host activity with the
     * no-scroll container.
     */
    public static void _start(Context context, Class<? extends MirrorSettingFragment_> clazz) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(MirrorCommonActivity.getMirrorIntent(context, clazz)));
    }

    /**
     * Activity that logout starts before closing this one.
     */
    protected abstract Class<? extends MirrorMainActivity_> getMainActivity();

    /**
     * Fragment class handed to SettingCommonActivity when the more-settings row is clicked.
     */
    protected abstract Class<? extends SettingCommonActivity.BaseSettingFragment> getSettingFragment();

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Vehicle shown on this screen; the mute state, the help page and logout all act on it.
         */
        private USER_VEHICLE mVehicle;
        private View mSilenceView = null;
        private TextView mSilenceTextView = null;
        private TextView mSilenceLogoTextView = null;
        private View mHelpView = null;
        private View mSettingView = null;
        private View mUserView = null;
        private ImageView mAvatarImageView = null;
        private TextView mNicknameTextView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_setting);

            initView();
            // Assigned before loadLocalData, which reads it for the mute state; initView runs
            // first because loadLocalData writes into the views.
            mVehicle = VehicleController.getShowVehicle();
            loadLocalData();
        }

        private void initView() {
            mSilenceLogoTextView = (TextView) findViewById(R.id.mirror_setting_silence_logo_tv);
            mSilenceTextView = (TextView) findViewById(R.id.mirror_setting_silence_tv);
            mSilenceView = findViewById(R.id.mirror_setting_silence_ll);
            mSilenceView.setOnClickListener(this);
            mHelpView = findViewById(R.id.mirror_setting_help_ll);
            mHelpView.setOnClickListener(this);
            mSettingView = findViewById(R.id.mirror_setting_more_ll);
            mSettingView.setOnClickListener(this);
            mNicknameTextView = (TextView) findViewById(R.id.mirror_setting_nickname_tv);
            mAvatarImageView = (ImageView) findViewById(R.id.mirror_setting_avatar_iv);
            mUserView = findViewById(R.id.mirror_setting_user_ll);
            mUserView.setOnClickListener(this);
        }

        /**
         * Sets the nickname, starts loading the avatar into the image view from the current user's
         * avatar, then sets the mute display from the saved setting for the vehicle.
         */
        private void loadLocalData() {
            USER user = UserHelper.getCurrentUser();
            mNicknameTextView.setText(user.getName());
            ImageParams ip = UrlImageRequest.appendParams(user.getAvatar());
            ip.setSampleSize(R.drawable.main_icon_user_mirror);
            BitmapLoadTask.load(ip, mAvatarImageView);
            setSilent(SilentVehicleSetting.isMuteForVehicle(getContext(), mVehicle));
        }

        /**
         * The label's selected state holds whether the vehicle is muted, and onClick reads it back
         * to toggle; the text, color and icon follow the same flag.
         */
        private void setSilent(boolean it) {
            mSilenceTextView.setSelected(it);
            if (it) {
                mSilenceTextView.setText("已静音");
                mSilenceTextView.setTextColor(MirrorSettingFragment_.this.getResources().getColor(R.color.mirror_common_red));
                mSilenceLogoTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_driving_tool_voice_off, 0, 0);
            } else {
                mSilenceTextView.setText("已开启");
                mSilenceTextView.setTextColor(MirrorSettingFragment_.this.getResources().getColor(R.color.mirror_common_grey));
                mSilenceLogoTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mirror_driving_tool_voice_on, 0, 0);
            }
        }

        @Override
        public void onClick(View view) {
            if (view == mSilenceView) {
                // Flips the mute state read from the label's selected flag, updates the display at
                // once, then sends the new setting for the vehicle through SilentVehicleSetting.
                boolean it = !mSilenceTextView.isSelected();
                setSilent(it);
                SilentVehicleSetting mute = new SilentVehicleSetting();
                mute.setSilent(it);
                mute.uploadVehicle(getContext(), mVehicle);
            } else if (view == mHelpView) {
                MirrorHelpFragment.start(getContext(), mVehicle.getUV_ID());
            } else if (view == mSettingView) {
                SettingCommonActivity.toSettingActivity(getContext(), getSettingFragment());
            } else if (view == mUserView) {
                MessageHelper.showConfirmDialog(getContext(), "温馨提示", "确定退出当前账号？", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int button) {
                        // Only button 1 of the confirm dialog logs out; any other button leaves
                        // the screen as it is.
                        if (button == 1) {
                            Intent intent = new Intent("android.intent.action.LOGOUT");
                            // The logout broadcast stays inside this app.
                            // Then the rearview login is cleared, the main activity opens, and
                            // this one closes last.
                            intent.setPackage(getContext().getPackageName());
                            getContext().sendBroadcast(intent);
                            LogoutRearviewAction.clearRearviewLogin(FragmentView.this.getContext(), mVehicle);
                            ActivityUtil.startActivity(getContext(), getMainActivity());
                            MirrorSettingFragment_.this.getActivity().finish();
                        }
                    }
                });
            }
        }
    }
}
