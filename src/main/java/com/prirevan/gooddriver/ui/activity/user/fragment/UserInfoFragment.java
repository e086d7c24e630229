/*
 * Shows the signed-in user's profile (avatar, account, nickname, level, skill badge, gold and
 * vehicle brand logos) and turns taps on its rows into navigation or edits. Building FragmentView
 * looks up the views and then fills them once from UserHelper.getCurrentUser(). Level, skill and
 * safe rows open other screens for any user, while avatar, nickname and account edits are refused
 * when UserHelper.isTypeTwoUser() is true. An avatar change goes through PictureDialog and, for
 * the camera, a permission round trip; the result arrives in onActivityResult and its picture path
 * is handed to UserPictureDealFragment. Nickname edits are sent with UpdateNicknameTask.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.net.task.UpdateNicknameTask;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.stat.feature.menu.PersonalInfoMenu;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.ImageIntentUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.ui.dialog.PictureDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

import java.util.List;

public class UserInfoFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Levels 2 to 5 each have their own badge, while 1 and any other value (0, 6, negative) fall
     * through to skill_level_1.
     */
    private static int getSkillRes(int skillLevel) {
        int res;

        switch (skillLevel) {
            case 1:
            default:
                res = R.drawable.skill_level_1;
                break;
            case 2:
                res = R.drawable.skill_level_2;
                break;
            case 3:
                res = R.drawable.skill_level_3;
                break;
            case 4:
                res = R.drawable.skill_level_4;
                break;
            case 5:
                res = R.drawable.skill_level_5;
                break;
        }

        return res;
    }

    /**
     * The PersonalInfoMenu usage event is submitted before the screen opens, so every entry
     * through start is counted.
     */
    public static void start(Context context) {
        UsageReporter.submitEvent(new PersonalInfoMenu());
        UserCommonActivity.toUserActivity(context, UserInfoFragment.class);
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("个人信息");
        return new FragmentView(inflater, container, savedInstanceState);

    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener {

        /**
         * These codes link startActivityForResult to the onActivityResult switch;
         * REQUEST_CODE_CAPTURE is also the permission request code, so onPermissionsGranted starts
         * the capture under that same code.
         */
        private static final int REQUEST_CODE_CAPTURE = 1;
        private static final int REQUEST_CODE_PICTURE = 2;
        private static final int REQUEST_CODE_SETTING_ACCOUNT = 3;

        private View mAccountView = null;
        private TextView mAccountTextView = null;
        private View mNicknameView = null;
        private TextView mNicknameTextView = null;
        private View mAvatarView = null;
        private ImageView mAvatarImageView = null;
        private View mLevelView = null;
        private TextView mLevelTextView = null;
        private View mSkillView = null;
        private ImageView mSkillImageView = null;
        private TextView mGoldTextView = null;
        private View mSafeView = null;
        private LinearLayout mVehicleView = null;

        /**
         * Created on the first avatar tap and reused afterwards; it holds the capture file and
         * parses both image results, so onActivityResult returns early while it is null.
         */
        private PictureDialog mPictureDialog = null;
        /**
         * Created the first time item code 1 is chosen in the picture dialog;
         * onRequestPermissionsResult forwards to it only once it exists.
         */
        private PermissionHandler mPermissionHandler;

        private CommonTextInputDialog mNicknameInputDialog = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_info);

            // initView must run first because setUserData writes into the views that initView
            // looks up.
            initView();
            setUserData(UserHelper.getCurrentUser());
        }

        private void initView() {
            mAccountView = findViewById(R.id.fragment_user_info_view_account_v);
            mAccountTextView = (TextView) findViewById(R.id.fragment_user_info_account_tv);
            mNicknameView = findViewById(R.id.fragment_user_info_view_nickname_v);
            mNicknameTextView = (TextView) findViewById(R.id.fragment_user_info_nickname_tv);
            mAvatarView = findViewById(R.id.fragment_user_info_view_avatar_v);
            mAvatarImageView = (ImageView) findViewById(R.id.fragment_user_info_avatar_iv);
            mLevelView = findViewById(R.id.fragment_user_info_view_level_v);
            mLevelTextView = (TextView) findViewById(R.id.fragment_user_info_level_tv);
            mSkillView = findViewById(R.id.fragment_user_info_skill_v);
            mSkillImageView = (ImageView) findViewById(R.id.fragment_user_info_skill_iv);
            mGoldTextView = (TextView) findViewById(R.id.fragment_user_info_gold_tv);
            mSafeView = findViewById(R.id.fragment_user_info_safe_v);
            mVehicleView = (LinearLayout) findViewById(R.id.fragment_user_vehicle_ll);

            // Only these six rows get listeners; the gold text and the vehicle strip do not react
            // to taps.
            mAccountView.setOnClickListener(this);
            mNicknameView.setOnClickListener(this);
            mAvatarView.setOnClickListener(this);
            mLevelView.setOnClickListener(this);
            mSkillView.setOnClickListener(this);
            mSafeView.setOnClickListener(this);
        }

        /**
         * The dialog and its listener are built once. Item code 1 goes through the camera
         * permission check, code 2 opens the picture picker directly with REQUEST_CODE_PICTURE,
         * and other codes do nothing.
         */
        private void onAvatarClick() {
            if (mPictureDialog == null) {
                mPictureDialog = new PictureDialog(getContext());
                mPictureDialog.setTitle("修改头像");
                mPictureDialog.setOnPictureItemClickListener(new PictureDialog.OnPictureItemClickListener() {
                    @Override
                    public void onItemClick(int position, int code) {
                        switch (code) {
                            case 1:
                                if (mPermissionHandler == null) {
                                    mPermissionHandler = new PermissionHandler();
                                    mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                                        @Override
                                        public void onRequestPermission(String[] permissions, int requestCode) {
                                            // The request goes through the hosting CommonFragment,
                                            // so its outcome comes back through
                                            // onRequestPermissionsResult below.
                                            PermissionRequester.requestPermissions(UserInfoFragment.this.getCommonFragment(), permissions, requestCode);
                                        }

                                        @Override
                                        public void onPermissionsGranted(String[] permissions, int requestCode) {
                                            // The capture intent targets the dialog's capture
                                            // file, which handleCaptureResult later reads in
                                            // onActivityResult.
                                            UserInfoFragment.this.startActivityForResult(ImageIntentUtil.getCaptureIntent(mPictureDialog.getCaptureFile
                                                    ()), requestCode);
                                        }
                                    });
                                }
                                mPermissionHandler.checkPermission(getContext(), Manifest.permission.CAMERA, "摄像头", REQUEST_CODE_CAPTURE);
                                break;
                            case 2:
                                UserInfoFragment.this.startActivityForResult(ImageIntentUtil.getPictureIntent(), REQUEST_CODE_PICTURE);
                                break;
                        }
                    }
                });
            }

            mPictureDialog.show();
        }

        private void onNicknameClick() {
            if (mNicknameInputDialog == null) {
                mNicknameInputDialog = new CommonTextInputDialog(getContext());
                mNicknameInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>() {
                    @Override
                    public void onSureClick(int position, String value) {
                        // Empty input, or a name equal to the current one, sends nothing.
                        // Otherwise the label shows the typed value at once, and the task's
                        // onPostExecute later replaces it with the name UserHelper holds.
                        if (value.length() == 0 || value.equals(UserHelper.getCurrentUser().getName())) return;
                        mNicknameTextView.setText(value);
                        setNickname(value);
                    }
                });
            }
            mNicknameInputDialog.showDialog(0, 12, "昵称", "昵称", UserHelper.getCurrentUser().getName());
        }

        /**
         * The account string is stored as the row's tag, and onClick opens account setup only
         * while that tag is null. A non-null account gets blue text, no arrow and a 16dp right
         * margin; null gets gray placeholder text, a right arrow and no margin. The cast needs the
         * text view's parent to be a FrameLayout.
         */
        private void setAccount(String account) {
            mAccountView.setTag(account);
            int color;
            int drawable;
            int padding;
            if (account != null) {
                color = R.color.common_custom_blue;
                drawable = 0;
                padding = DisplayUtil.dpToPx(getContext(), 16.0F);

                mAccountTextView.setText(account);
            } else {
                color = R.color.common_font_color_gray;
                drawable = R.drawable.common_click_right_small;
                padding = 0;

                mAccountTextView.setText("未设置");
            }
            mAccountTextView.setTextColor(getResources().getColor(color));
            mAccountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAccountTextView.getLayoutParams();
            params.rightMargin = padding;
            mAccountTextView.setLayoutParams(params);
        }

        /**
         * Sends the current user id with the new nickname; the listener reports itself cancelled
         * once the host is finishing.
         */
        private void setNickname(String nickname) {
            UpdateNicknameTask.NicknameParams params = new UpdateNicknameTask.NicknameParams();
            params.setUserId(UserHelper.getUserId());
            params.setNickname(nickname);
            UpdateNicknameTask updateNicknameTask = new UpdateNicknameTask(params);
            updateNicknameTask.start(new SilentToastTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPostExecute() {
                    // Re-reads the name from UserHelper when the task ends, so the label shows the
                    // stored name rather than the text that was typed.
                    mNicknameTextView.setText(UserHelper.getCurrentUser().getName());
                }
            });

        }

        private void setUserData(USER user) {
            // With no user, the inflated layout is left as it is.
            if (user == null) return;

            UrlImageRequest.show(UrlImageRequest.appendParams(user.getAvatar()), mAvatarImageView);
            setAccount(user.getShowAccount());
            mNicknameTextView.setText(user.getName());
            // The label is built from U_LEVEL_EXP, e.g. 7 gives "LV.7".
            mLevelTextView.setText("LV." + user.getU_LEVEL_EXP());
            mSkillImageView.setImageResource(getSkillRes(user.getU_SKILL_LEVEL()));
            mGoldTextView.setText(user.getU_GOLD() + "");

            List<USER_VEHICLE> userVehicles = user.getUSER_VEHICLEs();
            // This loop only adds logo views and never clears mVehicleView; it runs from the
            // constructor, once per FragmentView.
            if (userVehicles != null && !userVehicles.isEmpty()) {
                final int vehicleSize = getResources().getDimensionPixelSize(R.dimen.user_vehicle_small);
                // A single LayoutParams instance is shared by every logo: a square of
                // user_vehicle_small pixels with 5dp left and right margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(vehicleSize, vehicleSize);
                params.leftMargin = params.rightMargin = DisplayUtil.dpToPx(getContext(), 5.0F);
                ImageView imageView;
                for (USER_VEHICLE userVehicle : userVehicles) {
                    imageView = new ImageView(getContext());
                    mVehicleView.addView(imageView, params);

                    // The brand logo from the vehicle dictionary is preferred; DB_LOGO_NEW from
                    // the user's vehicle is used when the lookup returns null.
                    DICT_VEHICLE_NEW dictVehicleNew = VehicleDataHelper.getDictVehicle(userVehicle);
                    UrlImageRequest.showBrandImage(dictVehicleNew == null ? userVehicle.getDB_LOGO_NEW() : dictVehicleNew.getDVN_BRAND_LOGO(),
                            imageView);
                }
            }
        }

        /**
         * A null path means there is no picture to pass on.
         */
        private void toDealAvatar(String picturePath) {
            if (picturePath == null) return;

            UserPictureDealFragment.start(getContext(), picturePath);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results other than RESULT_OK are ignored for every request code, including account
            // setup.
            if (resultCode == Activity.RESULT_OK) {
                String picturePath = null;
                switch (requestCode) {
                    case REQUEST_CODE_CAPTURE:
                        // Without the dialog there is nothing to read the image result from.
                        if (mPictureDialog == null) return;
                        picturePath = mPictureDialog.handleCaptureResult();
                        break;
                    case REQUEST_CODE_PICTURE:
                        if (mPictureDialog == null) return;
                        picturePath = mPictureDialog.handlePictureResult(data);
                        break;
                    case REQUEST_CODE_SETTING_ACCOUNT:
                        USER currentUser = UserHelper.getCurrentUser();
                        if (currentUser != null) setAccount(currentUser.getShowAccount());
                        break;
                    default:
                        break;
                }
                // Reached for every OK result. For the account code or an unknown code,
                // picturePath stays null and toDealAvatar returns at once.
                toDealAvatar(picturePath);
            }
        }

        @Override
        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Forwarded so the handler can finish a camera request started from the picture
            // dialog.
            if (mPermissionHandler != null)
                mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onClick(View v) {
            // Level, skill and safe return before the isTypeTwoUser check, so they open for every
            // user.
            if (v == mLevelView) {
                LevelFragment.start(getContext());
                return;
            } else if (v == mSkillView) {
                UserCommonActivity.toUserActivity(getContext(), SkillFragment.class);
                return;
            } else if (v == mSafeView) {
                UserSafeFragment.start(getContext());
                return;
            }

            // When isTypeTwoUser() is true, the remaining editable rows show
            // showTrialAccountMessage and do nothing else.
            if (UserHelper.isTypeTwoUser()) {
                MessageHelper.showTrialAccountMessage();
                return;
            }

            if (v == mAvatarView) {
                onAvatarClick();
            } else if (v == mNicknameView) {
                onNicknameClick();
            } else if (v == mAccountView && mAccountView.getTag() == null) {
                UserInfoFragment.this.startActivityForResult(UserAccountSettingFragment.getIntent(getContext()),
                        REQUEST_CODE_SETTING_ACCOUNT);
            }
        }

    }

}
