/*
 * Runs a quick vehicle check screen. On open it loads the last stored result for the vehicle in a
 * background task, or builds one from the detector's command list when none is stored, and lists
 * its items. The top-right button connects through ConnectVehicleUI. Its callbacks swap the list
 * for a spinning progress view via setClickable(false), and once a connector is ready onDetect
 * runs a VehicleDetector on its own thread. The result is built into DETECTING_DATA, saved to
 * DetectingStore as JSON and shown with setData on the UI thread, while errors restore the list
 * and show a dialog. The hide checkbox filters unsupported items, and its choice is stored with
 * the data.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;
import com.prirevan.gooddriver.model.localbean.DETECTING_ITEM;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.connect.VehicleDetector;
import com.prirevan.gooddriver.session.DetectingDataBuilder;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.TroubleCodeListFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 快速检测
 */
public class VehicleDetectingFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Opens this screen inside a CommonFragmentActivity for the vehicle with the given uvId.
     */
    public static void start(Context context, int uvId) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleDetectingFragment.class, uvId);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Holds all view state for the screen; mState, mDetectingData and the shared mList tie the
     * connect, detect and display steps together.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private static final int STATE_NONE = 0;//没有检测
        private static final int STATE_DETECTING = STATE_NONE + 1;//正在检测

        /**
         * STATE_NONE while idle, STATE_DETECTING from the first connect callback until a result or
         * error; only setClickable changes it.
         */
        private int mState = STATE_NONE;//状态

        private ScrollView mMainView = null;//整体定义
        /**
         * Saved when the main view is hidden or the screen pauses, and restored when it is shown
         * again or resumes.
         */
        private int lastScrollY = 0;//最后的滚动值
        private CheckBox mHideCheckBox = null;//隐藏不支持项目
        private TextView mTimeTextView = null;//时间

        private DetectingListAdapter mDetectingListAdapter = null;//最新检测结果

        /**
         * The same list instance backs the adapter, so setData refills it in place and then
         * notifies the adapter.
         */
        private List<DETECTING_ITEM> mList = null;

        /**
         * Null until the loadLocalData task finishes; the row click and checkbox handlers read it.
         */
        private DETECTING_DATA mDetectingData = null;//检测的数据

        private View mDetectingView = null;//整体定义

        private ImageView mRingImageView = null;//旋转图片

        private TextView mProgressTextView = null;//当前的进度

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.vehicle_detecting_main_fragment_layout);
            setTopView("快速检测", "开始检测", true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs only on a click after construction, by which time mVehicle holds the
                    // value from getVehicle().
                    startConnect(mVehicle);
                }
            });

            // Views and adapter exist before the load task starts, so onPostExecute can fill them.
            initView();

            mVehicle = getVehicle();
            loadLocalData(mVehicle);
        }

        private void initView() {
            mMainView = (ScrollView) findViewById(R.id.vehicle_detecting_main_scrollView);
            mMainView.setVisibility(View.VISIBLE);

            // 隐藏不支持项
            mHideCheckBox = (CheckBox) findViewById(R.id.vehicle_detecting_hide_checkbox);
            mHideCheckBox.setOnClickListener(this);
            // 时间
            mTimeTextView = (TextView) findViewById(R.id.vehicle_detecting_time_textview);

            ListView listView = (ListView) findViewById(R.id.vehicle_detecting_main_listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Only the first row opens the trouble code list; the adapter enables that row
                    // only when its result count is above zero.
                    if (position == 0) {
                        ArrayList<String> dtcs = mDetectingData.getDETECTING_DTCS();
                        // A null or empty trouble code list leaves the click with no effect.
                        if (dtcs == null || dtcs.isEmpty()) return;

                        TroubleCodeListFragment.start(getContext(), dtcs, mVehicle.getUV_ID());
                    }
                }
            });

            mDetectingView = findViewById(R.id.vehicle_detecting_detecting_linearlayout);
            // The progress view stays hidden until setClickable(false) swaps it in.
            mDetectingView.setVisibility(View.GONE);

            mRingImageView = (ImageView) findViewById(R.id.vehicle_detecting_ring_imageview);
            mProgressTextView = (TextView) findViewById(R.id.vehicle_detecting_process_textview);

            mList = new ArrayList<>();
            mDetectingListAdapter = new DetectingListAdapter(getContext(), mList);
            listView.setAdapter(mDetectingListAdapter);
        }

        private void loadLocalData(final USER_VEHICLE vehicle) {
            new ResultTask<DETECTING_DATA>() {
                @Override
                protected DETECTING_DATA doInBackground() {
                    // Runs off the UI thread. With nothing stored for this UV_ID, data is built
                    // from the detector's command list with no trouble-code formatters, so a list
                    // can be shown before any check has run.
                    DETECTING_DATA detectingData = DetectingStore.getDetectingData(vehicle.getUV_ID());
                    if (detectingData == null)
                        detectingData = DetectingDataBuilder.buildDetectingData(getContext(), VehicleDetector.createCommands(), null, vehicle);
                    return detectingData;
                }

                @Override
                protected void onPostExecute(DETECTING_DATA result) {
                    mMainView.setVisibility(View.VISIBLE);
                    setData(result);
                }
            }.execute();
        }

        /**
         * Called from onCheckFireSucceed with a ready connector. vehicleDetect.start() runs on a
         * new thread, and listener callbacks that touch views post back with runOnUiThread.
         */
        private void onDetect(VehicleConnector2 connector) {
            final VehicleDetector vehicleDetect = new VehicleDetector(connector);//创建车辆检测
            vehicleDetect.setListener(new VehicleDetector.DetectListener() {
                @Override
                public boolean isCancel() {
                    // The host finishing counts as cancellation for the detector.
                    return isFinishing();
                }

                @Override
                public void onDetectProgress(final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A progress of 45 shows as "45%".
                            mProgressTextView.setText(progress + "%");
                        }
                    });
                }

                @Override
                public void onDetectResult(PidCommand[] pidCommands, ObdCodeFormatter[] obdCodeFormatters) {
                    // The result keeps the current hide-unsupported choice and the current time,
                    // and is saved as JSON under the vehicle's UV_ID before the UI is updated.
                    final DETECTING_DATA result = DetectingDataBuilder.buildDetectingData(getContext(), pidCommands, obdCodeFormatters, mVehicle);
                    result.setHIDE_UNSUPPORT_ITEM(mHideCheckBox.isChecked());
                    result.setDETECTING_DATE(new Date());
                    DetectingStore.saveDetectingData(mVehicle.getUV_ID(), JsonHelper.toJson(result));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setClickable(true);
                            setData(result);
                        }
                    });
                }

                @Override
                public void onError(final ObdError connectError) {
                    // A cancellation returns without touching the views or showing a dialog.
                    if (connectError == ObdError.CanceledException) return;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setClickable(true);
                            MessageHelper.createConfirmDialog(getContext(), "提示", ObdError.formatMessage(connectError));
                        }
                    });
                }

                // Channel start and stop and per-command updates are not used here; only progress,
                // result and error drive the UI.
                @Override
                public void onStart(VehicleChannel vehicleChannel) {

                }

                @Override
                public void onStop(VehicleChannel vehicleChannel) {

                }


                @Override
                public void onUpdate(ObdCommand obdCommand) {

                }
            });

            new Thread() {
                @Override
                public void run() {
                    // The thread name appears in the start and stop log lines, which bracket the
                    // call to vehicleDetect.start().
                    setName("VehicleDetect Thread");
                    LogHelper.write(getName() + " start");
                    vehicleDetect.start();
                    LogHelper.write(getName() + " stop");
                }
            }.start();
        }

        /**
         * True returns the screen to idle and false switches it to detecting. The visibility
         * checks make repeated calls harmless: onScan, onConnect and onCheckFire all call
         * setClickable(false), but only the first one saves the scroll and swaps the views.
         */
        private void setClickable(boolean clickable) {
            getHeadActivity().setShowTop(clickable);

            if (clickable) {

                mState = STATE_NONE;
                stopConnectAnimation();

                if (mMainView.getVisibility() == View.GONE) {
                    mMainView.setVisibility(View.VISIBLE);
                    // Restores the scroll position saved when the list was hidden.
                    mMainView.smoothScrollTo(0, lastScrollY);

                    mDetectingView.setVisibility(View.GONE);
                }

            } else {

                mState = STATE_DETECTING;
                startConnectAnimation();

                if (mMainView.getVisibility() == View.VISIBLE) {
                    // Scroll is read before hiding so it can be restored after the check.
                    lastScrollY = mMainView.getScrollY();
                    mMainView.setVisibility(View.GONE);

                    mDetectingView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Stores the result, shows its date or "未检测" when there is none, syncs the checkbox, then
         * refills mList. For example, statuses [1, -1, 0] with hiding on give a two-row list [1,
         * 0].
         */
        private void setData(DETECTING_DATA detectingData) {
            mDetectingData = detectingData;

            mTimeTextView.setText(mDetectingData.getDETECTING_DATE() == null ? "未检测" : DateUtils.formatDate(mDetectingData.getDETECTING_DATE(), "yyyy-MM-dd HH:mm:ss"));
            mHideCheckBox.setChecked(mDetectingData.getHIDE_UNSUPPORT_ITEM());

            // Rows are renumbered from position, so a filtered list shows consecutive indexes.
            mList.clear();
            if (mDetectingData.getHIDE_UNSUPPORT_ITEM()) {
                List<DETECTING_ITEM> detectingItems = mDetectingData.getDETECTING_ITEMs();
                for (DETECTING_ITEM detectingItem : detectingItems) {
                    // -1：不支持
                    if (detectingItem.getDETECTING_ITEM_STATUS() == -1) continue;
                    mList.add(detectingItem);
                }
            } else {
                mList.addAll(mDetectingData.getDETECTING_ITEMs());
            }

            mDetectingListAdapter.notifyDataSetChanged();
        }

        /**
         * Set in the constructor from getVehicle(); used for connecting, storing and opening
         * trouble codes.
         */
        private USER_VEHICLE mVehicle = null;//选中的车辆信息

        /**
         * onScan, onConnect and onCheckFire show the detecting view with a status text, and
         * onSucceed resets the text to 0%. onFailed restores the list and shows the formatted
         * error, while onCheckFireSucceed hands the connector to onDetect.
         */
        private void startConnect(final USER_VEHICLE vehicle) {
            ConnectVehicleUI connectVehicleUI = new ConnectVehicleUI() {
                @Override
                protected void onScan() {
                    setClickable(false);
                    mProgressTextView.setText("搜索中");//设置当前进度
                }

                @Override
                protected void onConnect() {
                    setClickable(false);
                    mProgressTextView.setText("连接中");//设置当前进度
                }

                @Override
                protected void onSucceed() {
                    mProgressTextView.setText("0%");//设置当前进度
                }

                //未连接成功
                @Override
                protected void onFailed(ObdError connectError) {
                    setClickable(true);
                    MessageHelper.createConfirmDialog(getContext(), "提示", ObdError.formatMessage(connectError));
                }

                @Override
                protected void onCheckFire() {
                    setClickable(false);
                    mProgressTextView.setText("检测中");//设置当前进度
                }

                @Override
                protected void onCheckFireSucceed(VehicleConnector2 vehicleConnector2) {
                    onDetect(vehicleConnector2);
                }

                @Override
                protected boolean isConnectCanceled() {
                    // ConnectVehicleUI is told to stop once the host is finishing.
                    return isFinishing();
                }

                @Override
                protected boolean checkFire() {
                    return true;
                }
            };
            connectVehicleUI.startConnect(getContext(), vehicle);
        }

        /**
         * The selected flag marks a running spin so that repeated calls don't restart it; 1000L is
         * passed to createSpinAnimation.
         */
        private void startConnectAnimation() {
            if (!mRingImageView.isSelected()) {
                mRingImageView.setSelected(true);
                mRingImageView.startAnimation(AnimationUtil.createSpinAnimation(1000L));//旋转
            }
        }

        private void stopConnectAnimation() {
            if (mRingImageView.isSelected()) {
                mRingImageView.setSelected(false);
                mRingImageView.clearAnimation();
            }
        }

        @Override
        public boolean onBackPressed() {
            // Returns true while a check runs and false when idle.
            return mState != STATE_NONE;
        }

        @Override
        public void onClick(View view) {
            // The checkbox has already toggled when onClick runs, so isChecked gives the new
            // choice. The list refreshes at once, and the stored JSON is rewritten on a background
            // thread.
            if (view == mHideCheckBox) {
                mDetectingData.setHIDE_UNSUPPORT_ITEM(mHideCheckBox.isChecked());
                setData(mDetectingData);

                new Thread() {
                    @Override
                    public void run() {
                        DetectingStore.saveDetectingData(mVehicle.getUV_ID(), JsonHelper.toJson(mDetectingData));
                    }
                }.start();

            }
        }

        @Override
        protected void onPause() {
            super.onPause();
            // Keeps the scroll so onResume can restore it.
            lastScrollY = mMainView.getScrollY();
        }

        @Override
        protected void onResume() {
            super.onResume();
            mMainView.smoothScrollTo(0, lastScrollY);
        }

        /**
         * Binds DETECTING_ITEM rows; its row-enabling rule also decides which rows show an arrow.
         */
        private class DetectingListAdapter extends BaseCommonAdapter<DETECTING_ITEM> {

            DetectingListAdapter(Context context, List<DETECTING_ITEM> list) {
                super(context, list);
            }

            @Override
            public BaseCommonAdapter<DETECTING_ITEM>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            /**
             * Only row 0 can be enabled, and only with status 1 and a result that parses as an
             * integer once "个" is removed. "3个" gives 3 and enables the row, "0个" gives 0 and does
             * not, and a text that does not parse throws and returns false.
             */
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    DETECTING_ITEM detectingItem = getItem(position);
                    // 1：检测成功
                    if (detectingItem.getDETECTING_ITEM_STATUS() == 1) {
                        try {
                            int code_quantity = Integer.parseInt(detectingItem.getDETECTING_ITEM_RESULT().replace("个", ""));
                            return code_quantity > 0;
                        } catch (Exception ex) {
                            return false;
                        }
                    }
                }
                return false;
            }

            private class ListItemView extends BaseCommonAdapter<DETECTING_ITEM>.BaseCommonItemView {

                private TextView mIndexTextView = null;
                private TextView mTitleTextView = null;
                private TextView mResultTextView = null;

                ListItemView() {
                    super(R.layout.vehicle_detecting_main_listitem_layout);

                    initView();
                }

                private void initView() {
                    mIndexTextView = (TextView) findViewById(R.id.vehicle_detecting_index_textview);
                    mTitleTextView = (TextView) findViewById(R.id.vehicle_detecting_title_textview);
                    mResultTextView = (TextView) findViewById(R.id.vehicle_detecting_right_textview);
                }

                @Override
                public void setData(DETECTING_ITEM detectingItem, int position) {
                    // Row indexes shown to the user start at 1.
                    mIndexTextView.setText(String.valueOf(position + 1));
                    mTitleTextView.setText(detectingItem.getDETECTING_ITEM_NAME());

                    // The arrow drawable appears only on rows that are clickable.
                    if (isEnabled(position))
                        mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
                    else
                        mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    // Status 0 shows "未检测", 1 shows the stored result and -1 shows "不支持"; any
                    // other status sets no text.
                    switch (detectingItem.getDETECTING_ITEM_STATUS()) {
                        case 0:
                            mResultTextView.setText("未检测");
                            break;
                        case 1:
                            mResultTextView.setText(detectingItem.getDETECTING_ITEM_RESULT());
                            break;
                        case -1:
                            mResultTextView.setText("不支持");
                            break;
                    }
                }

            }
        }

    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen's view holder, which loads the stored result for this vehicle.
        return new FragmentView(inflater, container, savedInstanceState);
    }

}
