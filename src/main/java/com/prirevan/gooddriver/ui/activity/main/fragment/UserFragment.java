/*
 * Builds the user tab of the main screen, with the avatar, name, vehicle list and entries for
 * ranking, settings, help, messages and QR scanning. Each time the tab is shown, it reads the
 * current user from UserHelper, refills the vehicle list, sets the add-vehicle limit state and
 * shows the unread-message badge. It also works out the settings and firmware-function badges in a
 * ResultTask. A scan first goes through a camera permission check, then CaptureActivity is started
 * through the outer fragment, and the returned code is sent to SearchDeviceByCodeTask, whose
 * outcome selects a success screen, an error screen or a dialog. GuideView and MembershipView
 * follow the tab's show, hide and destroy calls.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipProduct;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.message.MessageDatabaseAgent;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.task.SearchDeviceByCodeTask;
import com.prirevan.gooddriver.net.task.VehicleDataLoadTask;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.feature.menu.AddVehicleMenu;
import com.prirevan.gooddriver.stat.feature.menu.CustomFeatureMenu;
import com.prirevan.gooddriver.stat.feature.menu.RankingMenu;
import com.prirevan.gooddriver.stat.feature.menu.ScanMenu;
import com.prirevan.gooddriver.stat.feature.menu.VehicleMenu;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.ui.activity.main.QrCodeErrorFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.user.GuideView;
import com.prirevan.gooddriver.ui.activity.main.fragment.user.MembershipView;
import com.prirevan.gooddriver.ui.activity.main.fragment.user.ShowHandler;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankMainFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpMainFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingMainFragmentNew;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VehicleSettingFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserInfoFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareFunctionFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleBrandActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * All view work happens in the inner FragmentView that onCreateFragmentView returns; the fragment
 * keeps no state of its own.
 */
public class UserFragment extends BaseMainFragment
{

    /**
     * Takes no arguments, so a new instance carries no bundle.
     */
    public static Fragment newInstance()
    {
        return new UserFragment();
    }

