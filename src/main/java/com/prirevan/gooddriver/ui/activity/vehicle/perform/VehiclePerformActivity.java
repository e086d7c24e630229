/*
 * Displays a vehicle's best timing records and runs a connect flow before each performance run.
 * Records come from two sources: a server request started once in onCreate and a local database
 * read repeated on every onResume. Both feed setBestRecord, so whichever finishes last stays on
 * screen. Tapping speed-up either connects at once or first opens an about screen for result,
 * whose returned boolean decides whether connecting starts and is kept in isChecked for later
 * taps. While connecting, a spinning overlay covers the screen and the back key is ignored until
 * the flow ends.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.perform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.b.PerformDao;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.BestPerformRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;
import com.prirevan.gooddriver.obd.e.ObdFailure;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment.VehiclePerformAboutFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment.VehiclePerformRecordFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment.VehiclePerformSettingFragment;

/**
 * Shows the vehicle's best acceleration times and runs the device connection that leads on to
 * VehiclePerformDrivingActivity.
 */
public class VehiclePerformActivity extends BaseCommonTopActivity implements View.OnClickListener
{
    /**
     * REQUEST_CODE_ABOUT results only update isChecked; REQUEST_CODE_CONNECT results may also
     * start the connection.
     */
    private static final int REQUEST_CODE_ABOUT = 1;
    private static final int REQUEST_CODE_CONNECT = 2;

    private TextView mVss40BestTimeTextView = null;

    private TextView mVss60BestTimeTextView = null;

    private TextView mVss80BestTimeTextView = null;

    private TextView mVss100BestTimeTextView = null;

    private TextView mVss120BestTimeTextView = null;

    private TextView mVss4080BestTimeTextView = null;

    private TextView mVss80120BestTimeTextView = null;

    private TextView mMileage100BestTimeTextView = null;

    private TextView mMileage200BestTimeTextView = null;

    private TextView mMileage300BestTimeTextView = null;

    private TextView mMileage400BestTimeTextView = null;

    private TextView mHistoryTextView = null;

    private View mSettingView = null;

    private View mSpeedUpView = null;

    private View mSpeedDownView = null;

    private View mConnectView = null;

    private ImageView mConnectRingImageView = null;

    private TextView mConnectMessageTextView = null;

    private static String formatTime(float time)
    {
        // Delegates to DecimalFormatUtils.format2Decimals; setBestTime appends the seconds suffix.
        return DecimalFormatUtils.format2Decimals(time);
    }

    private USER_VEHICLE mVehicle = null;

    /**
     * Set from the about screen's result; once true, speed-up taps skip that screen and connect
     * directly.
     */
    private boolean isChecked = false;

    //**********************************************************************************************

