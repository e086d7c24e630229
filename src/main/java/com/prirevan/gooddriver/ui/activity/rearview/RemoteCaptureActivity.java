/*
 * Lets the user choose a capture quality and start a capture for the vehicle given in the intent.
 * A popup sets the quality, which only changes the labels until the start area launches
 * RemoteCaptureDoingActivity for a result with the vehicle id and quality. That result either
 * closes this screen or shows an error dialog. The right header button opens the history screen
 * for the same vehicle.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.popwindow.PopupRemoteCaptureQuality;

/**
 * @ClassName: RemoteCaptureActivity
 * @Description: 远程抓拍
 */
public class RemoteCaptureActivity extends BaseCommonTopActivity implements View.OnClickListener {

    /**
     * Request code passed to startForResult and matched in onActivityResult.
     */
    private static final int CODE_START_ACTIVITY = 10;
    private static final String TAG = "RemoteCaptureActivity";
    private View mStartView = null;
    private View mQualityView;
    private TextView mQualityTv;
    private TextView mUsageTv;
    private ImageView mRedPointIv;
    private PopupRemoteCaptureQuality mPopupRemoteCaptureQuality;
    /**
     * 720 selects the 720P labels; any other value shows the 1080P labels. initView sets it to
     * 720.
     */
    private int mQuality = 0;
    private USER_VEHICLE mVehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_capture);
        setTopView("远程抓拍", "历史记录", true);
        mVehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked in every onStart, so the red dot is refreshed each time the screen becomes
        // visible again, for example after returning from history.
        boolean isRedPoint = com.prirevan.gooddriver.module.push.b.a.e(this);
        mRedPointIv.setVisibility(isRedPoint ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        // Transparent header with white title, right text and back icon.
        View centerView = (View) getCenterTextView().getParent();
        centerView.setBackgroundColor(Color.TRANSPARENT);
        getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
        getRightTextView().setTextColor(getResources().getColor(R.color.common_white));
        getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

        mRedPointIv = (ImageView) findViewById(R.id.common_top_red_point);
        mQualityTv = (TextView) findViewById(R.id.remote_capture_quality_tv);
        mUsageTv = (TextView) findViewById(R.id.remote_capture_usage_tv);
        // The parent of the usage text is the clickable quality area.
        mQualityView = (View) mUsageTv.getParent();
        mStartView = findViewById(R.id.remote_capture_start_ll);

        mQualityView.setOnClickListener(this);
        mStartView.setOnClickListener(this);

        setQuality(720);
    }

    /**
     * Only an exact 720 gives the 720P text; every other value falls to the 1080P branch.
     */
    private void setQuality(int quality) {
        mQuality = quality;

        if (mQuality == 720) {
            mQualityTv.setText("高清抓拍720P ");
            mUsageTv.setText("大约消耗0.05MB流量");
        } else {
            mQualityTv.setText("超清抓拍1080P");
            mUsageTv.setText("大约消耗0.1MB流量 ");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK closes this screen. Result code 30 shows a dialog that no memory card was
        // detected. Any other code, including cancel, leaves the screen as it is.
        switch (requestCode) {
            case CODE_START_ACTIVITY:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        finish();
                        break;
                    case 30:
                        PromptUtils.showMessageDialog(getContext(), null, "检测不到后视镜内存卡，抓拍失败", "知道了");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mQualityView) {
            // The popup and its listeners are created once on the first tap and reused afterwards.
            if (mPopupRemoteCaptureQuality == null) {
                mPopupRemoteCaptureQuality = new PopupRemoteCaptureQuality(this);
                mPopupRemoteCaptureQuality.setQualityClickListener(new PopupRemoteCaptureQuality.OnQualitySelectedListener() {

                    @Override
                    public void onQualitySelected(int quality) {
                        setQuality(quality);
                    }
                });
                mPopupRemoteCaptureQuality.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // The arrow points up while the popup is open and turns back down when it
                        // is dismissed.
                        mUsageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.remote_capture_arrow_down, 0);
                    }
                });
            }
            mPopupRemoteCaptureQuality.show(v);
            mUsageTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.remote_capture_arrow_up, 0);
        } else if (v == mStartView) {
            Intent intent = new Intent(this, RemoteCaptureDoingActivity.class);
            // Carries the vehicle id and the currently selected quality to the capture screen.
            intent.putExtra("UV_ID", mVehicle.getUV_ID());
            intent.putExtra("QUALITY", mQuality);
            ScreenLauncher.startForResult(this, intent, CODE_START_ACTIVITY);
        }
    }

    @Override
    protected void onRightClick() {
        // Opens the history screen for the same vehicle id.
        VehicleLookupUtils.startVehicleActivity(this, mVehicle.getUV_ID(), RemoteCaptureHistoryActivity.class);
    }

}
