/*
 * Displays the current user's profile: account, nickname, avatar, level, skill icon, gold and a
 * row of vehicle brand logos. It is filled once from LoginUserUtils.getCurrentUser() when the view
 * is built. Taps on the level, skill and safety rows open other user screens, while avatar and
 * nickname taps open edit dialogs. Avatar editing launches a camera or gallery activity through
 * the outer fragment, and onActivityResult passes the resulting picture path to
 * UserPictureDealFragment. Nickname editing shows the new name at once and sends an
 * UpdateNicknameRequest; on completion it redisplays whatever name the current user then holds.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleInfoUtils;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.d.a.DefaultRequestCallback;
import com.prirevan.gooddriver.g.d.UpdateNicknameRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.i.DensityUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.PictureSource;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.ui.dialog.PictureDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.List;

public class UserInfoFragmentNew extends UserCommonActivity.BaseUserFragment {

    public static Fragment newInstance() {
        return new UserInfoFragmentNew();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Maps a skill level to its drawable. Levels 2 to 5 each get their own icon, while 1 and any
     * other value, such as 0 or 7, fall to the level-1 icon through the shared default label.
     */
    private static int getSkillRes(int skillLevel) {
        int resId;
        switch (skillLevel) {
            case 1:
            default:
                resId = R.drawable.user_skill1_sel;
                break;
            case 2:
                resId = R.drawable.user_skill2_sel;
                break;
            case 3:
                resId = R.drawable.user_skill3_sel;
                break;
            case 4:
                resId = R.drawable.user_skill4_sel;
                break;
            case 5:
                resId = R.drawable.user_skill5_sel;
                break;
        }
        return resId;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * Codes passed to startActivityForResult so that onActivityResult can tell a camera result
         * (1) from a gallery result (2).
         */
        private static final int REQUEST_CODE_CAPTURE = 1;
        private static final int REQUEST_CODE_PICTURE = 2;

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

        /**
         * Kept in a field rather than rebuilt per tap, because the same instance that supplied the
         * capture file must also resolve the result in onActivityResult.
         */
        private PictureDialog mPictureDialog = null;// 选择图片弹框
        private CommonTextInputDialog mNicknameInputDialog = null;// 昵称输入弹框

        /**
         * Container that setUserData appends one logo ImageView to for each of the user's
         * vehicles.
         */
        private LinearLayout mVehicleView;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_user_info_new);
            getUserActivity().setTopView("个人信息");

            // Views are bound and click listeners set before setUserData fills them.
            initView();

            // setUserData is called only here, so the screen shows the user as of construction;
            // the one later change is the nickname refresh in setNickname.
            setUserData(LoginUserUtils.getCurrentUser());
        }

        private void initView() {
            mAccountTextView = (TextView) findViewById(R.id.user_info_account_tv);

            mNicknameView = findViewById(R.id.user_info_nickname_fl);
            mNicknameTextView = (TextView) findViewById(R.id.user_info_nickname_tv);

            mAvatarView = findViewById(R.id.user_info_avatar_fl);
            mAvatarImageView = (ImageView) findViewById(R.id.user_info_avatar_iv);

            mLevelView = findViewById(R.id.user_info_level_fl);
            mLevelTextView = (TextView) findViewById(R.id.user_info_level_tv);

            mSkillView = findViewById(R.id.user_info_skill_fl);
            mSkillImageView = (ImageView) findViewById(R.id.user_info_skill_iv);

            mGoldTextView = (TextView) findViewById(R.id.user_info_gold_tv);

            mSafeView = findViewById(R.id.user_info_safe_tv);

            mVehicleView = (LinearLayout) findViewById(R.id.user_info_vehicle_ll);

            mNicknameView.setOnClickListener(this);
            mAvatarView.setOnClickListener(this);
            mLevelView.setOnClickListener(this);
            mSkillView.setOnClickListener(this);
            mSafeView.setOnClickListener(this);
        }

        private void onAvatarClick() {
            // The dialog and its listener are created on the first tap and reused afterwards.
            if (mPictureDialog == null) {
                mPictureDialog = new PictureDialog(getContext());
                mPictureDialog.setTitle("修改头像");
                mPictureDialog.setOnPictureItemClickListener(new PictureDialog.OnPictureItemClickListener() {

                    @Override
                    public void onItemClick(int position, int type) {
                        switch (type) {
                            case 1:
                                // Both launches go through the outer fragment's
                                // startActivityForResult, so the results come back tagged with
                                // REQUEST_CODE_CAPTURE or REQUEST_CODE_PICTURE. A type other than
                                // 1 or 2 does nothing.
                                Intent captureIntent = PictureDialog.getCaptureIntent(mPictureDialog.getCaptureFile());
                                UserInfoFragmentNew.this.startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE);
                                break;
                            case 2:
                                Intent pictureIntent = PictureDialog.getPictureIntent();
                                UserInfoFragmentNew.this.startActivityForResult(pictureIntent, REQUEST_CODE_PICTURE);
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
                    public void onSureClick(int requestCode, String data) {
                        // Empty input, or input equal to the current name, is dropped with no
                        // request; re-entering the same name leaves the screen and the server
                        // untouched.
                        if (data.length() == 0 || data.equals(LoginUserUtils.getCurrentUser().getName()))
                            return;

                        // The new name is shown before the request is sent, so the user sees it at
                        // once, until onPostExecute overwrites it.
                        mNicknameTextView.setText(data);
                        setNickname(data);
                    }
                });
            }
            mNicknameInputDialog.showDialog(0, 12, "昵称", "昵称", LoginUserUtils.getCurrentUser().getName());
        }

        private void setNickname(String desc) {
            UpdateNicknameRequest.Builder builder = new UpdateNicknameRequest.Builder().withUserId(LoginUserUtils.getUserId()).withNickname(desc);
            UpdateNicknameRequest user = new UpdateNicknameRequest(builder);
            // isCancel reports isFinishing(), which ties the callback to whether the host is
            // finishing.
            user.start(new DefaultRequestCallback() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPostExecute() {
                    // When the request ends, the text is reset to whatever name LoginUserUtils.getCurrentUser() then holds,
                    // which replaces the name shown in onSureClick.
                    mNicknameTextView.setText(LoginUserUtils.getCurrentUser().getName());
                }
            });
        }

        /**
         * Fills every field from user. The account row shows the name instead of U_ACCOUNT when
         * LoginUserUtils.g() is true. The level reads LV. plus U_LEVEL_EXP, so 12 gives LV.12, and
         * gold is shown as plain number text.
         */
        private void setUserData(USER user) {
            // A null current user leaves every field at its layout default, and no vehicle icons
            // are added.
            if (user == null)
                return;

            // 设置头像
            ImageLoadHelper.display(com.prirevan.gooddriver.g.b.ImageRequest.forAvatar(user.getAvatar()), mAvatarImageView);

            // 昵称
            mNicknameTextView.setText(user.getName());

            // 账号
            mAccountTextView.setText(LoginUserUtils.g() ? user.getName() : user.getU_ACCOUNT());

            // 驾驶级别
            mLevelTextView.setText("LV." + user.getU_LEVEL_EXP());

            // 技能点
            mSkillImageView.setImageResource(getSkillRes(user.getU_SKILL_LEVEL()));

            // 金币数
            mGoldTextView.setText(user.getU_GOLD() + "");

            List<USER_VEHICLE> userVehicles = user.getUSER_VEHICLEs();
            // With a null or empty vehicle list the container stays empty; otherwise one icon is
            // appended per vehicle.
            if (userVehicles != null && !userVehicles.isEmpty()) {
                // One LayoutParams object is shared by all the icons. Each icon is a square the
                // size of the user_vehicle_small dimension, with 5dp converted to pixels as its
                // left and right margin.
                int size = getResources().getDimensionPixelSize(R.dimen.user_vehicle_small);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 5f);

                for (USER_VEHICLE userVehicle : userVehicles) {
                    ImageView imageView = new ImageView(getContext());
                    // The container is not cleared first, so a second call to setUserData would
                    // add a second set of icons.
                    mVehicleView.addView(imageView, layoutParams);

                    DICT_VEHICLE_NEW dict_VEHICLE = VehicleInfoUtils.getDictVehicle(userVehicle);
                    // Uses the dictionary brand logo when VehicleInfoUtils finds an entry, and
                    // otherwise the vehicle's own DB_LOGO_NEW.
                    ImageLoadHelper.display(dict_VEHICLE == null ? userVehicle.getDB_LOGO_NEW() : dict_VEHICLE.getDVN_BRAND_LOGO(), imageView);
                }
            }
        }

        private void toDealAvatar(String path) {
            // A null path from either picture handler is ignored, and the crop screen does not
            // open.
            if (path == null)
                return;

            UserPictureDealFragment.start(getContext(), path);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results other than RESULT_OK are ignored. A result that arrives while mPictureDialog
            // is null is also dropped, since only that dialog can resolve the picture path.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_CAPTURE) {
                    if (mPictureDialog != null)
                        toDealAvatar(mPictureDialog.handleCaptureResult());
                } else if (requestCode == REQUEST_CODE_PICTURE) {
                    if (mPictureDialog != null)
                        toDealAvatar(mPictureDialog.handlePictureResult(data));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Level, skill and safety are checked before LoginUserUtils.g(), so they open for every user, while
            // only avatar and nickname editing are gated.
            if (v == mLevelView) {
                LevelFragment.start(getContext());
                return;
            }

            if (v == mSkillView) {
                UserCommonActivity.toUserActivity(getContext(), SkillFragment.class);
                return;
            }

            if (v == mSafeView) {
                UserCommonActivity.toUserActivity(getContext(), UserSafeFragment.class);
                return;
            }

            // When LoginUserUtils.g() is true, PromptUtils.a() runs in place of opening either edit dialog.
            if (LoginUserUtils.g()) {
                PromptUtils.a();
                return;
            }

            // Only avatar and nickname taps reach this point. Each opens its lazily created
            // dialog.
            if (v == mAvatarView) {
                onAvatarClick();
            } else if (v == mNicknameView) {
                onNicknameClick();
            }
        }
    }
}
