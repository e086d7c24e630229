/*
 * Shows a privacy screen for one route's GPS data, where the user can delete that data or protect
 * it with a numeric code. The view reads the route and sets button and status state from its
 * R_GPS_DEAL flag: 1 means deleted, 2 means encrypted, and any other value means plain data if a
 * start point exists. A route that is deleted or has no GPS data closes the screen at once. Each
 * action asks for confirmation, then runs an IntTask that updates the database in the background.
 * On success the task sets the route's flag and hands the route back as the activity result. A
 * broadcast receiver closes the screen when an upload-success event arrives for the same route ID.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.capture.VehicleStay;
import com.prirevan.gooddriver.net.task.UpdateLastCarStopInfoTask;
import com.prirevan.gooddriver.tool.KeyboardHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class RouteSafeFragment extends RouteCommonActivity.BaseRouteFragment {
    /**
     * The intent is marked as having no scroll view. The updated ROUTE only reaches the caller if
     * the activity is started for a result, because setResult below puts the route there.
     */
    public static Intent getIntent(Context context, ROUTE route) {
        return CommonFragmentActivity.setNoScrollView(RouteCommonActivity.getRouteIntent(context, RouteSafeFragment.class, route));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("隐私设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the widgets and the route being edited. Both actions read mRoute when the click
     * happens, not when the view is built.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private View mEncodingView = null;
        private EditText mEncodingEditText = null;
        private EditText mEncodingDoubleEditText = null;
        private Button mEncodingButton = null;
        private TextView mEncodingStatusTextView = null;
        private Button mDeleteButton = null;

        private ROUTE mRoute = null;

        private BroadcastReceiver mBroadcastReceiver = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_route_safe);
            initView();
            // This must come after initView, because setRoute writes to the status text and both
            // buttons.
            setRoute(RouteSafeFragment.this.getRoute());
        }

        private void initView() {
            mEncodingView = findViewById(R.id.common_encoding_llayout);
            mEncodingEditText = (EditText) findViewById(R.id.common_encoding_text_etext);
            mEncodingDoubleEditText = (EditText) findViewById(R.id.common_encoding_text_double_etext);
            mEncodingButton = (Button) findViewById(R.id.common_encoding_button);
            mEncodingButton.setOnClickListener(this);
            mEncodingStatusTextView = (TextView) findViewById(R.id.common_encoding_status_text);
            mDeleteButton = (Button) findViewById(R.id.common_delete_button);
            mDeleteButton.setOnClickListener(this);

            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(BroadcastSender.getRouteUploadAction(context))) {
                        if ("com.prirevan.gooddriver.ROUTE_UPLOAD_SUCCEED"
                                .equals(intent.getStringExtra("com.prirevan.gooddriver.ROUTE_EVENT_EXTRA"))) {
                            final ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
                            // A missing route extra is ignored. Only a route with this screen's ID
                            // closes it, so uploads of other routes leave the screen open.
                            if (route != null && route.getLR_ID() == mRoute.getLR_ID()) {
                                RouteSafeFragment.this.getActivity().finish();
                            }
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastSender.getRouteUploadAction(getContext()));
            // Registered on the context when the view is built and unregistered in onDestroy. The
            // two calls must stay paired.
            getContext().registerReceiver(mBroadcastReceiver, intentFilter);
        }

        private void setRoute(ROUTE route) {
            mRoute = route;
            final int gpsDeal = mRoute.getR_GPS_DEAL();
            if (gpsDeal == 1) {
                mEncodingStatusTextView.setVisibility(View.VISIBLE);
                mEncodingStatusTextView.setText("GPS数据已删除");
                mEncodingButton.setEnabled(false);
                mDeleteButton.setEnabled(false);

                // finish only asks the activity to close, so the widget state set above and the
                // toast below still take effect.
                RouteSafeFragment.this.getActivity().finish();

                MessageHelper.showToast("该行程GPS数据已被删除");
            } else if (gpsDeal == 2) {
                mEncodingView.setVisibility(View.GONE);
                mEncodingStatusTextView.setVisibility(View.VISIBLE);
                mEncodingStatusTextView.setText("GPS数据已加密");
                mEncodingButton.setEnabled(true);
                mDeleteButton.setEnabled(true);
            } else {
                // For any flag other than 1 or 2, GPS data counts as present only when the start
                // point string is non-empty.
                if (!StringUtils.isNullOrEmpty(mRoute.getLR_START_POINT())) {
                    mEncodingStatusTextView.setVisibility(View.GONE);
                    mEncodingButton.setEnabled(true);
                    mDeleteButton.setEnabled(true);
                } else {
                    mEncodingStatusTextView.setVisibility(View.VISIBLE);
                    mEncodingStatusTextView.setText("没有GPS数据");
                    mEncodingButton.setEnabled(false);
                    mDeleteButton.setEnabled(false);

                    RouteSafeFragment.this.getActivity().finish();

                    MessageHelper.showToast("该行程没有GPS数据");
                }
            }
        }

        /**
         * Deleting stores flag 1 with code 0. The dialog is shown before the background work
         * starts and dismissed when it finishes, whatever the result.
         */
        private void deleteGps(final ROUTE route) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            new IntTask() {

                @Override
                protected void onPreExecute() {
                    loadingDialog.show("正在删除GPS数据\n请稍候...");
                }

                @Override
                protected int doInBackground() {
                    return VehicleRouteDatabaseOperation.updateGpsDealById(route.getLR_ID(), 1, 0);
                }

                @Override
                protected void onPostExecute(int result) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // Any non-negative return counts as success, so a result of 0 also shows the
                    // success toast.
                    if (result >= 0) {
                        MessageHelper.showToast("删除成功");
                        // The in-memory route is updated to match the database before it is
                        // returned through setResult.
                        route.setR_GPS_DEAL(1);

                        FragmentView.this.setResult(route);
                    } else {
                        MessageHelper.showToast("删除失败");
                    }
                }
            }.execute();
        }

        private void encodingGps(final ROUTE route, final int code) {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            new IntTask() {

                @Override
                protected void onPreExecute() {
                    loadingDialog.show("正在加密GPS数据\n请稍候...");
                }

                @Override
                protected int doInBackground() {
                    // Encrypting stores flag 2 together with the numeric code the user entered.
                    return VehicleRouteDatabaseOperation.updateGpsDealById(route.getLR_ID(), 2, code);
                }

                @Override
                protected void onPostExecute(int result) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    if (result >= 0) {
                        MessageHelper.showToast("加密成功");
                        route.setR_GPS_DEAL(2);

                        // The vehicle's last stop is refreshed only if the vehicle is known, it
                        // has a last stay time, and this route ended at or after that time. A
                        // route ending at 10:00 against a last stay of 9:30 updates the stop; one
                        // ending at 9:00 leaves it alone, so an older route cannot overwrite a
                        // newer stop.
                        USER_VEHICLE uv = VehicleController.getVehicleById(route.getUV_ID());
                        if (uv != null && uv.getUV_LAST_STAYTIME() != null) {
                            if (route.getR_END_TIME().getTime() >= uv.getUV_LAST_STAYTIME().getTime()) {
                                final GeoPoint geoPoint = GeoPoint.parseFromLatLng(route.getLR_END_POINT());
                                if (geoPoint != null) {
                                    VehicleStay vehicleStay = new VehicleStay();
                                    vehicleStay.setUserId(uv.getU_ID());
                                    vehicleStay.setVehicleId(uv.getUV_ID());
                                    // The route's flag, now 2, is passed along with the end point.
                                    vehicleStay.updateLastStation(geoPoint, route.getR_GPS_DEAL());
                                    vehicleStay.setLastStayTime(route.getR_END_TIME());

                                    new UpdateLastCarStopInfoTask(vehicleStay).start();
                                }
                            }
                        }

                        FragmentView.this.setResult(route);
                    } else {
                        MessageHelper.showToast("加密失败");
                    }
                }
            }.execute();
        }

        private void onEncodingClick() {
            final String encodingString = mEncodingEditText.getText().toString();
            String encodingDoubleString = mEncodingDoubleEditText.getText().toString();
            // Only a minimum of four characters is checked, so longer input passes.
            if (encodingString.length() < 4) {
                MessageHelper.showToast("请输入4位长度的加密密码");
                KeyboardHelper.showKeyboard(mEncodingEditText);
                return;
            }

            // An empty second field gets its own prompt before the two fields are compared.
            if (encodingDoubleString.equals("")) {
                MessageHelper.showToast("请重复输入密码");
                KeyboardHelper.showKeyboard(mEncodingDoubleEditText);
                return;
            }

            if (!encodingString.equals(encodingDoubleString)) {
                MessageHelper.showToast("重复密码错误");
                return;
            }

            // The code is stored as an integer, so leading zeros are lost: "0123" becomes 123.
            final int code = Integer.parseInt(encodingString);

            MessageHelper.showConfirmDialog(getContext(), "加密行程", "确定加密该行程的GPS数据?", new MessageHelper.ButtonCallback() {

                @Override
                public void onCallback(int index) {
                    // Only index 1 starts the encryption. Any other index leaves the data
                    // unchanged.
                    if (index == 1) {
                        encodingGps(mRoute, code);
                    }
                }
            });
        }

        private void onDeleteClick() {
            MessageHelper.showConfirmDialog(getContext(), "删除", "确定删除该行程的GPS数据?", new MessageHelper.ButtonCallback() {

                @Override
                public void onCallback(int index) {
                    // As with encryption, only index 1 runs the delete.
                    if (index == 1) {
                        deleteGps(mRoute);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Buttons are matched by identity against the stored fields, so the fields must hold
            // the same instances that had this listener attached.
            if (v == mEncodingButton) {
                onEncodingClick();
            } else if (v == mDeleteButton) {
                onDeleteClick();
            }
        }

        @Override
        public void onDestroy() {
            // The receiver is removed before the base class tears down, while getContext is still
            // in use here.
            getContext().unregisterReceiver(mBroadcastReceiver);
            super.onDestroy();
        }

        /**
         * The route is stored under its class name as the key. The activity then finishes, so
         * every successful action closes the screen.
         */
        private void setResult(ROUTE route) {
            Intent intent = new Intent();
            intent.putExtra(ROUTE.class.getName(), route);
            RouteSafeFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            RouteSafeFragment.this.getActivity().finish();
        }
    }
}
