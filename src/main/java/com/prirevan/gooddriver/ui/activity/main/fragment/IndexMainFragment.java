/*
 * Hosts the home card, choosing between a phone card and a rearview card for the vehicle on
 * display. Each show passes the current vehicle to changedVehicle. That method asks DeviceInfo
 * whether a device is usable for the vehicle, swaps the card to match, and starts a background
 * device lookup that can swap it again on success. It then hands the vehicle to the card now
 * shown. A login-state broadcast for the same vehicle also re-picks the card while the view is
 * visible.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.action.LoginStateAction;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.net.task.RearviewDeviceTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class IndexMainFragment extends BaseIndexParentFragment {
    static void _D(String text) {
        Log.d("IndexMainFragment", text);
    }

    public static Fragment newInstance() {
        return new IndexMainFragment();
    }

    /**
     * Returns false when the view does not exist yet; otherwise it returns true when the current
     * card was of the wrong type for this vehicle and had to be swapped.
     */
    public boolean changedFragment(USER_VEHICLE vehicle) {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        return fragmentView != null && fragmentView.changedVehicle(vehicle);
    }

    @Override
    protected ParentFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends ParentFragmentView {
        private static final String TAG_TYPE_PHONE = "TYPE_PHONE";
        private static final String TAG_TYPE_REARVIEW = "TYPE_REARVIEW";

        private static final String VEHICLE_REARVIEW_KEY = "VEHICLE_REARVIEW";

        /**
         * Keys of vehicles whose rearview lookup is running or done; the whole list is dropped
         * when more than an hour has passed since the last drop, so lookups repeat.
         */
        private List<String> mCacheList = null;
        private CommonFragmentManager mFragmentManager = null;

        private USER_VEHICLE mVehicle;
        /**
         * Elapsed-realtime mark, in milliseconds, of the last cache clear; starting at 0 means the
         * first call clears the list only if the device has been up for more than an hour.
         */
        private long preCacheTime = 0;
        private BroadcastReceiver mLoginStateBroadcastReceiver = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_main);

            initView();
        }

        private void addKey(String key) {
            mCacheList.add(key);
        }

        private boolean changedVehicle(USER_VEHICLE vehicle) {
            this.mVehicle = vehicle;

            long nowTime = SystemClock.elapsedRealtime();
            // 1000 * 60 * 60 is one hour in milliseconds. Example: a last clear at 1,000,000 and a
            // current time of 4,700,000 give 3,700,000 > 3,600,000, so the list is cleared.
            if ((nowTime - preCacheTime) > 1000 * 60 * 60) {
                preCacheTime = nowTime;
                mCacheList.clear();
            }

            boolean isUsable = DeviceInfo.isUsableFor(getContext(), vehicle.getUV_ID());

            BaseIndexChildFragment mFragment = getCurrentFragment();
            boolean hasChangedFragment;
            // Computed before switching. A usable device means the rearview card is wanted, so a
            // current phone card means a swap; the reverse applies when the device is not usable.
            // Example: with the phone card shown and usable true this gives true, then switchView
            // shows the rearview card.
            if (isUsable) {
                hasChangedFragment = mFragment instanceof IndexCardFragmentPhone;
            } else {
                hasChangedFragment = mFragment instanceof IndexCardFragmentRearview;
            }

            switchView(isUsable);
            loadRearview(vehicle);
            HudFirmwareUpdater.getInstance().setVehicle(vehicle);

            // Re-read after switchView so the vehicle goes to the card the manager now reports as
            // current.
            mFragment = getCurrentFragment();
            if (mFragment != null) mFragment.showVehicle(vehicle);

            return hasChangedFragment;
        }

        private boolean containsKey(String key) {
            return mCacheList.contains(key);
        }

        private void initView() {
            mCacheList = new ArrayList<>();

            // Builds a card only for the two tags that switchView uses; any other tag throws.
            mFragmentManager = new CommonFragmentManagerOfChild(IndexMainFragment.this, R.id.fragment_index_fl) {
                @Override
                protected Fragment getFragment(String tag) {
                    if (TAG_TYPE_PHONE.equals(tag)) {
                        return IndexCardFragmentPhone.newInstance();
                    }
                    if (TAG_TYPE_REARVIEW.equals(tag)) {
                        return IndexCardFragmentRearview.newInstance();
                    }
                    throw new RuntimeException();
                }

            };
            mFragmentManager.setModeReplace();

            mLoginStateBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String jsonStr = intent.getStringExtra(LoginStateAction.class.getName());
                    LoginStateAction action = (LoginStateAction) new LoginStateAction().parseJson(jsonStr);
                    // Ignores broadcasts that do not parse, that arrive before any vehicle is set,
                    // or that concern another vehicle; the card is re-picked only while the view
                    // is shown.
                    if (action == null || mVehicle == null) return;
                    if (action.getUV_ID() != mVehicle.getUV_ID()) return;

                    if (isShow()) switchView(DeviceInfo.isUsableFor(getContext(), mVehicle.getUV_ID()));
                }

            };
            // Registered for the life of the view and unregistered in onDestroy, unlike the push
            // receiver, which follows show and hide.
            getContext().registerReceiver(mLoginStateBroadcastReceiver, new IntentFilter(PushBroadcaster.getInstance(getContext()).getRearviewLoginStateAction()));
        }

        private void loadRearview(final USER_VEHICLE vehicle) {
            // One key per vehicle id; while the key is in the list, no new lookup starts for that
            // vehicle.
            final String key = VEHICLE_REARVIEW_KEY + vehicle.getUV_ID();
            if (containsKey(key)) return;

            new RearviewDeviceTask(vehicle).start(new NoOpTaskListener() {

                @Override
                public boolean isCancel() {
                    // Reports cancellation once the host is finishing.
                    return isFinishing();
                }

                @Override
                public void onPostExecute() {
                    removeKey(key);
                }

                @Override
                public void onPreExecute() {
                    addKey(key);
                }

                @Override
                public void onSucceed(Object result) {
                    addKey(key);
                    // A result for a vehicle that is no longer displayed does not pick the card.
                    if (mVehicle == null || mVehicle.getUV_ID() != vehicle.getUV_ID()) return;
                    switchView(DeviceInfo.isUsableDevice((DeviceInfo) result));
                }
            });
        }

        private void removeKey(String key) {
            mCacheList.remove(key);
        }

        private void switchView(boolean usable) {
            if (usable) {
                mFragmentManager.showFragment(TAG_TYPE_REARVIEW);
            } else {
                mFragmentManager.showFragment(TAG_TYPE_PHONE);
            }
        }

        @Override
        protected BaseIndexChildFragment getCurrentFragment() {
            return (BaseIndexChildFragment) mFragmentManager.getCurrentFragment();
        }

        @Override
        protected int getPushMessagePosition() {
            // Positive, so the base view registers the push receiver and shows banners whose
            // target position is 1.
            return 1;
        }

        @Override
        protected void onDestroy() {
            getContext().unregisterReceiver(mLoginStateBroadcastReceiver);
            super.onDestroy();
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Runs after the base show, so the banner load and the current card's onChildShow come
            // before the vehicle refresh.
            changedVehicle(getVehicle());
        }
    }
}
