/*
 * Shows pressure, temperature and alarm labels for four tire slots of the vehicle found from the
 * launching intent, and lets the user start a live detection run. onCreate fills mUvsTire with the
 * vehicle's settings and paints the saved t into four TireView helpers. onResume then loads
 * per-slot pressure arrays off the UI thread and repaints. Tapping the vehicle image connects
 * through an a_2 subclass; on success an l detector configured from mUvsTire runs on its own
 * thread, and each reading is routed to a slot by index on the UI thread. If any live reading
 * arrived, finish() writes the slots back into the vehicle and saves the current user.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.b.VehicleInfoUtils;
import com.prirevan.gooddriver.model.a.a.c.TirePressureSetting;
import com.prirevan.gooddriver.model.a.h;
import com.prirevan.gooddriver.model.a.t;
import com.prirevan.gooddriver.model.bean.ANALYZE_ROUTE_TIRE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.TireState;
import com.prirevan.gooddriver.obd.c.TireReading;
import com.prirevan.gooddriver.obd.e.ObdFailure;
import com.prirevan.gooddriver.obd.e.j;
import com.prirevan.gooddriver.obd.i.b_2;
import com.prirevan.gooddriver.obd.i.l;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.custom.driving.DrivingTireImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class VehicleTireMainActivity_ extends BaseCommonTopActivity {

    /**
     * Ties the settings screen opened in onRightClick to the result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_SETTING = 1;

    /**
     * COLOR_GREY backgrounds and COLOR_DARK text mark a slot with no usable reading; COLOR_WHITE
     * backgrounds mark a slot with a reading.
     */
    private static final int COLOR_GREY = Color.parseColor("#F2F2F2");

    private static final int COLOR_RED = Color.RED;

    private static final int COLOR_BLUE = Color.parseColor("#12A8EE");

    private static final int COLOR_BLACK = Color.parseColor("#444444");
    private static final int COLOR_DARK = Color.parseColor("#606060");

    private static final int COLOR_WHITE = Color.WHITE;

    /**
     * Only one of mTimeTextView and mShowTextView is visible at a time: the time label once some
     * date is known, the show text otherwise.
     */
    private TextView mTimeTextView = null;

    private TextView mShowTextView = null;

    private ImageView mVehicleImageView = null;

    /**
     * Visible and animated only while setClickable(false) is in effect, that is, while a
     * connection or detection is running.
     */
    private ImageView mDetectImageView = null;

    /**
     * The four slot views use indexes 0 to 3, which match tire.a(i) in setTire, the switch in
     * updateView and the rows of the array in loadLocalTire.
     */
    private TireView mLeftTopTireView = null;

    private TireView mRightTopTireView = null;

    private TireView mLeftBottomTireView = null;

    private TireView mRightBottomTireView = null;

    private USER_VEHICLE mVehicle = null;

    /**
     * Changed in place with setFrom and never replaced, so TireView repaints always read the
     * current thresholds and unit; a detector that is already running receives only the new tire
     * order.
     */
    private final TirePressureSetting mUvsTire = new TirePressureSetting();

    protected abstract Class getDetailActivity();

    protected abstract Class<? extends VehicleCommonActivity.BaseVehicleFragment> getSettingFragment();

    /**
     * Set by updateView when a live reading lands and never reset, so loading saved data alone
     * never triggers the save in finish().
     */
    private boolean isDataChanged = false;

    @Override
    public void finish() {
        if (isDataChanged) {
            // VehicleInfoUtils.e may leave mLastTire null for a vehicle with no stored record, so
            // an empty t is created before it is filled.
            if (mLastTire == null) {
                mLastTire = new t();
            }
            // Slots whose j() is null are left out, so the list can hold fewer than four entries;
            // if only slots 0 and 3 have a non-null j(), it holds those two in that order.
            final List<h> mRouteAnalyzeTireList = new ArrayList<h>();
            final h LEFT_TOP_TIRE = mLeftTopTireView.getRouteTire();
            if (LEFT_TOP_TIRE.j() != null) {
                mRouteAnalyzeTireList.add(LEFT_TOP_TIRE);
            }
            final h RIGHT_TOP_TIRE = mRightTopTireView.getRouteTire();
            if (RIGHT_TOP_TIRE.j() != null) {
                mRouteAnalyzeTireList.add(RIGHT_TOP_TIRE);
            }
            final h LEFT_BOTTOM_TIRE = mLeftBottomTireView.getRouteTire();
            if (LEFT_BOTTOM_TIRE.j() != null) {
                mRouteAnalyzeTireList.add(LEFT_BOTTOM_TIRE);
            }
            final h RIGHT_BOTTOM_TIRE = mRightBottomTireView.getRouteTire();
            if (RIGHT_BOTTOM_TIRE.j() != null) {
                mRouteAnalyzeTireList.add(RIGHT_BOTTOM_TIRE);
            }
            mLastTire.a(mRouteAnalyzeTireList);
            mVehicle.setUV_LAST_TIRE(mLastTire.toJson());
            // Runs before super.finish() so the data is stored before the activity closes.
            com.prirevan.gooddriver.b.LoginUserUtils.saveUser(com.prirevan.gooddriver.b.LoginUserUtils.getCurrentUser());
        }
        super.finish();
    }

    @Override
    protected void onRightClick() {
        // The settings screen gets the vehicle id, and its reply comes back under
        // REQUEST_CODE_SETTING.
        startActivityForResult(VehicleCommonActivity.getVehicleIntent(getContext(), getSettingFragment(), mVehicle.getUV_ID()), REQUEST_CODE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings JSON travels in the returned intent's action string, not in extras.
        // resultCode is not checked, so any returned intent is parsed.
        if (requestCode == REQUEST_CODE_SETTING && data != null) {
            TirePressureSetting uts = (TirePressureSetting) new TirePressureSetting().parseJson(data.getAction());
            if (uts != null) {
                mUvsTire.setFrom(uts);
                // All four slots are repainted so colours and labels follow the new thresholds at
                // once.
                mLeftTopTireView.refreshView();
                mRightTopTireView.refreshView();
                mLeftBottomTireView.refreshView();
                mRightBottomTireView.refreshView();
                // A local copy is read because the detection thread sets the field to null when
                // its run ends.
                final l vehicleTireDetect = this.mVehicleTireDetect;
                if (vehicleTireDetect != null) {
                    vehicleTireDetect.a(uts.getTireOrder());
                }
            }
        }
    }

    protected abstract void onNODevice(USER_VEHICLE vehicle);

    /**
     * Runs on every return to the screen, so the per-slot pressure arrays are reloaded after the
     * detail or settings screens close.
     */
    protected void onResume() {
        super.onResume();
        loadLocalTire();
    }

    /**
     * Slot i takes tire.a(i), and lastDate is the latest non-null j() across all entries. For
     * example, entries dated 09:00, null and 10:30 give a 10:30 label. A null tire or a null list
     * clears all four slots and shows the show text.
     */
    private void setTire(t tire) {
        final h LEFT_TOP_TIRE;
        final h RIGHT_TOP_TIRE;
        final h LEFT_BOTTOM_TIRE;
        final h RIGHT_BOTTOM_TIRE;
        Date lastDate = null;
        if (tire != null && tire.a() != null) {
            LEFT_TOP_TIRE = tire.a(0);
            RIGHT_TOP_TIRE = tire.a(1);
            LEFT_BOTTOM_TIRE = tire.a(2);
            RIGHT_BOTTOM_TIRE = tire.a(3);
            for (h item : tire.a()) {
                if (item.j() == null) {
                    continue;
                }
                if (lastDate == null) {
                    lastDate = item.j();
                } else if (item.j().getTime() > lastDate.getTime()) {
                    lastDate = item.j();
                }
            }
        } else {
            LEFT_TOP_TIRE = null;
            RIGHT_TOP_TIRE = null;
            LEFT_BOTTOM_TIRE = null;
            RIGHT_BOTTOM_TIRE = null;
        }
        // tire.a(i) may also return null for a single slot, which clears that slot the same way.
        if (LEFT_TOP_TIRE == null) {
            mLeftTopTireView.updateData(null, null);
        } else {
            mLeftTopTireView.updateData(TireReading.from(LEFT_TOP_TIRE), LEFT_TOP_TIRE.j());
        }
        if (RIGHT_TOP_TIRE == null) {
            mRightTopTireView.updateData(null, null);
        } else {
            mRightTopTireView.updateData(TireReading.from(RIGHT_TOP_TIRE), RIGHT_TOP_TIRE.j());
        }
        if (LEFT_BOTTOM_TIRE == null) {
            mLeftBottomTireView.updateData(null, null);
        } else {
            mLeftBottomTireView.updateData(TireReading.from(LEFT_BOTTOM_TIRE), LEFT_BOTTOM_TIRE.j());
        }
        if (RIGHT_BOTTOM_TIRE == null) {
            mRightBottomTireView.updateData(null, null);
        } else {
            mRightBottomTireView.updateData(TireReading.from(RIGHT_BOTTOM_TIRE), RIGHT_BOTTOM_TIRE.j());
        }
        if (lastDate != null) {
            // Saved readings are labelled to the minute; live readings in onUpdateTire are
            // labelled to the second.
            mTimeTextView.setText("最近检测 " + com.prirevan.gooddriver.i.DateTimeUtils.format(lastDate, "yyyy-MM-dd HH:mm"));
            mTimeTextView.setVisibility(View.VISIBLE);
            mShowTextView.setVisibility(View.GONE);
        } else {
            mTimeTextView.setVisibility(View.GONE);
            mShowTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initView must run before setTire, because setTire writes into the views it creates. mUvsTire
     * must be filled before the first repaint, because repaints read its unit and thresholds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_tire_main2);
        // The right-hand settings label is given only when the subclass supplies a settings
        // fragment.
        setTopView("轮胎状况", getSettingFragment() == null ? null : getResources().getString(R.string.common_setting), true);
        initView();
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        mUvsTire.setFrom(TirePressureSetting.forVehicle(getContext(), mVehicle));
        mLastTire = VehicleInfoUtils.e(mVehicle);
        setTire(mLastTire);
    }

    /**
     * Passing false disables the vehicle image so a second tap cannot start another connection,
     * and starts the scan animation. Passing true hides it again. The visibility checks stop a
     * repeated call from restarting the animation.
     */
    private void setClickable(boolean clickable) {
        mVehicleImageView.setEnabled(clickable);//启用或者禁用 视图
        if (clickable) {
            if (mDetectImageView.getVisibility() != View.INVISIBLE) {
                mDetectImageView.setVisibility(View.INVISIBLE);
                mDetectImageView.clearAnimation();   //清除动画
            }
        } else {
            if (mDetectImageView.getVisibility() != View.VISIBLE) {
                mDetectImageView.setVisibility(View.VISIBLE);
                //向坐标轴负方向移动自身的高度，在向正方向移动父控件的高度
                TranslateAnimation am = new TranslateAnimation(0, 0, -mDetectImageView.getHeight(),
                        ((View) mDetectImageView.getParent()).getHeight());
                // The image was INVISIBLE, not GONE, so it has already been laid out and its
                // height is real. A 20 px image in a 300 px parent sweeps from -20 to 300 in each
                // 2-second cycle.
                am.setDuration(2000);
                am.setRepeatCount(TranslateAnimation.INFINITE);   //无限循环
                mDetectImageView.startAnimation(am);
            }
        }
    }

    /**
     * Returns what a_2.startConnect returns; only true makes the click handler lock the screen.
     * Success leads to onUpdateTire, failure unlocks the screen, and a missing device goes to the
     * subclass hook.
     */
    private boolean startConnect(USER_VEHICLE vehicle) {
        return new com.prirevan.gooddriver.obd.i.a_2() {

            @Override
            protected boolean isConnectCanceled() {
                return isFinishing();  //是否正在销毁中
            }

            @Override
            protected void onConnectSucceed(j deviceV3) {     //开始轮胎检测
                onUpdateTire(deviceV3);
            }

            @Override
            protected void onFailed(ObdFailure error) {
                setClickable(true);
            }

            @Override
            protected void onNODevice(Context context, USER_VEHICLE vehicle) {
                VehicleTireMainActivity_.this.onNODevice(vehicle);
            }

        }.startConnect(getContext(), vehicle);   //Activity的上下文
    }

    /**
     * Non-null only while a detection thread is running; onActivityResult uses it to pass a
     * changed tire order to the live run.
     */
    private l mVehicleTireDetect = null;

    /**
     * The detector is configured from the current mUvsTire (leak drop, alarm range, tire order)
     * before the listener is attached and the thread starts. The thread blocks in a() until the
     * run ends.
     */
    private void onUpdateTire(j deviceV3) {
        l vehicleTireDetect = new l(deviceV3);
        vehicleTireDetect.a(mUvsTire.getLeakDrop());
        vehicleTireDetect.a(mUvsTire.getLowAlarmPressure(), mUvsTire.getHighAlarmPressure());
        vehicleTireDetect.a(mUvsTire.getTireOrder());
        mVehicleTireDetect = vehicleTireDetect;
        vehicleTireDetect.a(new l.a() {

            // Reading times are the wall clock at start plus monotonic elapsed time, so changes to
            // the system clock during a run do not skew them. A start at 10:00:00 with
            // elapsedRealtime going from 5000 to 65000 gives 10:01:00.
            private final long startTime = System.currentTimeMillis();
            private final long bootStartTime = SystemClock.elapsedRealtime();  //用于获取当前开机的开机时间 ，毫秒为单位

            @Override
            public void onStop(b_2 task) {
            }

            @Override
            public void onStart(b_2 task) {
            }

            @Override
            public boolean isCancel() {          //是否停止或中断检测
                return isFinishing();
            }

            @Override
            public void onTireDetect(final TireReading AT_T) {  //胎压
                final Date date = new Date(startTime + (SystemClock.elapsedRealtime() - bootStartTime));
                // The listener is called on the detection thread, so all view work is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mTimeTextView.setVisibility(View.VISIBLE);
                        mShowTextView.setVisibility(View.GONE);
                        mTimeTextView.setText("最新检测时间：" + com.prirevan.gooddriver.i.DateTimeUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                        updateView(AT_T, date);
                    }

                });
            }

            @Override    //返回轮胎数据有错误的时候调用
            public void onTireDetectError(ObdFailure error) {
                // A cancellation happens while the activity is finishing, so only other errors
                // unlock the screen.
                if (error != ObdFailure.CanceledException) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            setClickable(true);
                        }

                    });
                }
            }

        });
        new Thread() {

            @Override
            public void run() {
                setName("VehicleTireDetect Thread");   //设置线程的名称，便于区分
                com.prirevan.gooddriver.h.LogWriter.write(getName() + " start");
                vehicleTireDetect.a();
                com.prirevan.gooddriver.h.LogWriter.write(getName() + " stop");
                // Cleared once a() returns, so later settings results are no longer forwarded to
                // this run.
                mVehicleTireDetect = null;
            }

        }.start();
    }

    private boolean isTemperatureTooHigh(final TireReading AT_T) {
        return AT_T.d((float) mUvsTire.getHighTempLimit());
    }

    /**
     * A b() value outside 0 to 3 updates no slot, but it still sets isDataChanged.
     */
    private void updateView(final TireReading AT_T, Date date) {
        switch (AT_T.b()) {
            case 0:
                mLeftTopTireView.updateData(AT_T, date);
                break;
            case 1:
                mRightTopTireView.updateData(AT_T, date);
                break;
            case 2:
                mLeftBottomTireView.updateData(AT_T, date);
                break;
            case 3:
                mRightBottomTireView.updateData(AT_T, date);
                break;
        }
        isDataChanged = true;
    }

    private String getUnitUpperCase() {
        return mUvsTire.getUnitNameUpper();
    }

    private t mLastTire = null;

    /**
     * The query runs off the UI thread. A non-null result must have at least four rows, one per
     * slot index; a null result clears every slot's array. All slots repaint either way.
     */
    private void loadLocalTire() {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<float[][]>() {

            @Override
            protected float[][] doInBackground() {
                return ANALYZE_ROUTE_TIRE.getLastWeekMaxPressures(com.prirevan.gooddriver.f.b.TireDao.getTires(mVehicle.getUV_ID()));
            }

            @Override
            protected void onPostExecute(float[][] lastWeekMaxPressures) {
                if (lastWeekMaxPressures != null) {
                    mLeftTopTireView.setLastWeekMaxPressure(lastWeekMaxPressures[0]);
                    mRightTopTireView.setLastWeekMaxPressure(lastWeekMaxPressures[1]);
                    mLeftBottomTireView.setLastWeekMaxPressure(lastWeekMaxPressures[2]);
                    mRightBottomTireView.setLastWeekMaxPressure(lastWeekMaxPressures[3]);
                } else {
                    mLeftTopTireView.setLastWeekMaxPressure(null);
                    mRightTopTireView.setLastWeekMaxPressure(null);
                    mLeftBottomTireView.setLastWeekMaxPressure(null);
                    mRightBottomTireView.setLastWeekMaxPressure(null);
                }
                mLeftTopTireView.refreshView();
                mRightTopTireView.refreshView();
                mLeftBottomTireView.refreshView();
                mRightBottomTireView.refreshView();
            }

        }.execute();
    }

    /**
     * The TireView constructors look up their views, so this must run after setContentView.
     */
    private void initView() {

        mTimeTextView = (TextView) findViewById(R.id.vehicle_tire_main_time_tv);
        mShowTextView = (TextView) findViewById(R.id.vehicle_tire_main_show_tv);
        mVehicleImageView = (ImageView) this.findViewById(R.id.fargment_driving_tire_vehicle_iv);
        mVehicleImageView.setImageResource(R.drawable.driving_tire_vehicle_white);
        mVehicleImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The screen is locked only when the connection attempt was accepted.
                if (startConnect(mVehicle))
                    setClickable(false);
            }
        });
        mDetectImageView = (ImageView) this.findViewById(R.id.fargment_driving_tire_vehicle_detect_iv);
        mDetectImageView.setVisibility(View.INVISIBLE);
        mLeftTopTireView = new TireView(0, R.id.driving_tire_lefttop_fl);
        mRightTopTireView = new TireView(1, R.id.driving_tire_righttop_fl);
        mLeftBottomTireView = new TireView(2, R.id.driving_tire_leftbottom_fl);
        mRightBottomTireView = new TireView(3, R.id.driving_tire_rightbottom_fl);
    }

    /**
     * AT_T.a is called with the calibration on the reading itself before TireState.a compares it
     * with the low and high alarm pressures. setData matches the result against 1, 2, 4 and 8.
     */
    private int getTirePressureState(final TireReading AT_T) {
        AT_T.a(mUvsTire.getCalibration());
        return TireState.a(AT_T, mUvsTire.getLowAlarmPressure(), mUvsTire.getHighAlarmPressure());
    }

    private String getTirePressureString(final TireReading AT_T) {
        String value;
        final int unitType = mUvsTire.getPressureUnit();
        // Pressure units 1 and 2 are shown as whole numbers; any other unit is shown with up to
        // two decimals.
        switch (unitType) {
            case 1:
            case 2:
                value = NumberTextFormatter.formatWhole(AT_T.d(unitType));
                break;
            default:
                value = NumberTextFormatter.formatUpTo2Decimals(AT_T.d(unitType));
                break;
        }
        return value;
    }

    /**
     * Binds one slot's frame and keeps its latest reading and date. A tap opens the subclass
     * detail screen for that slot.
     */
    private class TireView implements View.OnClickListener {    //胎压的轮胎样式view的类

        private int index;

        private Date mDate;

        private TireReading mAT_T;

        private View mMainView = null;

        private TextView mPressureTextView = null;//胎压

        private ImageView mPressureImageView = null;//胎压图标

        private DrivingTireImageView mCursorImageView = null;

        private TextView mTempTextView = null;//温度

        private TextView mStateTextView = null;

        /**
         * Kept so that readings arriving later get the array through updateData.
         * setLastWeekMaxPressure also pushes it into a reading already held, so the result is the
         * same whichever arrives first.
         */
        private float[] mLastWeekMaxPressure = null;

        TireView(int index, int id) {
            this.index = index;
            mMainView = VehicleTireMainActivity_.this.findViewById(id);
            mMainView.setOnClickListener(this);
            mPressureTextView = (TextView) mMainView.findViewById(R.id.driving_tire_pressure_tv);
            mPressureImageView = (ImageView) mMainView.findViewById(R.id.driving_tire_pressure_iv);
            mCursorImageView = (DrivingTireImageView) mMainView.findViewById(R.id.driving_tire_pressure_cursor_iv);
            mCursorImageView.setColor(COLOR_WHITE);
            mTempTextView = (TextView) mMainView.findViewById(R.id.driving_tire_temp_tv);
            mStateTextView = (TextView) mMainView.findViewById(R.id.driving_tire_state_tv);
            mPressureTextView.setText(R.string.value_none);         //显示胎压
            // The cursor starts at the middle of its range; a range of 0 to 4 puts it at 2.
            mCursorImageView.setValue((mCursorImageView.getMaxValue() + mCursorImageView.getMinValue()) / 2.0F);
            mTempTextView.setText(R.string.value_none); //温度
            mPressureTextView.setTextColor(COLOR_BLUE); //显示颜色
            mPressureImageView.setImageResource(R.drawable.driving_tire_ring_blue); //蓝色圈标样式
            mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_black);
            mTempTextView.setTextColor(COLOR_BLACK);
            mStateTextView.setText("");
            mMainView.setBackgroundColor(COLOR_WHITE);
        }

        public void setLastWeekMaxPressure(float[] lastWeekMaxPressures) {
            this.mLastWeekMaxPressure = lastWeekMaxPressures;
            if (mAT_T != null) {     //当前轮胎参数不为空的时候，重新设置
                mAT_T.a(lastWeekMaxPressures);
            }
        }

        public void updateData(TireReading AT_T, Date date) {
            if (AT_T != null)
                AT_T.a(mLastWeekMaxPressure);
            this.mAT_T = AT_T; //胎压
            this.mDate = date; //时间
            this.refreshView();
        }

        private void refreshView() {
            this.setData(mAT_T);
        }

        //轮胎图片的显示，颜色，状态区别
        private void setData(final TireReading AT_T) {
            // A null reading, or one whose e() is true, gets the same grey placeholder look as an
            // empty slot.
            if (AT_T == null || AT_T.e()) {
                mPressureTextView.setText(R.string.value_none);
                mCursorImageView.setValue((mCursorImageView.getMaxValue() + mCursorImageView.getMinValue()) / 2.0F);
                mTempTextView.setText(R.string.value_none);
                mPressureTextView.setTextColor(COLOR_DARK);
                mPressureImageView.setImageResource(R.drawable.driving_tire_ring_blue);
                mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_black);
                mTempTextView.setTextColor(COLOR_DARK);
                mStateTextView.setText("");
                mMainView.setBackgroundColor(COLOR_GREY);
                return;
            }
            // The number comes first, then a line break, then the unit at 10 dp (the true flag
            // means density-independent pixels).
            mPressureTextView.setText(getTirePressureString(AT_T) + "\n");
            SpannableString spanString = new SpannableString(getUnitUpperCase());
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
            spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPressureTextView.append(spanString);   //轮胎压力单位

            mTempTextView.setText(AT_T.j() + "");
            spanString = new SpannableString(" ℃");
            span = new AbsoluteSizeSpan(10, true);
            spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTempTextView.append(spanString);     //显示温度单位℃

            mCursorImageView.setValue(AT_T.h());

            // When a() is true the slot is greyed out with no label; otherwise it is classified
            // below.
            if (!AT_T.a()) {
                String tireState = null;
                // Only exact codes 1 (低压), 2 (高压), 4 (漏气) and 8 (缓慢漏气) get a label. Any other
                // value, such as 0 or 3, leaves tireState null and keeps the normal blue style.
                switch (getTirePressureState(AT_T)) {
                    case 1:
                        tireState = "低压";
                        break;
                    case 2:
                        tireState = "高压";
                        break;
                    case 4:
                        tireState = "漏气";
                        break;
                    case 8:
                        tireState = "缓慢漏气";
                        break;
                }
                if (tireState == null) {
                    mPressureTextView.setTextColor(COLOR_BLUE);
                    mPressureImageView.setImageResource(R.drawable.driving_tire_ring_blue);
                    mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_black);
                } else {
                    mPressureTextView.setTextColor(COLOR_RED);
                    mPressureImageView.setImageResource(R.drawable.driving_tire_ring_blue);
                    mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_red);
                }
                // A high temperature is added on its own line, so low pressure with high
                // temperature reads "低压\n高温".
                if (isTemperatureTooHigh(AT_T)) {
                    if (tireState == null)
                        tireState = "高温";
                    else
                        tireState += "\n高温";
                    mTempTextView.setTextColor(COLOR_RED);
                } else {
                    mTempTextView.setTextColor(COLOR_BLACK);
                }
                mStateTextView.setText(tireState);  //轮胎状态
                mMainView.setBackgroundColor(COLOR_WHITE);     //底色
            } else {
                mPressureTextView.setTextColor(COLOR_DARK);
                mPressureImageView.setImageResource(R.drawable.driving_tire_ring_blue);
                mCursorImageView.setImageResource(R.drawable.driving_tire_cursor_black);
                mTempTextView.setTextColor(COLOR_DARK);
                mStateTextView.setText("");
                mMainView.setBackgroundColor(COLOR_GREY);
            }
        }

        /**
         * A new h is built on each call from the slot index and the reading and date currently
         * held. finish() and onClick both use it.
         */
        h getRouteTire() {
            h routeTire = new h();
            routeTire.a(index);
            routeTire.a(mAT_T, mDate);
            return routeTire;
        }

        @Override
        public void onClick(View v) {
            if (v == mMainView) {
                h routeTire = getRouteTire();
                Intent intent = new Intent(getContext(), getDetailActivity());
                // The slot is passed as JSON under h's class name, together with the vehicle's
                // UV_ID.
                intent.putExtra(h.class.getName(), routeTire.toJson());
                intent.putExtra("UV_ID", mVehicle.getUV_ID());
                com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
            }
        }

    }

}