    private void initView()
    {
        mVss40BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_vss40_tv);
        mVss60BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_vss60_tv);
        mVss80BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_vss80_tv);
        mVss100BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_vss100_tv);
        mVss120BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_vss120_tv);
        mVss4080BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_vss4080_tv);
        mVss80120BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_vss80120_tv);

        mMileage100BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_mileage100_tv);
        mMileage200BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_mileage200_tv);
        mMileage300BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_mileage300_tv);
        mMileage400BestTimeTextView = (TextView) findViewById(R.id.vehicle_perform_best_time_mileage400_tv);

        mHistoryTextView = (TextView) findViewById(R.id.vehicle_perform_history_tv);
        mHistoryTextView.setOnClickListener(this);

        mSettingView = findViewById(R.id.vehicle_perform_setting_rl);
        mSettingView.setOnClickListener(this);

        mSpeedUpView = findViewById(R.id.vehicle_perform_speed_up_rl);
        mSpeedUpView.setOnClickListener(this);

        mSpeedDownView = findViewById(R.id.vehicle_perform_speed_down_rl);
        mSpeedDownView.setOnClickListener(this);
        // The speed-down entry and the connect overlay start hidden; the overlay is shown only by
        // setClickable(false, ...).
        mSpeedDownView.setVisibility(View.GONE);

        mConnectView = findViewById(R.id.vehicle_perform_connect_ll);
        mConnectView.setOnClickListener(this);
        mConnectView.setVisibility(View.GONE);

        mConnectRingImageView = (ImageView) findViewById(R.id.vehicle_perform_connect_ring_iv);
        mConnectMessageTextView = (TextView) findViewById(R.id.vehicle_perform_connect_message_tv);
    }

    /**
     * 加载本地数据
     */
    private void loadLocalBestRecord()
    {
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<USER_VEHICLE_PERFORM_BESTRECORD>()
        {
            @Override
            protected USER_VEHICLE_PERFORM_BESTRECORD doInBackground()
            {
                // Runs off the UI thread. The stored best record for this vehicle id is read, and
                // a new empty record is used when none exists. setBestData then merges in best
                // values computed from the vehicle's record table before onPostExecute hands the
                // result to the UI.
                USER_VEHICLE_PERFORM_BESTRECORD userVehiclePerformBestrecord = PerformDao.getBestRecord(mVehicle.getUV_ID());
                if (userVehiclePerformBestrecord == null)
                    userVehiclePerformBestrecord = new USER_VEHICLE_PERFORM_BESTRECORD();
                USER_VEHICLE_PERFORM_BESTRECORD.setBestData(userVehiclePerformBestrecord, com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation.getBestData(mVehicle.getUV_ID()));
                return userVehiclePerformBestrecord;
            }

            @Override
            protected void onPostExecute(USER_VEHICLE_PERFORM_BESTRECORD data)
            {
                setBestRecord(data);
            }
        }.execute();
    }

    /**
     * 加载网络数据
     */
    private void loadWebBestRecord()
    {
        new BestPerformRequest(mVehicle).start(new BaseRequestCallback()
        {
            @Override
            public boolean isCancel()
            {
                // Reports the activity's finishing state, so the request can treat a closed screen
                // as canceled.
                return VehiclePerformActivity.this.isFinishing();
            }

            @Override
            public void onSucceed(Object result)
            {
                // The result object is cast straight to the best-record type before display.
                USER_VEHICLE_PERFORM_BESTRECORD userVehiclePerformBestrecord = (USER_VEHICLE_PERFORM_BESTRECORD) result;
                setBestRecord(userVehiclePerformBestrecord);
            }
        });
    }

    //**********************************************************************************************

    private void setBestRecord(USER_VEHICLE_PERFORM_BESTRECORD userVehiclePerformBestrecord)
    {
        // Each of the eleven labels gets one field of the record: five single speed values, two
        // speed ranges and four mileage marks.
        setBestTime(mVss40BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_FORTY());
        setBestTime(mVss60BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_SIXTY());
        setBestTime(mVss80BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_EIGHTY());
        setBestTime(mVss100BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_HUNDRED());
        setBestTime(mVss120BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_HUND_TWENTY());

        setBestTime(mVss4080BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_FORTY_TO_EIGHTY());
        setBestTime(mVss80120BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_EIGHTY_TO_HUND_TWENTY());

        setBestTime(mMileage100BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_MILEAGE_HUNDRED());
        setBestTime(mMileage200BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_MILEAGE_TWO_HUNDRED());
        setBestTime(mMileage300BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_MILEAGE_THREE_HUNDRED());
        setBestTime(mMileage400BestTimeTextView, userVehiclePerformBestrecord.getUVP_ACL_MILEAGE_FOUR_HUNDRED());
    }

    private void setBestTime(TextView textView, float bestTime)
    {
        // Zero or negative times mean no record and show the placeholder text. A time of 6.5 shows
        // as its two-decimal form followed by "s".
        if (bestTime <= 0)
            textView.setText("无记录");
        else
            textView.setText(formatTime(bestTime) + "s");
    }

    /**
     * Toggles the connect overlay. false starts the ring animation, clears the message and shows
     * the overlay, which also makes onBackPressed ignore back presses. true stops the animation,
     * shows the message in a dialog and hides the overlay.
     */
    private void setClickable(boolean clickable, String message)
    {
        if (clickable)
        {
            stopConnectAnimation();
            PromptUtils.showMessageDialog(getContext(), "提示", message);
            mConnectView.setVisibility(View.GONE);
        } else
        {
            startConnectAnimation();
            mConnectMessageTextView.setText("");
            mConnectView.setVisibility(View.VISIBLE);
        }
    }

    private void startConnect(USER_VEHICLE vehicle)
    {
        new ConnectVehicleUI()
        {
            @Override
            protected boolean checkFire()
            {
                return true;
            }

            @Override
            protected boolean isConnectCanceled()
            {
                return VehiclePerformActivity.this.isFinishing();
            }

            @Override
            protected void onCheckFireSucceed(com.prirevan.gooddriver.obd.connect.VehicleConnector2 connect)
            {
                // After the check step succeeds, the device connection is told to start
                // performance detection.
                connect.getDeviceConnect().startPerformDetect();
            }

            @Override
            protected void onConnect()
            {
                // The scan and connect stages both show the overlay first, because
                // setClickable(false, ...) blanks the message that the next line then fills.
                setClickable(false, null);
                mConnectMessageTextView.setText("正在连接优驾盒子\n请稍候...");
            }

            @Override
            protected void onFailed(com.prirevan.gooddriver.obd.ble.ObdError obdError)
            {
                ObdFailure error = ObdFailure.of(obdError);
                // On cancel the overlay is restored only while the activity is still alive. The
                // three vehicle-state errors show their text and stay here; any other error is
                // passed to l.a and still opens VehiclePerformDrivingActivity.
                if (error == ObdFailure.CanceledException)
                {
                    if (!VehiclePerformActivity.this.isFinishing())
                        setClickable(true, null);
                } else
                {
                    switch (error)
                    {
                        case VehicleNoSupport:
                        case VehicleOff:
                        case VehicleRPMZero:
                            setClickable(true, ObdFailure.getMessage(error));
                            break;
                        default:
                            setClickable(true, null);
                            PromptUtils.showToast(ObdFailure.getMessage(error));
                            toVehiclePerformDetect();
                            break;
                    }
                }
            }

            @Override
            protected void onScan()
            {
                setClickable(false, null);
                mConnectMessageTextView.setText("正在搜索优驾盒子\n请稍候...");
            }

            @Override
            protected void onSucceed()
            {
                // The driving screen is launched first, then the overlay and animation are cleared
                // so the screen is usable on return.
                toVehiclePerformDetect();
                setClickable(true, null);
            }
        }.startConnect(getContext(), vehicle);
    }

    private void startConnectAnimation()
    {
        // 360 * 30 degrees over 1000 * 30 ms is 10800 degrees in 30000 ms, one full turn per
        // second. It pivots on the view's centre and repeats without end until
        // stopConnectAnimation clears it.
        RotateAnimation animation = new RotateAnimation(0, 360 * 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000 * 30);
        mConnectRingImageView.startAnimation(animation);
    }

    private void stopConnectAnimation()
    {
        mConnectRingImageView.clearAnimation();
    }

    //**********************************************************************************************

    private void toVehiclePerformDetect()
    {
        ScreenLauncher.start(this, VehiclePerformDrivingActivity.class);
    }

    //**********************************************************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Canceled results, and results without an intent, leave isChecked unchanged.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        switch (requestCode)
        {
            case REQUEST_CODE_ABOUT:
            case REQUEST_CODE_CONNECT:
                // The boolean extra is keyed by the Boolean class name, so the about screen must
                // set it under that same key; a missing extra reads as false.
                isChecked = data.getBooleanExtra(Boolean.class.getName(), false);
                break;
        }

        // Example: the first speed-up tap opens the about screen with REQUEST_CODE_CONNECT.
        // Returning RESULT_OK with the extra true sets isChecked and connects now, while the same
        // result under REQUEST_CODE_ABOUT only records the choice.
        if (requestCode == REQUEST_CODE_CONNECT && isChecked)
        {// 回去了开始连接
            startConnect(mVehicle);
        }
    }

    @Override
    public void onBackPressed()
    {
        // While the connect overlay is showing, back presses are ignored.
        if (mConnectView.getVisibility() == View.GONE)
            super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        if (v == mHistoryTextView)
        {
            // History opens through a static starter on the record fragment, keyed by vehicle id.
            VehiclePerformRecordFragment.start(getContext(), mVehicle.getUV_ID());
        } else if (v == mSettingView)
        {
            // Settings open in a fragment host screen bound to this vehicle's id.
            VehicleCommonActivity.toVehicleActivity(getContext(), VehiclePerformSettingFragment.class, mVehicle.getUV_ID());
        } else if (v == mSpeedUpView)
        {
            if (isChecked)
            {// 如果已事先选中，则后续不要显示了
                startConnect(mVehicle);
            } else
            {
                // The about screen gets false here and the current isChecked in onRightClick; its
                // result under REQUEST_CODE_CONNECT decides whether connecting starts.
                Intent intent = VehiclePerformAboutFragment.getIntent(getContext(), false);
                startActivityForResult(intent, REQUEST_CODE_CONNECT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_perform);

        setTopView("性能测试", getResources().getString(R.string.common_statement), true);

        // mVehicle must be set before the loads below and onResume, which all read its UV_ID.
        mVehicle = com.prirevan.gooddriver.b.VehicleLookupUtils.getVehicleFromIntent(this);

        initView();

        // An empty record fills every label before either data source answers.
        setBestRecord(new USER_VEHICLE_PERFORM_BESTRECORD());
        // The server request runs once here, while the local read in onResume runs on each return
        // to the screen, so either result may overwrite the other.
        loadWebBestRecord();
    }

    //**********************************************************************************************

    @Override
    protected void onResume()
    {
        loadLocalBestRecord();
        super.onResume();
    }

    @Override
    protected void onRightClick()
    {
        // Passes the current isChecked; the result comes back under REQUEST_CODE_ABOUT and only
        // updates isChecked, without connecting.
        Intent intent = VehiclePerformAboutFragment.getIntent(getContext(), isChecked);
        ScreenLauncher.startForResult(this, intent, REQUEST_CODE_ABOUT);
    }
}
