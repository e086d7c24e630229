/*
 * Shows a diagnosis report in two areas of one screen: a report panel whose fragment depends on
 * the check type, and a chat panel for the report's vehicle. The report travels as JSON under the
 * DiagnosisRecord class name; newReport or toReport writes it, and it is parsed on create and on
 * each new intent. initView must run before setReport, because setReport uses the two fragment
 * managers that initView builds.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.BaseVehicleCheckReportFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleChatLayoutFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckReportFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckReportSimpleFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.mirror.R;

public class VehicleCheckReportActivity extends BaseCommonTopFragmentActivity
{
    private static final String TAG_REPORT_SIMPLE = "VEHICLE_CHECK_REPORT_SIMPLE";// 简单检测报告
    private static final String TAG_REPORT_DEEP = "VEHICLE_CHECK_REPORT_DEEP";// 深度检测报告

    private static final String TAG_CHAT = "VEHICLE_REPORT_CHAT";// 报告聊天

    /**
     * Returns null when the intent has no report extra; onNewIntent then ignores that intent.
     */
    private static DiagnosisRecord getReportFromIntent(Intent intent)
    {
        String json_string = intent.getStringExtra(DiagnosisRecord.class.getName());
        if (json_string != null) return (DiagnosisRecord) new DiagnosisRecord().parseJson(json_string);
        return null;
    }

    private CommonFragmentManager mReportFragmentManager;

    private CommonFragmentManager mChatFragmentManager;

    private void initView()
    {
        // Report panel manager: fragments are only made together with a report object, so the
        // tag-only variant throws.
        mReportFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.vehicle_check_report_layout)
        {

            @Override
            protected Fragment getFragment(String tag)
            {
                throw new RuntimeException();
            }

            @Override
            protected Fragment getFragment(String tag, Object _tag)
            {
                DiagnosisRecord report = (DiagnosisRecord) _tag;
                // Deep reports use the full report fragment and simple reports the short one; any
                // other tag throws.
                if (TAG_REPORT_DEEP.equals(tag))
                    return VehicleCheckReportFragment.newInstance(report);
                else if (TAG_REPORT_SIMPLE.equals(tag))
                    return VehicleCheckReportSimpleFragment.newInstance(report);
                throw new RuntimeException();
            }

            @Override
            protected void onUpdateFragment(String tag, Fragment fragment, Object _tag)
            {
                DiagnosisRecord report = (DiagnosisRecord) _tag;
                // Both report fragments share BaseVehicleCheckReportFragment, so one cast serves
                // both when an existing fragment receives a new report.
                if (TAG_REPORT_DEEP.equals(tag) || TAG_REPORT_SIMPLE.equals(tag))
                {
                    BaseVehicleCheckReportFragment fragmentReport = (BaseVehicleCheckReportFragment) fragment;
                    fragmentReport.updateReport(report);
                }
                else
                    throw new RuntimeException();
            }
        };
        mReportFragmentManager.setModeReplace();

        // Chat panel manager: the chat fragment needs only the report's vehicle id, both when it
        // is created and when it is updated.
        mChatFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.vehicle_check_chat_layout)
        {
            @Override
            protected Fragment getFragment(String tag)
            {
                // The tag-only path returns null here instead of throwing, unlike the report
                // manager.
                return null;
            }

            @Override
            protected Fragment getFragment(String tag, Object _tag)
            {
                DiagnosisRecord report = (DiagnosisRecord) _tag;
                return VehicleChatLayoutFragment.newInstance(report.getUV_ID());
            }

            @Override
            protected void onUpdateFragment(String tag, Fragment fragment, Object _tag)
            {
                DiagnosisRecord report = (DiagnosisRecord) _tag;
                VehicleChatLayoutFragment vehicleChatLayoutFragment = (VehicleChatLayoutFragment) fragment;
                vehicleChatLayoutFragment.update(report.getUV_ID());
            }
        };
        mChatFragmentManager.setModeReplace();
    }

    /**
     * 新
     *
     * @param context
     * @param report
     */
    public static void newReport(Context context, DiagnosisRecord report)
    {
        // Starts the report screen with the report serialized to JSON; unlike toReport, no intent
        // flags are added.
        Intent intent = new Intent(context, VehicleCheckReportActivity.class);
        intent.putExtra(DiagnosisRecord.class.getName(), report.toJson());
        ActivityUtil.startActivity(context, intent);
    }

    private void setReport(DiagnosisRecord report)
    {
        // Check types 0 and 1 show the simple report and 2 the deep one; any other value leaves
        // the report panel untouched, while the chat panel is still shown.
        switch (report.getCheckType())
        {
            case 0:
            case 1:
                mReportFragmentManager.showFragment(TAG_REPORT_SIMPLE, report);
                break;
            case 2:
                mReportFragmentManager.showFragment(TAG_REPORT_DEEP, report);
                break;
        }
        mChatFragmentManager.showFragment(TAG_CHAT, report);
    }

    /**
     * 到
     *
     * @param context
     * @param report
     */
    public static void toReport(Context context, DiagnosisRecord report)
    {
        Intent intent = new Intent(context, VehicleCheckReportActivity.class);
        intent.putExtra(DiagnosisRecord.class.getName(), report.toJson());
        // CLEAR_TOP removes activities above an existing instance of this screen in the task, so
        // the report is shown from that instance instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_ac_vehicle_check_report);

        initView();

        Intent intent = getIntent();
        DiagnosisRecord report = getReportFromIntent(intent);

        setReport(report);

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        DiagnosisRecord report = getReportFromIntent(intent);
        // A new intent without a report is ignored.
        if (report == null) return;
        // Instead of swapping fragments in place, the current screen is closed and a fresh one is
        // started with the new intent, so onCreate parses and shows the new report.
        finish();
        ActivityUtil.startActivity(getContext(), intent);
    }
}
