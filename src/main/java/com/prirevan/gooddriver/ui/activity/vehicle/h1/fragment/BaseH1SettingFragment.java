/*
 * Base for the tab fragments hosted inside DeviceH1SettingMainFragment. It reaches the vehicle,
 * the parameter setting, the command queue and the channel state by casting getParentFragment() to
 * that class, so it only works as that fragment's child. The parent pushes channel-state changes,
 * device responses and show/hide events down through the perform* methods, which forward to the
 * current H1FragmentView when one exists. A flag keeps show and hide from running twice in a row,
 * and subclasses must call super in both hooks.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.h1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.ResponseCommand;
import com.prirevan.gooddriver.obd.command.WriteCommand;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

abstract class BaseH1SettingFragment extends StatFragment
{
    static final int STATE_NONE = 0;
    static final int STATE_CONNECTING = 1;
    static final int STATE_CONNECTED = 2;

    /**
     * Each parent accessor casts without a check, so a parent of any other type fails at the cast.
     */
    private USER_VEHICLE getUserVehicle()
    {
        return ((DeviceH1SettingMainFragment) getParentFragment()).getUserVehicle();
    }

    private ObdParamSetting getDeviceSetting()
    {
        return ((DeviceH1SettingMainFragment) getParentFragment()).getDeviceSetting();
    }

    /**
     * The parent returns false when its view is gone or no sender is running, meaning the command
     * was dropped.
     */
    final boolean enqueueCommand(WriteCommand writeCommand)
    {
        return ((DeviceH1SettingMainFragment) getParentFragment()).enqueueCommand(writeCommand);
    }

    /**
     * This is STATE_NONE when the parent has no view.
     */
    final int getChannelState()
    {
        return ((DeviceH1SettingMainFragment) getParentFragment()).getChannelState();
    }

    @Override
    protected abstract H1FragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    abstract class H1FragmentView extends CommonFragment.CommonFragmentView
    {
        /**
         * Both fields are read from the parent once, at construction; mUvsDevice is the parent's
         * own object, so changes made here are seen by the parent and by the other tab.
         */
        final USER_VEHICLE mVehicle;
        final ObdParamSetting mUvsDevice;

        /**
         * Only the base hooks set mCall to true, so the perform methods can check that an override
         * called super.
         */
        private boolean mCall = false;
        private boolean isChildShow = false;

        H1FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, int layoutId)
        {
            super(inflater, parent, savedInstanceState, layoutId);

            mVehicle = BaseH1SettingFragment.this.getUserVehicle();
            mUvsDevice = BaseH1SettingFragment.this.getDeviceSetting();
        }

        @Override
        protected void onShow()
        {
            super.onShow();

            performChildShow();
        }

        @Override
        protected void onHide()
        {
            super.onHide();

            performChildHide();
        }

        private void performChildShow()
        {
            // For example, two onShow calls without an onHide between them run onChildShow once,
            // because the first call sets isChildShow.
            if (isChildShow) return;

            mCall = false;
            onChildShow();
            if (!mCall) throw new IllegalStateException("please call super.onChildShow()");
        }

        private void performChildHide()
        {
            if (!isChildShow) return;

            mCall = false;
            onChildHide();
            if (!mCall) throw new IllegalStateException("please call super.onChildHide()");
        }

        protected void onChildShow()
        {
            mCall = true;
            isChildShow = true;
        }

        protected void onChildHide()
        {
            mCall = true;
            isChildShow = false;
        }

        final void updateSetting(ResponseCommand responseCommand, int value)
        {
            // The setting is written and uploaded only when the value differs: a stored 3 with a
            // response of 3 does nothing, while a response of 5 stores 5 and uploads the vehicle.
            // A null setting skips the whole step.
            if (mUvsDevice != null && mUvsDevice.getValueByCode(responseCommand.getType()) != value)
            {
                mUvsDevice.setValueByCode(responseCommand.getType(), value);
                mUvsDevice.uploadVehicle(getContext(), mVehicle);
            }
        }

        protected abstract void onChannelStateChanged(int channelState);

        protected abstract void onSettingChanged(ResponseCommand responseCommand);
    }

    /**
     * The parent view calls these four methods. Each does nothing while this fragment has no view.
     */
    final void performChannelStateChanged(int channelState)
    {
        H1FragmentView fragmentView = (H1FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.onChannelStateChanged(channelState);
    }

    final void performSettingChanged(ResponseCommand responseCommand)
    {
        H1FragmentView fragmentView = (H1FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.onSettingChanged(responseCommand);
    }

    final void performChildShow()
    {
        H1FragmentView fragmentView = (H1FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.performChildShow();
    }

    final void performChildHide()
    {
        H1FragmentView fragmentView = (H1FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.performChildHide();
    }
}