    @Override
    protected MainFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        return new FragmentView(layoutInflater, viewGroup, savedInstanceState);
    }

    /**
     * Holds every view reference and handles every click for the tab, including the clicks from
     * the list rows' inner classes through the shared mGuideView.
     */
    private class FragmentView extends MainTopFragmentView implements View.OnClickListener
    {

        //是否第一次安装
        private boolean isFirstInstall() {
            // A missing key reads as true, so a fresh install counts as the first. The flag is
            // written back as false with a synchronous commit before returning true, so only the
            // first call ever returns true; every later call, even in a new FragmentView, returns
            // false.
            SharedPreferences sharedPreferences = UserFragment.this.getActivity().getSharedPreferences("isFirst", Context.MODE_PRIVATE);
            boolean isFirstInstall = sharedPreferences.getBoolean("isFirst", true);
            if (isFirstInstall) {
                sharedPreferences.edit().putBoolean("isFirst", false).commit();
                return true;
            }
            return false;
        }

        /**
         * Both helper views are created in initView from the root view and then driven by onShow,
         * onHide and onDestroy.
         */
        private GuideView mGuideView;
        private MembershipView mMembershipView;
        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
        {
            // The base constructor inflates the layout, so findViewById in initView only works
            // after this call.
            super(layoutInflater, viewGroup, savedInstanceState, R.layout.fragment_user);

            setTopView(null, null, null);
            BaseMainFragment.setStatusBarOfViewList();
            initView();

        }

        private ImageView mUserImageView = null;
        private TextView mUserNameTextView = null;
        private TextView mAddVehicleTextView = null;
        private ListView mVehicleListView = null;

        /**
         * The adapter is built over this list object once; setVehicleList clears and refills the
         * same object instead of assigning a new list, then notifies the adapter.
         */
        private List<USER_VEHICLE> mVehicleList = null;
        private VehicleListAdapter mVehicleListAdapter = null;
        private View mFunctionView = null;
        private View mRankView = null;
        private View mSettingView = null;
        private View mSettingNewView = null;

        private TextView mHelpTv;
        private ImageView mScanImg;
        private FrameLayout mNnwFg;
        private ImageView mNewImg;
                /**
                 * The header layout is inflated into the head view; because a root is passed,
                 * View.inflate attaches it and returns the head view itself, so the lookups below
                 * search the whole header.
                 */
                private void initTopView() {
            ViewGroup topView = (ViewGroup) getHeadView();
            View FragmentMainViewGroup =
                    View.inflate(getContext(), R.layout.fragment_main_view_group, topView);

            mHelpTv = (TextView) FragmentMainViewGroup.findViewById(R.id.fmvg_help);
            mHelpTv.setOnClickListener(this);
            mScanImg = (ImageView) FragmentMainViewGroup.findViewById(R.id.fmvg_select_scan);
            mScanImg.setOnClickListener(this);
            mNnwFg = (FrameLayout) FragmentMainViewGroup.findViewById(R.id.fmvg_select_news);
            mNnwFg.setOnClickListener(this);
            // Not clickable; loadData shows it only when the current user has unread messages.
            mNewImg = (ImageView) FragmentMainViewGroup.findViewById(R.id.fmvg_select_news_new);

        }
        private void initView()
        {
            getHeadView().setBackgroundResource(R.drawable.blue_toolbar_bg);
            getLeftTextView().setTextColor(UserFragment.this.getResources().getColor(R.color.white));

            // The header views must exist before the body is wired, since onClick compares against
            // mHelpTv, mScanImg and mNnwFg.
            initTopView();


            // Shown only on the first creation after install, set at the end of this method, and
            // hidden once the message entry is tapped.
            mGuidImg = (ImageView) findViewById(R.id.fu_guid_img);

            mUserImageView = (ImageView) findViewById(R.id.common_user_icon_iv);
            mUserImageView.setOnClickListener(this);
            mUserNameTextView = (TextView) findViewById(R.id.common_user_name_tv);
            mAddVehicleTextView = (TextView) findViewById(R.id.menu_vehicle_add_tv);
            mAddVehicleTextView.setOnClickListener(this);
            mVehicleListView = (ListView) findViewById(R.id.fu_vehicle_lv);
            mVehicleList = new ArrayList<>();
            mVehicleListAdapter = new VehicleListAdapter(getContext(), mVehicleList);
            mVehicleListView.setAdapter(mVehicleListAdapter);
            mRankView = findViewById(R.id.fr_ranking_ll);
            mRankView.setOnClickListener(this);
            mFunctionView = findViewById(R.id.ih_fl_oil_consume_ll);
            mFunctionView.setOnClickListener(this);
            // It starts hidden, and updateView reveals it only after its check says the vehicles
            // support the firmware function.
            mFunctionView.setVisibility(View.GONE);
            mSettingView = findViewById(R.id.menu_setting_ll);
            mSettingView.setOnClickListener(this);
            mSettingNewView = findViewById(R.id.menu_setting_new_iv);
            // It starts hidden as well; updateView sets it from GuideView.isSettingNew.
            mSettingNewView.setVisibility(View.GONE);
            mGuideView = new GuideView();
            // The root view is passed so each helper can find its own children inside this layout.
            mGuideView.onCreateView(getView());

            mMembershipView = new MembershipView();
            mMembershipView.onCreateView(getView());
            // Since isFirstInstall also writes the flag, this line consumes the first-install
            // state even if the image is never seen.
            mGuidImg.setVisibility(isFirstInstall()? View.VISIBLE : View.GONE);
        }

        private ImageView mGuidImg;
        @Override
        public void onClick(View v)
        {
            // Dispatch is by reference identity against the stored views, so any view not listed
            // here does nothing on click.
            if (v == mUserImageView)
            {
                UserInfoFragment.start(getContext());
            } else if (v == mAddVehicleTextView)
            {
                // The event is reported before the limit check, so a tap that only shows the limit
                // dialog is still counted.
                UsageReporter.submitEvent(new AddVehicleMenu());
                // setVehicleList marks this view selected once three or more vehicles are listed,
                // and then a dialog stating the three-car limit replaces the brand picker.
                if (mAddVehicleTextView.isSelected())
                    MessageHelper.createDialog(getContext(), "提示", "每个账号最多添加三辆汽车", "我知道了");
                else
                    VehicleBrandActivity.start(getContext(), false, 0);
            } else if (v == mFunctionView)
            {
                UsageReporter.submitEvent(new CustomFeatureMenu());
                FirmwareFunctionFragment.start(getContext());
            } else if (v == mRankView)
            {
                UsageReporter.submitEvent(new RankingMenu());
                UserRankMainFragment.start(getContext());
            } else if (v == mSettingView)
            {
                SettingMainFragmentNew.start(getContext());
            } else if (v == mHelpTv)
            {
                HelpMainFragment.start(getContext());
            }
            else if (v == mScanImg) {
                UsageReporter.submitEvent(new ScanMenu());
                // The handler is created on the first scan tap and reused after that;
                // onRequestPermissionsResult forwards results only once it exists.
                if (mPermissionHandler == null) {
                    mPermissionHandler = new PermissionHandler();
                    mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback() {
                        @Override
                        public void onPermissionsGranted(String[] permission, int requestCode) {
                            // The scanner is launched from the outer UserFragment so the activity
                            // result is delivered to that fragment.
                            getOuterFragment().startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_CAPTURE);
                        }

                        @Override
                        public void onRequestPermission(String[] permission, int requestCode) {
                            // Requests go through the common fragment so the system result comes
                            // back to that fragment.
                            PermissionRequester.requestPermissions(UserFragment.this.getCommonFragment(),
                                    permission, requestCode);
                        }
                    });
                }
                // The handler either calls onPermissionsGranted directly or calls
                // onRequestPermission to ask the user; the Chinese label names the camera.
                mPermissionHandler.checkPermission(getContext(), Manifest.permission.CAMERA,
                        "摄像头", REQUEST_CODE_SCAN);

            } else if (v == mNnwFg) {
                MessageFragment.start(getContext());
                // Opening messages also dismisses the first-install guide image.
                mGuidImg.setVisibility(View.GONE);

            }
        }


        private PermissionHandler mPermissionHandler;

        @Override

        protected void onShow()
        {
            super.onShow();

            // Reloading on every show picks up changes made in other screens, such as an added
            // vehicle or a new avatar, when the user returns to this tab.
            loadData();
            mGuideView.performShow();
            mMembershipView.performShow();
        }

        @Override
        protected void onHide()
        {
            super.onHide();
            mGuideView.performHide();
            mMembershipView.performHide();
        }

        /**
         * Request code for the camera permission check started in onClick.
         */
        private static final int REQUEST_CODE_SCAN = 1;
        /**
         * Request code for CaptureActivity, matched in onActivityResult and reused when a failed
         * binding reopens the scanner.
         */
        private static final int REQUEST_CODE_CAPTURE = 1;

        private void loadData()
        {
            USER user = UserHelper.getCurrentUser();
            // With no logged-in user nothing is refreshed, and the views keep whatever they showed
            // before.
            if (user != null)
            {
                loadUserData(user);
                setVehicleList(user.getUSER_VEHICLEs());
                updateView(user.getUSER_VEHICLEs());
                // Example: three unread messages for this user id show the badge; zero hides it.
                mNewImg.setVisibility(
                        MessageDatabaseAgent.getUnReadCount(user.getU_ID()) > 0
                                ? View.VISIBLE : View.GONE);
            }
        }

        private void updateView(final List<USER_VEHICLE> list) {

            // The two flags are fields of the anonymous task, so values computed in doInBackground
            // can be applied to the views in onPostExecute.
            new ResultTask<Void>() {

                boolean isSettingNew;

                boolean isShowFirmwareFunction;


                @Override
                protected Void doInBackground() {
                    isSettingNew = GuideView.isSettingNew(FragmentView.this.getContext(), null);
                    // The check receives the same vehicle list that loadData passed to
                    // setVehicleList.
                    isShowFirmwareFunction = ShowHandler.isShowFirmwareFunction(list);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    mSettingNewView.setVisibility(isSettingNew ? View.VISIBLE : View.GONE);
                    mFunctionView.setVisibility(isShowFirmwareFunction ? View.VISIBLE : View.GONE);
                }
            }.execute();
        }

        private void loadUserData(USER user)
        {
            // Query parameters are appended to the avatar URL before the image is loaded into the
            // icon view.
            UrlImageRequest.show(UrlImageRequest.appendParams(user.getAvatar()), mUserImageView);
            mUserNameTextView.setText(user.getName());
        }

        private void setVehicleList(List<USER_VEHICLE> list)
        {
            // Flags are cleared only when the shown list is empty, which is the first fill after
            // creation or a user who had no vehicles. Example: the first onShow with two vehicles
            // clears their flags, and the next onShow finds two entries and skips this step.
            if (mVehicleList.isEmpty() && list != null)
                for (USER_VEHICLE vehicle : list)
                    vehicle.clearFlags();
            mVehicleList.clear();
            if (list != null)
            {
                // Each vehicle's derived data is refreshed before it enters the list, so rows bind
                // to current values.
                for (USER_VEHICLE vehicle : list)
                    USER_VEHICLE.onDataSetChanged(getContext(), vehicle);
                mVehicleList.addAll(list);
            }
            mVehicleListAdapter.notifyDataSetChanged();
            // Example: three vehicles select the add button and turn it gray, so the next tap
            // shows the limit dialog; two vehicles, or a null list leaving zero, keep it blue and
            // unselected.
            if (mVehicleList.size() >= 3)
            {
                mAddVehicleTextView.setSelected(true);
                mAddVehicleTextView.setTextColor(getContext().getResources().getColor(R.color.gray));
            }
            else
            {
                mAddVehicleTextView.setSelected(false);
                mAddVehicleTextView.setTextColor(getContext().getResources().getColor(R.color.common_custom_blue));
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A result without an Intent returns before the result code is checked, so a scan
            // closed without data does nothing.
            if(data == null){
                return;
            }

            if ( resultCode == Activity.RESULT_OK) {
                if(requestCode == REQUEST_CODE_CAPTURE){
                    // The scanner returns the decoded text under this extra key; a missing value
                    // skips the lookup.
                    String result = data.getStringExtra("result_code_key");
                    if(result != null){
                        // a 28-character code is cut to its first 20 characters
                        if(result.length() == 28){
                            result = result.substring(0, 20);
                        }
                        onQrCodeScanResult2(result);
                    }
                }
            }
        }

        public void onQrCodeScanResult2(final String resultCode){
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            // The lookup is sent with the current user id and the scanned code; the listener shows
            // a progress dialog while it runs.
            new SearchDeviceByCodeTask(UserHelper.getUserId(), resultCode).start(new DialogTaskListener(getContext(), "正在解析二维码"){

                @Override
                public void onSucceed(Object object) {
                    // On success the result is cast to MembershipProduct and passed with the
                    // scanned code to the success screen.
                    MembershipProduct mp = (MembershipProduct)object;
                    QrCodeSuccessFragment.start(FragmentView.this.getContext(), mp, resultCode);
                }

                @Override
                public void onError(ApiResult apiResult) {
                    // Error code 10040 opens the dedicated error screen, 60001 shows a dialog
                    // whose button reopens the scanner, and any other code shows the server
                    // message in a dialog only.
                    if(apiResult.getCode() == 10040){
                        QrCodeErrorFragment.start(FragmentView.this.getContext());
                    }else if(apiResult.getCode() == 60001){
                        MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", apiResult.getMessage(), "知道了", new Callback<Void>() {
                            @Override
                            public void callback(Void aVoid) {
                                loadingDialog.dismiss();
                                // The same request code is used again, so the next scan comes back
                                // through onActivityResult and runs this lookup once more.
                                getOuterFragment().startActivityForResult(new Intent(FragmentView.this.getContext(), CaptureActivity.class), REQUEST_CODE_CAPTURE);
                            }
                        });
                    }else{
                        MessageHelper.showNonCancelableDialog(FragmentView.this.getContext(), "绑定失败", apiResult.getMessage(), "知道了", new Callback<Void>() {
                            @Override
                            public void callback(Void aVoid) {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onFailed(RequestError requestError) {
                    // Failures at the request level, not API error codes, end here and show a
                    // plain dialog with the request error's message.
                    MessageHelper.createDialog(FragmentView.this.getContext(), "提示", requestError.getMessage(), "我知道了");
                }
            });
        }

        @Override
        protected int getPushMessagePosition()
        {
            return 4;
        }

        /**
         * Each row is a ListItemView created through findView and filled through setData.
         */
        private class VehicleListAdapter extends BaseCommonAdapter<USER_VEHICLE>
        {

            VehicleListAdapter(Context context, List<USER_VEHICLE> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView implements View.OnClickListener
            {
                private ImageView mLogoImageView = null;
                private TextView mBrandTextView = null;
                private TextView mModelTextView = null;

                private ImageView mObdImageView;
                private ImageView mMirrorImageView;
                private ImageView mTireImageView;

                @Override
                public void onClick(View v)
                {
                    // The row and all three status icons lead to the same place: the event records
                    // the row index, vehicle settings open for this vehicle's UV_ID, and the
                    // vehicle guide is hidden.
                    if (v == getView() || v == mObdImageView || v == mMirrorImageView || v == mTireImageView)
                    {
                        UsageReporter.submitEvent(new VehicleMenu(getIndex()));
                        VehicleSettingFragment.start(VehicleListAdapter.this.getContext(), getData().getUV_ID());
                        mGuideView.hideVehicleGuide();
                    }
                }

                private ListItemView()
                {
                    // The row layout is inflated by the base constructor before the views are
                    // looked up.
                    super(R.layout.item_vehicle);
                    initView();
                }

                private void initView()
                {
                    mLogoImageView = (ImageView) findViewById(R.id.iv_logo);
                    mBrandTextView = (TextView) findViewById(R.id.tv_brand);
                    mModelTextView = (TextView) findViewById(R.id.tv_model);

                    mObdImageView = (ImageView) findViewById(R.id.imv_obd_status);
                    mMirrorImageView = (ImageView) findViewById(R.id.imv_mirror_status);
                    mTireImageView = (ImageView) findViewById(R.id.imv_tire_status);

                    getView().setOnClickListener(this);
                    mObdImageView.setOnClickListener(this);
                    mMirrorImageView.setOnClickListener(this);
                    mTireImageView.setOnClickListener(this);

                    // The tire icon is hidden for every row, although it keeps its click listener.
                    mTireImageView.setVisibility(View.GONE);
                }

                private void loadLogo(String url)
                {
                    // The callback refreshes the whole adapter only when a bitmap arrives, so the
                    // rows rebind with the loaded logo; a null bitmap causes no refresh.
                    UrlImageRequest.showBrandImageWithCallback(url, new BitmapLoadTask.LoadCallback()
                    {

                        @Override
                        public void onResult(Bitmap bitmap)
                        {
                            if (bitmap != null)
                                VehicleListAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onPreExecute()
                        {

                        }
                    }, mLogoImageView);
                }

                private void loadVehicleData(final USER_VEHICLE uv)
                {
                    // setData runs on every bind, so this guard stops a second load for a vehicle
                    // whose load is still running.
                    if (uv.isLoading())
                        return;
                    // onPreExecute sets the loading flag and onPostExecute clears it, so the guard
                    // above covers the whole length of each task.
                    new VehicleDataLoadTask(uv).start(new NoOpTaskListener()
                    {
                        @Override
                        public void onPreExecute()
                        {
                            uv.setLoading(true);
                        }

                        @Override
                        public void onSucceed(Object object)
                        {
                            uv.setLoading(true);
                            // The vehicle's derived data is recomputed before the adapter refresh,
                            // so the rebinding rows show the loaded values.
                            USER_VEHICLE.onDataSetChanged(VehicleListAdapter.this.getContext(), uv);
                            VehicleListAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public boolean isCancel()
                        {
                            // The task asks this to learn whether FragmentView is finishing, which
                            // ties each load to the lifetime of the tab.
                            return FragmentView.this.isFinishing();
                        }

                        @Override
                        public void onPostExecute()
                        {
                            uv.setLoading(false);
                        }
                    });
                }

                @Override
                public void setData(USER_VEHICLE data, int index)
                {
                    // Logo, brand-series text and model text are taken straight from the bound
                    // vehicle.
                    loadLogo(data.getDB_LOGO_NEW());
                    mBrandTextView.setText(data.getBrandSeries());
                    mModelTextView.setText(data.getDV_MODEL());

                    data.hasMirror();
                    // The OBD icon shows the on state whenever a DEVICE is attached, and the
                    // mirror icon follows hasMirror.
                    mObdImageView.setImageResource(data.getDEVICE() != null ? R.drawable.icon_obd_status_on : R.drawable.icon_obd_status_off);
                    mMirrorImageView.setImageResource(data.hasMirror() ? R.drawable.icon_mirror_status_on : R.drawable.icon_mirror_status_off);

                    // Every bind starts a data load for the vehicle unless one is already running
                    // for it.
                    loadVehicleData(data);
                }
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The helper views are released after the base class, in the same order they were
            // created.
            mGuideView.onDestroy();
            mMembershipView.onDestroy();
        }

        @Override
        protected void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The result is forwarded so the handler can go on to onPermissionsGranted and start
            // the scanner.
            if (mPermissionHandler != null)
                mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Gives anonymous callbacks inside FragmentView the outer fragment, which they use to start
     * CaptureActivity for a result.
     */
    final UserFragment getOuterFragment() {
        return UserFragment.this;
    }
}
