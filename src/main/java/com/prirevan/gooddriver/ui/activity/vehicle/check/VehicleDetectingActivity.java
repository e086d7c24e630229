/*
 * Shows a vehicle's quick-check results and runs a new check over a vehicle connection. On create,
 * the saved DETECTING_DATA for the vehicle is read in the background, or one is built from
 * com.prirevan.gooddriver.b.f.a when none is stored, and setData shows it by refilling the list
 * the adapter holds. The top-right button calls startConnect, whose callbacks swap the results for
 * a spinning progress view. Once the connection check passes, onDetect runs the check on its own
 * thread, saves the result as JSON and posts it back to setData. The hide checkbox filters out
 * unsupported items and saves that choice.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.b.DetectingDao;
import com.prirevan.gooddriver.g.a.IntResultTask;
import com.prirevan.gooddriver.h.JsonTextUtils;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.a.a.c.TirePressureSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;
import com.prirevan.gooddriver.model.localbean.DETECTING_ITEM;
import com.prirevan.gooddriver.obd.c.TireReading;
import com.prirevan.gooddriver.obd.c.an;
import com.prirevan.gooddriver.obd.c.ao;
import com.prirevan.gooddriver.obd.c.ap;
import com.prirevan.gooddriver.obd.c.aq;
import com.prirevan.gooddriver.obd.c.ba;
import com.prirevan.gooddriver.obd.c.bo;
import com.prirevan.gooddriver.obd.i.b_2;
import com.prirevan.gooddriver.obd.i.f;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.TroubleCodesFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车辆快速监测
 *
 */
public class VehicleDetectingActivity extends BaseCommonTopActivity implements View.OnClickListener {
    // 当前未操作
    private static final int STATUS_NONE = 0;
    // 监测中
    private static final int STATUS_DETECTING = 1;
    // 当前状态
    private int status = STATUS_NONE;
    // 主界面
    private View mMainView = null;
    private ScrollView mScrollView = null;
    /**
     * Scroll offset saved in onPause and restored in onResume, so coming back to the screen keeps
     * the list position.
     */
    private int lastScrollY = 0;
    /**
     * Stays disabled until the first load finishes, so onClick never runs while mDETECTING_DATA is
     * still null.
     */
    private CheckBox mHideCheckBox = null;
    private TextView mTimeTextView = null;
    private DetectingListAdapter mDetectingListAdapter = null;
    /**
     * Data last passed to setData; the checkbox handler and the first-row click both read it.
     */
    private DETECTING_DATA mDETECTING_DATA = null;
    /**
     * Rows actually shown: either all items of mDETECTING_DATA or only the supported ones. The
     * adapter holds this same list, so setData clears and refills it in place rather than
     * replacing it.
     */
    private ArrayList<DETECTING_ITEM> mDETECTING_ITEMs = null;
    // 检测中
    private View mDetectingView = null;
    private ImageView mRingImageView = null;
    private TextView mProgressTextView = null;
    // 车辆
    private USER_VEHICLE mVehicle = null;

