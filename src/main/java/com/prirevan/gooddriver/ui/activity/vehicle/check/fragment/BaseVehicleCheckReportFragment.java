/*
 * Base for report fragments that receive their DiagnosisRecord either directly into a live view
 * or, before any view exists, as JSON in the fragment arguments. getReport reads that JSON back
 * under the DiagnosisRecord class name, which is the same key that updateReport writes.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

/***
 * 车辆检测报告
 *
 */
public abstract class BaseVehicleCheckReportFragment extends StatFragment
{
    /***
     * 绑定视图
     * 
     */
   public static abstract class CheckReportFragmentView extends CommonFragment.CommonFragmentView
    {
        /**
         * Package-private constructor, so only view classes in this package can extend it.
         */
        CheckReportFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResID)
        {
            super(inflater, container, savedInstanceState, layoutResID);
        }

        /***
         * 更新报告
         * 
         * @param report
         */
        protected abstract void updateReport(DiagnosisRecord report);
    }

    public final VehicleCheckReportActivity getHeadActivity()
    {
        // Unchecked cast; hosting the fragment in any other activity throws ClassCastException.
        return (VehicleCheckReportActivity) getActivity();
    }

    final DiagnosisRecord getReport()
    {
        Bundle bundle = getArguments();
        String json_string = bundle.getString(DiagnosisRecord.class.getName());
        return JsonModel.parseObject(json_string, DiagnosisRecord.class);
    }
    
    /***
     * 更新报告
     * 
     * @param report
     */
    public final void updateReport(DiagnosisRecord report)
    {
        CheckReportFragmentView fragmentView = (CheckReportFragmentView) getCommonFragmentView();

        // With no view yet, the report replaces the whole arguments bundle, so a later getReport
        // call returns this report.
        if (fragmentView != null)
            fragmentView.updateReport(report);
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString(DiagnosisRecord.class.getName(), report.toJson());
            setArguments(bundle);
        }
    }
}
