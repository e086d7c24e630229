/*
 * Drives the navigation start screen for the vehicle chosen by NaviVehicleControler. It shows
 * saved home and company destinations, lets the user set, replace or delete them, and shows an
 * optional pending shared location passed in by the launching intent. Construction wires the
 * views, copies the preset routes into mDefaultList, then loads stored home and company records on
 * a background task and merges them in. Address searches run as activities started for a result;
 * onActivityResult updates the list, uploads changes and posts integer-coded messages to mHandler,
 * the only code that writes the home and company labels. Deletions go to the server and report
 * back through the same handler.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.session.NaviPresets;
import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.navi.route.NaviQueue;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;
import com.prirevan.gooddriver.net.task.CancelNavigationTask;
import com.prirevan.gooddriver.net.task.DeleteUserNaviTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.SilentToastTaskListener;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle.NaviSettingFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpTypeFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer fragment only builds the header bar and the FragmentView; mVehicle is shared with the
 * inner view, which assigns it while it is being constructed.
 */
public class UserNaviMainFragment_02 extends NaviCommonActivity.BaseNaviFragment {
    private USER_VEHICLE mVehicle;

    
    // 自驾导航全部加载View
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener{
        private TextView mSetTextHome;  //家的地址名称
        private TextView mSetTextCompany;//公司地址名称
        private View mRelat_company;//公司布局
        private View mRelat_nome;//家的布局
        private ImageView mDelectHomeImg;
        private ImageView mDelectCompanyImg;
        private ImageView mDelectOldViewImg;
        private TextView mSearchTextView;

        /**
         * Panel for the pending shared location; mButtonView is shown and hidden together with it
         * in initCarview and delete.
         */
        private View mOldView;
        private View mButtonView;
        private TextView mOldAddressTextView;
        private TextView mOldTimeTextView;//目的地与时间
        /**
         * Stored home and company records read from the local database; set only when that read
         * returns something, and read by the handler's load case.
         */
        private List<USER_NAVI> mResult;//用来都取地址和公司
        /**
         * Working copy of the preset routes; clicks take index 0 as home and index 1 as company,
         * while getPoint and the load merge match entries by UN_TYPE.
         */
        private List<USER_NAVI> mDefaultList;
        private USER_NAVI_POINT mLocation;
        private NaviQueue mUserNaviCalRoute = null;//规划路线
        //请求Code Search
        private static final int REQUEST_CODE_NAVI_SEARCH_HOME = 1;
        private static final int REQUEST_CODE_NAVI_SEARCH_COMPANY = 2;
        private static final int REQUEST_CODE_NAVI_SEARCH_MIRRORNAVI_SETTING = 3;
        private static final int REQUEST_CODE_NAVI_SEARCH_OLDVIEW = 4;
        /**
         * Pending shared location: parsed from the launch intent's JSON extra, replaced by a
         * search result under code 3, and set to null once it is cancelled on the server.
         */
        private LocationShare mUserRideRequest;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_navi_main_02);
            // The listener reads mVehicle only when clicked, so the assignment made later in this
            // constructor is in place by then.
            UserNaviMainFragment_02.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviCommonActivity.toNaviActivity(FragmentView.this.getContext(), NaviSettingFragment.class, mVehicle.getUV_ID());
                }
            });
            // initView must run first, because it creates mDefaultList and the panel views that
            // the loadLocalHomeCompany callback and initCarview use.
            initView();
            mVehicle = NaviVehicleControler.getShowVehicle();
            loadLocalHomeCompany();
            Intent mIntent = UserNaviMainFragment_02.this.getActivity().getIntent();
            String mExtra = mIntent.getStringExtra(LocationShare.class.getName());
            // The extra is the JSON string written by the two-argument start; without it there is
            // no pending location and the panels stay hidden.
            mUserRideRequest = (mExtra == null ? null : (LocationShare) new LocationShare().parseJson(mExtra));
            initCarview(mUserRideRequest);
        }

        //删除地址
        private void deleteAddress(USER_NAVI result) {
            // Keeps the old points, then marks the entry inactive (status 0) with no points before
            // the server call, so deleteWebData can put them back if the call fails. A null entry
            // comes from the pending-location delete button and cancels that shared navigation
            // instead.
            if (result != null) {
                ArrayList<USER_NAVI_POINT> userNaviPoints = result.getUSER_NAVI_POINTs();
                result.setUN_STATUS(0);
                result.setUSER_NAVI_POINTs(null);
                deleteWebData(result, userNaviPoints);
            } else if (result == null) {
               delete(mUserRideRequest);
            }
        }

        private void  delete(LocationShare userRideRequest){
            // The dialog listener shows a deleting hint while the cancel runs; the panels are
            // hidden and the pending location cleared only on success, so later searches no longer
            // pass it.
            new CancelNavigationTask(userRideRequest).start(new DialogTaskListener(getContext(), R.string.common_hint_deling) {
                @Override
                public void onSucceed(Object data) {
                    MessageHelper.showSuccessToast("删除成功");
                    mOldView.setVisibility(View.GONE);
                    mButtonView.setVisibility(View.GONE);
                    mUserRideRequest=null;
                }
            });
        }

        private void initCarview(LocationShare userRideRequest) {
            // Shows the pending-location panel and its companion view only when a location exists,
            // with its POI as the detail text.
            if (userRideRequest==null) {
                mOldView.setVisibility(View.GONE);
                mButtonView.setVisibility(View.GONE);
            } else {
                mOldView.setVisibility(View.VISIBLE);
                mButtonView.setVisibility(View.VISIBLE);
                mOldAddressTextView.setText("下个目的地");
                mOldTimeTextView.setText(userRideRequest.getPoi());
            }
        }

        //拿到查询信息
        private USER_NAVI_POINT getPoint(int requestCode, Intent data) {
            // Maps the request code to a route type: code 1 gives type 1 (home) and any other code
            // gives type 2, e.g. code 2 becomes type 2. The picked point is tagged with UNP_TYPE
            // 3.
            USER_NAVI result = null;
            int type = requestCode;
            if (type == REQUEST_CODE_NAVI_SEARCH_HOME) {
                type = 1;
            } else {
                type = 2;
            }
            USER_NAVI_POINT naviPoint = (USER_NAVI_POINT) data.getSerializableExtra(USER_NAVI_POINT.class.getName());
            naviPoint.setUNP_TYPE(3);

            ScheduleConfig setting = ScheduleConfig.fromVehicle(getContext(), mVehicle);
            // Only the first preset entry of that type is changed: it becomes active (status 1),
            // its points become a one-item list holding the new point, and it gets the schedule
            // setting built from the vehicle. If none matches, nothing is uploaded but the point
            // is still returned so the label updates.
            for (USER_NAVI userNavi : mDefaultList) {
                if (userNavi.getUN_TYPE() != type) {
                    continue;
                }
                userNavi.setUN_STATUS(1);
                userNavi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                userNavi.getUSER_NAVI_POINTs().add(naviPoint);
                userNavi.setSetting(setting);
                result = userNavi;
                break;
            }

            if (result != null) {
                updateWebData(result);
            }

            return naviPoint;
        }

        //加载本地Home和公司数据
        private void loadLocalHomeCompany() {
            // The database read runs off the main thread and onPostExecute runs back on it, so
            // mDefaultList can be changed there without locking.
            new ResultTask<List<USER_NAVI>>() {

                @Override
                protected List<USER_NAVI> doInBackground() {
                    return UserNaviOperation.getNaviHomeCompany();
                }

                @Override
                protected void onPostExecute(List<USER_NAVI> result) {
                    // With no stored records the labels keep their layout defaults and mResult
                    // stays null, which is why message 0 must not be sent here.
                    if (result == null || result.isEmpty())
                        return;

                    mResult = result;
                    // For each preset, the first stored record with the same UN_TYPE takes the
                    // preset's route states and plan time and is then handed to the preset through
                    // setData; presets with no match stay as they were.
                    for (int j = 0; j < mDefaultList.size(); j++) {
                        USER_NAVI uorg = mDefaultList.get(j);
                        for (USER_NAVI user : result) {
                            if (user.getUN_TYPE() == uorg.getUN_TYPE()) {
                                user.setNaviRouteStates(uorg.getNaviRouteStates());
                                user.setPlanTime(uorg.getPlanTime());
                                uorg.setData(user);
                                break;
                            }
                        }
                    }

                    for (USER_NAVI naviData : mDefaultList) {
                        if (naviData.hasEndPoint()) {
                            naviData.getNaviRouteStates();
                        }
                    }
                    // Label drawing is left to the handler under code 0, which reads mResult.
                    Message message=Message.obtain();
                    message.what=0;
                    mHandler.sendMessage(message);
                }
            }.execute();
        }


        //Activit返回  查询信息
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Returns before any code check, so a cancel that brings back no Intent does not post
            // code 5.
            if (data==null) {
                return;
            }
            //拿到Home或者公司信息
            if (resultCode== Activity.RESULT_OK) {
                if (requestCode==REQUEST_CODE_NAVI_SEARCH_HOME) {
                    // getPoint updates and uploads the home entry before the point's name is
                    // posted for the label under code 1.
                    Message message=Message.obtain();
                    message.what=1;
                    USER_NAVI_POINT point = getPoint(requestCode, data);
                    message.obj=point.getUNP_NAME();
                    mHandler.sendMessage(message);
                }

                if (requestCode==REQUEST_CODE_NAVI_SEARCH_COMPANY) {
                    Message message=Message.obtain();
                    message.what=2;
                    USER_NAVI_POINT point = getPoint(requestCode, data);
                    message.obj=point.getUNP_NAME();
                    mHandler.sendMessage(message);
                }
                if (requestCode==REQUEST_CODE_NAVI_SEARCH_MIRRORNAVI_SETTING) {
                    Message message=Message.obtain();
                    message.what=4;
                    // The result carries the location as a Serializable extra, unlike the JSON
                    // string used at launch; code 4 then shows it.
                    mUserRideRequest=(LocationShare)data.getSerializableExtra(LocationShare.class.getName());
                    mHandler.sendMessage(message);
                }
            }
            // A cancelled search from the bar or the pending panel hides the pending-location
            // panel through code 5.
            if (resultCode==Activity.RESULT_CANCELED&&requestCode==REQUEST_CODE_NAVI_SEARCH_MIRRORNAVI_SETTING) {
                Message message=Message.obtain();
                message.what=5;
                mHandler.sendMessage(message);
            }

        }

        /**
         * Created with the default constructor while FragmentView is built, so it runs on that
         * thread's looper; as a field initializer it exists before the constructor body posts
         * anything. Codes: 0 draws loaded labels, 1 home set, 2 company set, 3 address deleted, 4
         * shows the pending location, 5 hides it.
         */
        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //家
                        mSetTextHome.setTextColor(getResources().getColor(R.color.common_custom_black));
                        mSetTextHome.setText(msg.obj.toString());
                        break;
                    case 2:
                        //公司
                        mSetTextCompany.setTextColor(getResources().getColor(R.color.common_custom_black));
                        mSetTextCompany.setText(msg.obj.toString());
                        break;
                    case 3://删除地址
                          // The object is the deleted entry's UN_TYPE, boxed by deleteWebData; 1
                          // resets the home label, 2 the company label, and the toast shows in
                          // every case.
                          int type=(int)msg.obj;
                        if (type==1) {
                            mSetTextHome.setTextColor(getResources().getColor(R.color.common_btn_blue));
                            mSetTextHome.setText("点击设置");
                        }
                        if (type==2) {
                            mSetTextCompany.setTextColor(getResources().getColor(R.color.common_btn_blue));
                            mSetTextCompany.setText("点击设置");
                        }

                        MessageHelper.showSuccessToast("删除地址成功");
                        break;
                    case 0:  //加载地址
                        // The colour turns black for each stored home or company record, but a
                        // name is written only when the record has at least one point, using the
                        // first point's name.
                        for (int i = 0; i < mResult.size(); i++) {
                            if (mResult.get(i).getUN_TYPE() == 1) {
                                mSetTextHome.setTextColor(getResources().getColor(R.color.common_custom_black));
                                if (mResult.get(i).getUSER_NAVI_POINTs().size() > 0) {
                                    mSetTextHome.setText(mResult.get(i).getUSER_NAVI_POINTs().get(0).getUNP_NAME());
                                }
                            }
                            if (mResult.get(i).getUN_TYPE() == 2) {
                                mSetTextCompany.setTextColor(getResources().getColor(R.color.common_custom_black));
                                if (mResult.get(i).getUSER_NAVI_POINTs().size() > 0) {
                                    mSetTextCompany.setText(mResult.get(i).getUSER_NAVI_POINTs().get(0).getUNP_NAME());
                                }
                            }
                        }
                        break;
                    case 4:
                        // Only the pending panel is shown here; the companion view keeps whatever
                        // state initCarview or delete left it in.
                        mOldView.setVisibility(View.VISIBLE);
                        mOldTimeTextView.setText(mUserRideRequest.getPoi());
                        break;
                    case 5:
                        mOldView.setVisibility(View.GONE);
                        break;
                }
            }
        };

        //初始化View
        private void initView() {
            mSearchTextView = (TextView) findViewById(R.id.SearchTextView);
            mSetTextHome = (TextView) findViewById(R.id.SetTextHome);
            mSetTextCompany = (TextView) findViewById(R.id.SetTextCompany);
            mDelectHomeImg = (ImageView) findViewById(R.id.DelectHomeImg);
            mDelectCompanyImg = (ImageView) findViewById(R.id.DelectCompanyImg);
            mRelat_nome = findViewById(R.id.Relat_nome);
            mRelat_company = findViewById(R.id.Relat_company);

            mOldAddressTextView = (TextView) findViewById(R.id.OldAddressTextView);
            mOldTimeTextView = (TextView) findViewById(R.id.OldTimeTextView);
            mOldView = findViewById(R.id.OldView);
            mButtonView= findViewById(R.id.view_color);
            // Both start hidden; initCarview shows them afterwards if a pending location was
            // passed in.
            mOldView.setVisibility(View.GONE);
            mButtonView.setVisibility(View.GONE);


            mDelectOldViewImg = (ImageView) findViewById(R.id.DelectOldViewImg);
            mOldView.setOnClickListener(this);
            mDelectOldViewImg.setOnClickListener(this);

            mRelat_nome.setOnClickListener(this);
            mRelat_company.setOnClickListener(this);

            // Filled here rather than later because the load callback, the click handlers and
            // getPoint all index or iterate this list.
            mDefaultList = new ArrayList<>();
            List<USER_NAVI> list1 = NaviPresets.getDefaultNaviRoutes();
            mDefaultList.addAll(list1);
            mSearchTextView.setOnClickListener(this);
            mDelectHomeImg.setOnClickListener(this);
            mDelectCompanyImg.setOnClickListener(this);
        }


        /**
         * For home and company: with no end point yet, the search to set it opens; with one and a
         * device usable for the vehicle, the search screen opens directly with that point as
         * destination and no result is awaited; otherwise the route map for that entry opens.
         */
        @Override
        public void onClick(View v) {
            if (v == mSearchTextView) {
                setAddress("SearchTextView");
            } else if (v == mRelat_nome) {
                USER_NAVI defaultUserNavi = mDefaultList.get(0);
                if (!defaultUserNavi.hasEndPoint()) {
                    setAddress("home");
                    return;
                }
                if (DeviceInfo.isUsableFor(getContext(), mVehicle.getUV_ID())) {
                    USER_NAVI_POINT userNavi = defaultUserNavi.getUSER_NAVI_POINTs().get(0);
                    Intent toNaviSearch = MirrorNaviSearchFragment_02.getIntent(getContext(), null, mUserRideRequest, mVehicle, userNavi);
                    UserNaviMainFragment_02.this.startActivity(toNaviSearch);
                    return;
                }

                UserNaviMapLineFragment_02.start(getContext(), defaultUserNavi);
            } else if (v == mRelat_company) {
                USER_NAVI defaultUserNavi2 = mDefaultList.get(1);
                if (!defaultUserNavi2.hasEndPoint()) {
                    setAddress("company");
                    return;
                }
                if (DeviceInfo.isUsableFor(getContext(), mVehicle.getUV_ID())) {
                    USER_NAVI_POINT userNavi = defaultUserNavi2.getUSER_NAVI_POINTs().get(0);
                    Intent toNaviSearch = MirrorNaviSearchFragment_02.getIntent(getContext(), null, mUserRideRequest, mVehicle, userNavi);
                    UserNaviMainFragment_02.this.startActivity(toNaviSearch);
                    return;
                }
                UserNaviMapLineFragment_02.start(getContext(), defaultUserNavi2);
            } else if (v == mDelectHomeImg) {  //删除家
                USER_NAVI userNavi = mDefaultList.get(0);
                showBottomDialog(userNavi, "home");
            } else if (v == mDelectCompanyImg) {//删除公司
                USER_NAVI userNavi = mDefaultList.get(1);
                showBottomDialog(userNavi, "company");
            } else if(v==mDelectOldViewImg){
                // A null entry makes the dialog hide its update option, leaving delete, which then
                // cancels the pending location.
                showBottomDialog(null, "");
            } else if(v==mOldView){
                setAddress("mOldView");
            }
        }

        /**
         * * 点击删除按钮出出现的弹框
         *
         * @param userNavi
         */
        private void showBottomDialog(final USER_NAVI userNavi, final String onclick) {

            // The dialog sits at the bottom, full width and wrapping its height; it is shown
            // before its buttons are looked up through it.
            final Dialog dialog = new Dialog(getContext(), R.style.view_dialog);
            View inflate = View.inflate(getContext(), R.layout.custom_dialog_detil, null);
            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();//显示对话框
            TextView detil_way_update = (TextView) dialog.findViewById(R.id.detil_way_update);
            TextView detil_way_delect = (TextView) dialog.findViewById(R.id.detil_way_delect);
            TextView detil_way_cancle = (TextView) dialog.findViewById(R.id.detil_way_cancle);
            if (userNavi != null) {
                detil_way_update.setVisibility(View.VISIBLE);
            } else {
                detil_way_update.setVisibility(View.GONE);
            }

            // Update relaunches the search through setAddress with the same key, e.g. "home" uses
            // request code 1; each button closes the dialog after acting.
            detil_way_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳到地址搜索fragment
                    setAddress(onclick);
                    dialog.dismiss();
                }
            });
            detil_way_delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(userNavi);
                    dialog.dismiss();
                }
            });

            detil_way_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        //更新Home和公司数据到服务器
        private void updateWebData(USER_NAVI userNavi) {
            // The upload runs with a silent listener that reports cancelled once the host is
            // finishing; no local state here depends on its outcome.
            new AddOrUpdUserNaviTask(userNavi).start(new SilentToastTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }
            });
        }

        //删除Home和公司
        private void deleteWebData(USER_NAVI userNavi, ArrayList<USER_NAVI_POINT> user_navi_points) {
            DeleteUserNaviTask task = new DeleteUserNaviTask(userNavi);
            final USER_NAVI item = userNavi;
            final ArrayList<USER_NAVI_POINT> points = user_navi_points;
            // Both error paths restore the status and points saved by deleteAddress and show a
            // toast ending in a delete-failed notice; success posts code 3 with the entry's type
            // so the matching label is reset.
            task.start(new NoOpTaskListener() {
                private void onDeleteFailed() {
                    item.setUN_STATUS(1);
                    item.setUSER_NAVI_POINTs(points);
                }

                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onError(ApiResult apiResult) {
                    onDeleteFailed();
                    MessageHelper.showToast(ApiResult.formatError(apiResult) + "，删除失败");
                }

                @Override
                public void onFailed(RequestError requestError) {
                    onDeleteFailed();
                    MessageHelper.showToast(RequestError.messageOf(requestError) + "，删除失败");
                }

                @Override
                public void onSucceed(Object data) {
                    super.onSucceed(data);
                     Message message=Message.obtain();
                    message.what=3;
                    message.obj=item.getUN_TYPE();
                    mHandler.sendMessage(message);
                }
            });
        }

        //设置数据
        private void setAddress(String SetFragment) {
            // Keys map to targets: "home" and "company" open the search with their key under codes
            // 1 and 2; "mOldView" and "SearchTextView" both use code 3 and pass the pending
            // location, the latter with no key. Any other key, such as the empty one, opens
            // nothing.
            Intent toNaviSearch = null;
            if (SetFragment.equals("home")) {
                toNaviSearch = MirrorNaviSearchFragment_02.getIntent(getContext(), SetFragment, null, mVehicle, null);
                UserNaviMainFragment_02.this.startActivityForResult(toNaviSearch, REQUEST_CODE_NAVI_SEARCH_HOME);
            } else if (SetFragment.equals("company")) {
                toNaviSearch = MirrorNaviSearchFragment_02.getIntent(getContext(), SetFragment, null, mVehicle, null);
                UserNaviMainFragment_02.this.startActivityForResult(toNaviSearch, REQUEST_CODE_NAVI_SEARCH_COMPANY);
            } else if(SetFragment.equals("mOldView")){
                toNaviSearch = MirrorNaviSearchFragment_02.getIntent(getContext(), SetFragment, mUserRideRequest, mVehicle, null);
                UserNaviMainFragment_02.this.startActivityForResult(toNaviSearch, REQUEST_CODE_NAVI_SEARCH_MIRRORNAVI_SETTING);
            } else if(SetFragment.equals("SearchTextView")){
                toNaviSearch = MirrorNaviSearchFragment_02.getIntent(getContext(), null, mUserRideRequest, mVehicle, null);
                UserNaviMainFragment_02.this.startActivityForResult(toNaviSearch, REQUEST_CODE_NAVI_SEARCH_MIRRORNAVI_SETTING);
            }

        }

        @Override
        protected void onStart() {
            super.onStart();
        }

        @Override
        protected void onStop() {
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            AutoConnectManager.getInstance().isConnecting();
            super.onDestroy();
        }

    }


    /**
     * Opens this screen with no pending location, so the FragmentView keeps the pending panel
     * hidden.
     */
    public static void start(Context context) {
        Intent toNavi = NaviCommonActivity.getNaviIntent(context, UserNaviMainFragment_02.class);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(toNavi));
    }

    public static void start(Context context, LocationShare userRideRequest) {
        Intent toNavi = NaviCommonActivity.getNaviIntent(context, UserNaviMainFragment_02.class);
        // The location travels as JSON under its class name, which the FragmentView constructor
        // reads back; a null location gives the same intent as the one-argument start.
        if (userRideRequest != null) {
            toNavi.putExtra(LocationShare.class.getName(), userRideRequest.toJson());
        }
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(toNavi));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header gets a title, a settings label on the right, a help icon and a left button
        // image before the content view is built.
        final BaseCommonTopFragmentActivity headActivity = getHeadActivity();
        headActivity.setTopView("导航", getString(R.string.common_setting), true);

        ImageView aboutImageView = new ImageView(headActivity);
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        aboutImageView.setPadding(padding, padding, padding, padding);
        aboutImageView.setImageResource(R.drawable.common_about_blue);
        // -2 is WRAP_CONTENT; the icon sits at the end, vertically centred, four paddings in from
        // the right edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = padding * 4;
        ((ViewGroup) headActivity.getHeadView()).addView(aboutImageView, layoutParams);
        aboutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpTypeFragment.start(v.getContext(), 9);

            }
        });
        headActivity.getLeftImageButton().setImageResource(R.drawable.common_click_left_blue);
        return new FragmentView(inflater, container, savedInstanceState);
    }


}
