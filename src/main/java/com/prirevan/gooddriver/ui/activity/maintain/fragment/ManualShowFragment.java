/*
 * Opens one vehicle's maintenance manual and shows it in a child fragment chosen by the manual's
 * source type. The view first reads the manual from the local store on a ResultTask and falls back
 * to a network request when nothing is stored. Either result goes to setManualData, which shows
 * the dictionary grid or the custom fragment through a child fragment manager. The Settings button
 * and an empty server answer both open the manual settings screen for a result, and a manual
 * returned from there replaces the one shown.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.GetUserManualTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.maintain.ManualMainActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;

public class ManualShowFragment extends BaseManualFragment {

    /**
     * Launches this fragment in a vehicle screen for the given vehicle id, with setNoScrollView
     * applied to the intent.
     */
    public static void start(Context context, int uv_id) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, ManualShowFragment.class, uv_id);
        intent = CommonFragmentActivity.setNoScrollView(intent);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
                                                      ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private static final String TAG_DICT = "TAG_MANUAL_DICT";
        private static final String TAG_CUSTOM = "TAG_MANUAL_CUSTOM";

        private static final int REQUEST_CODE_SETTING = 1;

        private USER_VEHICLE mVehicle = null;

        private CommonFragmentManager mFragmentManager;

        public FragmentView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, com.prirevan.gooddriver.R.layout.fragment_manual);
            setTopView("保养手册", "设置", true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSetting();
                }
            });
            // mVehicle must be set before any Settings tap, because toSetting reads its id.
            mVehicle = getVehicle();
            loadLocalData(mVehicle);

            // setManualData uses this manager, so it has to be assigned by the time a loaded
            // manual reaches onPostExecute or onSucceed.
            mFragmentManager = new CommonFragmentManagerOfChild(ManualShowFragment.this, R.dimen.route_12dp) {

                // Only the variant that carries a manual is used; a tag without data is rejected.
                @Override
                protected Fragment getFragment(String tag) {
                    throw new IllegalArgumentException("illegal tag:" + tag);
                }

                @Override
                protected Fragment getFragment(String tag, Object data) {
                    switch (tag) {
                        case TAG_DICT:
                            return ManualShowDictFragment.newInstance((USER_MANUAL) data);
                        case TAG_CUSTOM:
                            return ManualShowCustomFragment.newInstance((USER_MANUAL) data);
                        default:
                            throw new IllegalArgumentException("illegal tag:" + tag);
                    }
                }

                // When the fragment for a tag already exists, the new manual is pushed to it
                // through onNewManual. The cast requires both child fragment types to extend
                // BaseManualShowFragment.
                @Override
                protected void onUpdateFragment(String tag, Fragment fragment,
                                                Object data) {
                    super.onUpdateFragment(tag, fragment, data);
                    ((BaseManualShowFragment) fragment).onNewManual((USER_MANUAL) data);
                }
            };
        }

        private void loadLocalData(final USER_VEHICLE vehicle) {
            new ResultTask<USER_MANUAL>() {
                @Override
                protected USER_MANUAL doInBackground() {
                    return UserManualStore.getUserManual(vehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(USER_MANUAL manual) {
                    // A null from the store means nothing is kept for this vehicle id, so the
                    // manual is requested from the network instead.
                    if (manual == null)
                        loadWebData(vehicle);
                    else
                        setManualData(manual);
                }
            }.execute();
        }

        private void loadWebData(final USER_VEHICLE vehicle) {
            new GetUserManualTask(vehicle)
                    .start(new DialogTaskListener(getContext(), com.prirevan.gooddriver.ui.mirror.R.string.common_loading) {
                        @Override
                        public void onSucceed(Object object) {
                            // A null manual from the server shows a toast, sends the user to
                            // settings to pick one and closes this screen.
                            if (object == null) {
                                MessageHelper.showToast("请选择保养手册");
                                toSetting();
                                ManualShowFragment.this.finish();
                            } else
                                setManualData((USER_MANUAL) object);
                        }
                    });
        }

        private void setManualData(USER_MANUAL manual) {
            // Source types 0, 1, 3 and 5 use the dictionary grid; every other value uses the
            // custom fragment.
            switch (manual.getUM_SOURCE_TYPE()) {
                case 0:
                case 1:
                case 3:
                case 5:
                    mFragmentManager
                            .showFragment(TAG_DICT, manual);
                    break;
                default:
                    mFragmentManager.showFragment(TAG_CUSTOM, manual);
                    break;
            }
        }

        private void toSetting() {
            // Started on the outer fragment with REQUEST_CODE_SETTING, the code that
            // onActivityResult below checks.
            ManualShowFragment.this.startActivityForResult(VehicleController.createVehicleIntent(getContext(), mVehicle.getUV_ID(), ManualMainActivity.class), REQUEST_CODE_SETTING);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case REQUEST_CODE_SETTING:
                    // The chosen manual comes back as a Serializable extra keyed by the
                    // USER_MANUAL class name. Missing data or a missing manual leaves the current
                    // view as it is.
                    if (data != null) {
                        USER_MANUAL um = (USER_MANUAL) data
                                .getSerializableExtra(USER_MANUAL.class.getName());
                        if (um != null)
                            setManualData(um);
                    }
                    break;
            }
        }
    }

}
