/*
 * Hosts two switchable pages of maintenance records in one container: a time page
 * (MaintainRecordFragment) and a project page (MaintainProjectFragment). CommonFragmentManager
 * asks getFragment to build the page for a tag and getIndicatorView for the text view marking it,
 * and onClick maps each text view to its tag. onCreate stores the intent's vehicle, if there is
 * one, as the shown vehicle before opening the time page. The top-right button opens the add
 * screen.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.MaintainProjectFragment;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.MaintainRecordFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

public class MaintainRecordFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {
    /**
     * These two tags are the only ones getFragment and getIndicatorView accept; any other tag
     * throws IllegalArgumentException.
     */
    private static final String TAG_TIME = "TAG_TIME";
    private static final String TAG_PROJECT = "TAG_PROJECT";

    private TextView mTimeTextView = null;
    private TextView mProjectTextView = null;

    private CommonFragmentManager mCommonFragmentManager = null;

    private void initView() {
        mTimeTextView = (TextView) findViewById(R.id.maintain_record_main_time_tv);
        mTimeTextView.setOnClickListener(this);

        mProjectTextView = (TextView) findViewById(R.id.maintain_record_main_project_tv);
        mProjectTextView.setOnClickListener(this);

        // Pages are placed in the maintain_record_main_fl container. getFragment and
        // getIndicatorView are its hooks, and both are keyed by the same tags.
        mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.maintain_record_main_fl) {

            @Override
            protected Fragment getFragment(String tag) {
                Fragment fragment;
                // Both pages show the current vehicle; with none, the pages use id 0.
                USER_VEHICLE vehicle = VehicleController.getShowVehicle();
                int uvId = vehicle == null ? 0 : vehicle.getUV_ID();

                if (TAG_TIME.equals(tag)) {
                    fragment = MaintainRecordFragment.newInstance(uvId);
                } else if (TAG_PROJECT.equals(tag)) {
                    fragment = MaintainProjectFragment.newInstance(uvId);
                } else {
                    throw new IllegalArgumentException("tag " + tag + " no support");
                }

                return fragment;
            }

            @Override
            protected View getIndicatorView(Fragment fragment, String tag) {
                View indicatorView;

                // Each tag maps to a fixed tab text view; the manager receives the view, not the
                // tag, for marking the active tab.
                if (TAG_TIME.equals(tag)) {
                    indicatorView = mTimeTextView;
                } else if (TAG_PROJECT.equals(tag)) {
                    indicatorView = mProjectTextView;
                } else {
                    throw new IllegalArgumentException("tag " + tag + " no support");
                }

                return indicatorView;
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v == mTimeTextView) {
            mCommonFragmentManager.showFragment(TAG_TIME);
        } else if (v == mProjectTextView) {
            mCommonFragmentManager.showFragment(TAG_PROJECT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintain_record_main);
        setTopView("保养记录", getString(R.string.common_add), true);

        initView();

        // With no vehicle in the intent, the shown vehicle is left as it was.
        USER_VEHICLE vehicle = VehicleLookupUtils.getVehicleFromIntent(this);
        if (vehicle != null) {
            VehicleLookupUtils.setShownVehicle(this, vehicle);
        }

        // The time page is the default. It is shown after the vehicle step, so the page is built
        // with any vehicle set from the intent.
        mCommonFragmentManager.showFragment(TAG_TIME);
    }

    @Override
    protected void onRightClick() {
        // Opens the add screen without a request code, so nothing is returned here.
        ScreenLauncher.start(this, MaintainRecordAddActivity.class);
    }
}