    /**
     * Finds the views and sets their starting state: results area visible, scroll view hidden
     * until data loads, checkbox disabled, progress view hidden.
     */
    private void initView() {
        // 主界面
        mMainView = findViewById(R.id.vehicle_detecting_main_ll);
        mMainView.setVisibility(View.VISIBLE);
        // 滚动界面
        mScrollView = (ScrollView) findViewById(R.id.vehicle_detecting_sv);
        mScrollView.setVisibility(View.GONE);
        mHideCheckBox = (CheckBox) findViewById(R.id.vehicle_detecting_hide_cb);
        mHideCheckBox.setOnClickListener(this);
        mHideCheckBox.setEnabled(false);
        mTimeTextView = (TextView) findViewById(R.id.vehicle_detecting_time_tv);
        ListView mDetectingListView = (ListView) findViewById(R.id.vehicle_detecting_lv);
        mDetectingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first row reacts, and rows the adapter's isEnabled rejects are not
                // clickable. It opens the trouble code screen with the stored codes and does
                // nothing when that list is null or empty.
                switch (position) {
                    case 0: {
                        ArrayList<String> mDTCS = mDETECTING_DATA.getDETECTING_DTCS();
                        if (mDTCS != null && !mDTCS.isEmpty()) {
                            TroubleCodesFragment.start(getContext(), mDTCS, mVehicle.getUV_ID());
                        }
                    }
                    break;
                }
            }
        });
        // 检测中
        mDetectingView = findViewById(R.id.vehicle_detecting_doing_ll);
        mDetectingView.setVisibility(View.GONE);
        mRingImageView = (ImageView) findViewById(R.id.vehicle_detecting_ring_iv);
        mProgressTextView = (TextView) findViewById(R.id.vehicle_detecting_progress_tv);
        // 结果数据
        mDETECTING_ITEMs = new ArrayList<>();
        mDetectingListAdapter = new DetectingListAdapter(this, mDETECTING_ITEMs);
        mDetectingListView.setAdapter(mDetectingListAdapter);
    }

    /**
     * The parameter shadows the field. With null, the stored data is read off the UI thread before
     * the scroll view is revealed and the data shown. With data, it is saved as JSON in the
     * background and shown at once.
     */
    private void loadData(final DETECTING_DATA mDETECTING_DATA) {
        if (mDETECTING_DATA == null) {
            new com.prirevan.gooddriver.g.a.BaseAsyncTask<DETECTING_DATA>() {

                @Override
                protected DETECTING_DATA doInBackground() {
                    // 读取记录
                    DETECTING_DATA mDETECTING_DATA = DetectingDao.getDetectingData(mVehicle.getUV_ID());
                    // Fallback when nothing is stored: the same builder used after a check, given
                    // f.b() and no tire readings.
                    return mDETECTING_DATA != null ? mDETECTING_DATA : com.prirevan.gooddriver.b.f.a(f.b(), null, mVehicle);
                }

                @Override
                protected void onPostExecute(DETECTING_DATA result) {
                    mScrollView.setVisibility(View.VISIBLE);
                    mHideCheckBox.setEnabled(true);
                    setData(result);
                }

                @Override
                protected void onPreExecute() {
                    // Keeps the checkbox from being toggled while this task runs.
                    mHideCheckBox.setEnabled(false);
                }

            }.execute();
        } else {
            new IntResultTask() {

                @Override
                protected int doInBackground() {
                    return DetectingDao.saveDetectingData(mVehicle.getUV_ID(), JsonTextUtils.toJson(mDETECTING_DATA));
                }

                @Override
                protected void onPostExecute(int result) {
                    mHideCheckBox.setEnabled(true);
                }

                @Override
                protected void onPreExecute() {
                    mHideCheckBox.setEnabled(false);
                }

            }.execute();
            // Runs right after the save starts, so the list updates without waiting for it; the
            // save's int result is not used.
            setData(mDETECTING_DATA);
        }
    }

    /**
     * Builds the detector for the given connection type, attaches its callbacks and runs it on a
     * new thread. Callbacks that touch views go through runOnUiThread.
     */
    private void onDetect(com.prirevan.gooddriver.obd.i.d mConnectType) {
        final f mVehicleDetect = new f(mConnectType);
        mVehicleDetect.a(new f.a() {

            @Override
            public boolean isCancel() {
                // Tied to isFinishing, so leaving the screen reads as a cancel request.
                return VehicleDetectingActivity.this.isFinishing();
            }

            @Override
            public void onStart(b_2 mType) {
            }

            @Override
            public void onStop(b_2 mType) {
            }

            @Override
            public void onDetectError(final com.prirevan.gooddriver.obd.e.ObdFailure mError) {
                // A cancel error leaves the screen as it is. Any other error restores the results
                // view and shows that error's message in a dialog.
                if (mError != com.prirevan.gooddriver.obd.e.ObdFailure.CanceledException)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 失败
                            setClickable(true, com.prirevan.gooddriver.obd.e.ObdFailure.getMessage(mError));
                        }
                    });
            }

            @Override
            public void onDetect(ba mDiagnosisMessage) {
            }

            @Override
            public void onDetectResult(bo[] mDatas, TireReading[] mSystems) {
                // Tire readings are calibrated from the vehicle's TirePressureSetting. If a tire
                // order is available, they are then put into a fixed order by kind.
                if (mSystems != null) {
                    // 数据转换
                    TirePressureSetting mVehicleSystemDetectDTC_Converter = new TirePressureSetting().setFrom(TirePressureSetting.forVehicle(getContext(), mVehicle));
                    for (TireReading mSystem : mSystems) {
                        mSystem.a(mVehicleSystemDetectDTC_Converter.getCalibration());
                    }
                    // A null here skips the reordering and keeps the calibrated readings as they
                    // came.
                    int[] mSupports = TirePressureSetting.b(mVehicleSystemDetectDTC_Converter.getTireOrder());
                    if (mSupports != null) {
                        an mStandard_System = null;
                        ao mSRS_System = null;
                        ap mManufacturesSystem = null;
                        aq mEngineSystem = null;
                        // Each reading is remapped with mSupports, calibrated again and kept in
                        // the local for its kind code, 0 to 3. A later reading with the same code
                        // replaces an earlier one, and other codes are dropped. Only the loop
                        // variable is reassigned, so mSystems itself is not changed here.
                        for (TireReading mDiagnosisMessage : mSystems) {
                            mDiagnosisMessage = mDiagnosisMessage.a(mSupports);
                            mDiagnosisMessage.a(mVehicleSystemDetectDTC_Converter.getCalibration());
                            switch (mDiagnosisMessage.b()) {
                                case 0:
                                    mStandard_System = (an) mDiagnosisMessage;
                                    break;
                                case 1:
                                    mSRS_System = (ao) mDiagnosisMessage;
                                    break;
                                case 2:
                                    mManufacturesSystem = (ap) mDiagnosisMessage;
                                    break;
                                case 3:
                                    mEngineSystem = (aq) mDiagnosisMessage;
                                    break;
                            }
                        }
                        // The array is replaced only when all four kinds were found, in the order
                        // 0, 1, 2, 3. For example, codes 2, 0, 3, 1 become 0, 1, 2, 3, while a set
                        // with no code 3 keeps the original array.
                        if (mStandard_System != null && mSRS_System != null && mManufacturesSystem != null && mEngineSystem != null) {
                            mSystems = new TireReading[]{mStandard_System, mSRS_System, mManufacturesSystem, mEngineSystem};
                        }
                    }
                }
                // Builds the result from the raw data and tire readings. It stores the checkbox's
                // current state and the current time as the check date.
                final DETECTING_DATA mDETECTING_DATA = com.prirevan.gooddriver.b.f.a(mDatas, mSystems, mVehicle);
                mDETECTING_DATA.setHIDE_UNSUPPORT_ITEM(mHideCheckBox.isChecked());
                mDETECTING_DATA.setDETECTING_DATE(new Date());
                // 记录保存数据
                DetectingDao.saveDetectingData(mVehicle.getUV_ID(), JsonTextUtils.toJson(mDETECTING_DATA));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 成功
                        setClickable(true, null);
                        setData(mDETECTING_DATA);
                    }
                });
            }

            @Override
            public void onDetectProgress(final int mProgress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress comes as a whole percentage; for example, 42 shows as "42%".
                        mProgressTextView.setText(mProgress + "%");
                    }
                });
            }
        });
        // Runs the detector's blocking a() call off the UI thread and logs the thread name when it
        // starts and when it ends.
        new Thread() {
            @Override
            public void run() {
                setName("VehicleDetect Thread");
                com.prirevan.gooddriver.h.LogWriter.write(getName() + " start");
                // 检测
                mVehicleDetect.a();
                com.prirevan.gooddriver.h.LogWriter.write(getName() + " stop");
            }
        }.start();
    }

    /**
     * Switches between two states. Idle: status NONE, animation stopped, message dialog shown,
     * results visible. Busy: status DETECTING, ring spinning, the message used as the progress
     * label, results hidden. onBackPressed checks this status.
     */
    private void setClickable(boolean mClickable, String mErrorMessage) {
        if (mClickable) {
            status = STATUS_NONE;
            stopConnectAnimation();
            PromptUtils.showMessageDialog(getContext(), "提示", mErrorMessage);
            mMainView.setVisibility(View.VISIBLE);
            mDetectingView.setVisibility(View.GONE);
        } else {
            status = STATUS_DETECTING;
            startConnectAnimation();
            mProgressTextView.setText(mErrorMessage);
            mMainView.setVisibility(View.GONE);
            mDetectingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the data and shows its check time, or 未检测 when there is none. It then syncs the
     * checkbox and rebuilds mDETECTING_ITEMs, dropping status -1 items when hiding is on. For
     * example, statuses 1, -1, 0 give two rows with hiding on and three with it off.
     */
    private void setData(DETECTING_DATA mDETECTING_DATA) {
        this.mDETECTING_DATA = mDETECTING_DATA;
        Date mDate = mDETECTING_DATA.getDETECTING_DATE();
        mTimeTextView.setText(mDate == null ? "未检测" : com.prirevan.gooddriver.i.DateTimeUtils.format(mDate, "yyyy-MM-dd HH:mm:ss"));
        mHideCheckBox.setChecked(mDETECTING_DATA.getHIDE_UNSUPPORT_ITEM());
        mDETECTING_ITEMs.clear();
        if (mDETECTING_DATA.getHIDE_UNSUPPORT_ITEM()) {
            for (DETECTING_ITEM mItem : mDETECTING_DATA.getDETECTING_ITEMs()) {
                // -1: 不支持
                if (mItem.getDETECTING_ITEM_STATUS() != -1)
                    mDETECTING_ITEMs.add(mItem);
            }
        } else {
            mDETECTING_ITEMs.addAll(mDETECTING_DATA.getDETECTING_ITEMs());
        }
        mDetectingListAdapter.notifyDataSetChanged();
    }

    /**
     * The scan, connect and check stages each show the busy view with their own label. A failure
     * restores the results view with the error message, and a passed check starts onDetect with
     * the connection type.
     */
    private void startConnect(final USER_VEHICLE mVehicle) {
        new ConnectVehicleUI() {

            @Override
            protected boolean isConnectCanceled() {
                return VehicleDetectingActivity.this.isFinishing();
            }

            @Override
            protected void onConnect() {
                setClickable(false, "连接中");
            }

            @Override
            protected void onSucceed() {
                // Resets the label before detection reports any progress.
                mProgressTextView.setText("0%");
            }

            @Override
            protected void onFailed(com.prirevan.gooddriver.obd.e.ObdFailure mError) {
                setClickable(true, com.prirevan.gooddriver.obd.e.ObdFailure.getMessage(mError));
            }

            @Override
            protected void onCheckFireSucceed(com.prirevan.gooddriver.obd.i.d mConnectType) {
                onDetect(mConnectType);
            }

            @Override
            protected void onCheckFire() {
                setClickable(false, "检测中");
            }

            @Override
            protected boolean checkFire() {
                return true;
            }

            @Override
            protected void onScan() {
                setClickable(false, "搜索中");
            }

        }.startConnect(getContext(), mVehicle);
    }

    private void startConnectAnimation() {
        // 30 turns over 30 seconds is one turn per second around the view's centre, repeated until
        // clearAnimation.
        RotateAnimation mAnimation = new RotateAnimation(0, 30 * 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setDuration(30 * 1000);
        mRingImageView.startAnimation(mAnimation);
    }

    private void stopConnectAnimation() {
        mRingImageView.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a connection or check is in progress, so the user can't leave
        // mid-check this way.
        if (status == STATUS_NONE)
            finish();
    }

    @Override
    public void onClick(View v) {
        // Stores the new filter choice and passes the data through loadData, which saves it and
        // redraws the list.
        if (v == mHideCheckBox) {
            mDETECTING_DATA.setHIDE_UNSUPPORT_ITEM(mHideCheckBox.isChecked());
            loadData(mDETECTING_DATA);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detecting);
        setTopView("快速检测", "开始检测", true);
        initView();
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        // Runs after initView and after mVehicle is set, because the load reads the vehicle's id
        // and its result updates the views.
        loadData(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lastScrollY = mScrollView.getScrollY();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScrollView.smoothScrollTo(0, lastScrollY);
    }

    @Override
    protected void onRightClick() {
        // Starts the connect-then-detect flow for the vehicle taken from the intent.
        startConnect(mVehicle);
    }

    private class DetectingListAdapter extends BaseCommonAdapter<DETECTING_ITEM> {

        public DetectingListAdapter(Context context, List<DETECTING_ITEM> list) {
            super(context, list);
        }

        @Override
        public ListItemView findView() {
            return new ListItemView();
        }

        /**
         * Only the first row can be enabled, and only when its status is 1 and its result, with 个
         * removed, parses to a number above zero. "3个" gives 3 and is enabled, while "0个" or text
         * that is not a number gives false. setData also uses this to decide on the arrow.
         */
        @Override
        public boolean isEnabled(int position) {
            switch (position) {
                case 0: {
                    DETECTING_ITEM mItem = (DETECTING_ITEM) getItem(position);
                    // 1: 已检测
                    if (mItem.getDETECTING_ITEM_STATUS() == 1) {
                        try {
                            return Integer.parseInt(mItem.getDETECTING_ITEM_RESULT().replace("个", "")) > 0;
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }
            return false;
        }

        private class ListItemView extends BaseCommonItemView {
            private TextView mIndexTextView = null;
            private TextView mTitleTextView = null;
            private TextView mResultTextView = null;

            ListItemView() {
                super(R.layout.item_vehicle_detecting);
                initView();
            }

            private void initView() {
                mIndexTextView = (TextView) findViewById(R.id.item_vehicle_detecting_index_tv);
                mTitleTextView = (TextView) findViewById(R.id.item_vehicle_detecting_title_tv);
                mResultTextView = (TextView) findViewById(R.id.item_vehicle_detecting_result_tv);
            }

            @Override
            public void setData(DETECTING_ITEM mData) {
                // The shown number is the item's position plus one, so the first row reads 1. The
                // same position decides whether the arrow drawable appears.
                int mIndex = DetectingListAdapter.this.indexOf(mData);
                mIndexTextView.setText((mIndex + 1) + "");
                mTitleTextView.setText(mData.getDETECTING_ITEM_NAME());
                if (DetectingListAdapter.this.isEnabled(mIndex)) {
                    mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
                } else {
                    mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Status -1 shows 不支持, 0 shows 未检测 and 1 shows the stored result text; any other
                // value leaves the text unchanged.
                switch (mData.getDETECTING_ITEM_STATUS()) {
                    case -1:
                        mResultTextView.setText("不支持");
                        break;
                    case 0:
                        mResultTextView.setText("未检测");
                        break;
                    case 1:
                        mResultTextView.setText(mData.getDETECTING_ITEM_RESULT());
                        break;
                }
            }
        }
    }

}
