/*
 * Shows the user's vehicles as a drop-down list, each row with brand logo, brand series, model,
 * device and mirror status icons, and a selection mark when there are two or more vehicles.
 * setVehicleList fills the shared list, records which vehicle is currently shown and resets each
 * vehicle's flags. Binding a row loads its logo and starts a data load for that vehicle, which
 * redraws the list when it succeeds. Tapping a row other than the shown vehicle's closes the
 * popup, makes that vehicle current in VehicleController and notifies the listener.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.VehicleDataLoadTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.stat.feature.control.VehicleSwitchControl;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexVehicleListPop extends BasePopupWindow {
    private ListView mListView = null;
    private VehicleListAdapter mVehicleListAdapter = null;
    private List<USER_VEHICLE> mVehicleList = null;
    /**
     * UV_ID of the vehicle that VehicleController reports as shown, taken on each non-empty
     * setVehicleList; that row is marked selected and ignores taps.
     */
    private int showId = 0;

    private OnVehicleSelectListener mListener = null;

    public IndexVehicleListPop(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.popup_index_vehicle_list, null);
        mListView = (ListView) contentView.findViewById(R.id.index_vehicle_list_pop_lv);

        mVehicleList = new ArrayList<>();
        mVehicleListAdapter = new VehicleListAdapter(context, mVehicleList);
        mListView.setAdapter(mVehicleListAdapter);

        setContentView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnVehicleSelectListener(OnVehicleSelectListener listener) {
        this.mListener = listener;
    }

    public void setVehicleList(List<USER_VEHICLE> vehicleList) {
        // Runs only while this popup's list is still empty, such as on the first fill.
        if (mVehicleList.isEmpty() && vehicleList != null) {
            for (USER_VEHICLE vehicle : vehicleList)
                vehicle.clearFlags();
        }
        // The popup's own list is cleared and refilled in place because the adapter holds it; the
        // vehicle objects themselves belong to the caller and are changed here.
        mVehicleList.clear();
        if (vehicleList != null && !vehicleList.isEmpty()) {
            // Read only when there are vehicles, so an empty or null list keeps the previous
            // showId.
            showId = VehicleController.getShowVehicle().getUV_ID();
            for (USER_VEHICLE vehicle : vehicleList) {
                vehicle.clearFlags();
                USER_VEHICLE.onDataSetChanged(getContext(), vehicle);
            }
            mVehicleList.addAll(vehicleList);
        }
        // The adapter needs the count to decide on the selection mark; with one vehicle the mark
        // is hidden, with two it shows on the vehicle matching showId.
        mVehicleListAdapter.setListSize(mVehicleList.size());
        mVehicleListAdapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        UsageReporter.submitEvent(new VehicleSwitchControl());
        // Records a usage event for opening the vehicle switcher, then drops down from the anchor
        // with no offset.
        super.showAsDropDown(anchor, 0, 0);
    }

    private class VehicleListAdapter extends BaseCommonAdapter<USER_VEHICLE> {
        private int listSize = 0;

        VehicleListAdapter(Context context, List<USER_VEHICLE> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new ListItemView();
        }

        public void setListSize(int listSize) {
            this.listSize = listSize;
        }

        private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
            private ImageView mLogoImageView = null;
            private TextView mBrandTextView = null;
            private TextView mModelTextView = null;
            private ImageView mObdImageView;
            private ImageView mMirrorImageView;
            private ImageView mTireImageView;
            private View mSelectView;

            private ListItemView() {
                super(R.layout.adapter_vehicle_list_item);
                initView();
            }

            private void initView() {
                mLogoImageView = (ImageView) findViewById(R.id.adapter_vehicle_list_item_logo_iv);
                mBrandTextView = (TextView) findViewById(R.id.adapter_vehicle_list_item_brand_tv);
                mModelTextView = (TextView) findViewById(R.id.adapter_vehicle_list_item_model_tv);
                mObdImageView = (ImageView) findViewById(R.id.adapter_vehicle_list_item_obd_iv);
                mMirrorImageView = (ImageView) findViewById(R.id.adapter_vehicle_list_item_mirror_iv);
                mTireImageView = (ImageView) findViewById(R.id.adapter_vehicle_list_item_tire_iv);
                mSelectView = findViewById(R.id.adapter_vehicle_list_item_select_v);

                // The row and every icon share one click handler, so a tap on any of them selects
                // the vehicle.
                getView().setOnClickListener(this);
                mObdImageView.setOnClickListener(this);
                mMirrorImageView.setOnClickListener(this);
                mTireImageView.setOnClickListener(this);
                // The tire icon stays hidden even though it has a click handler.
                mTireImageView.setVisibility(View.GONE);
                mSelectView.setOnClickListener(this);
            }

            private void loadLogo(String logoUrl) {
                UrlImageRequest.showBrandImageWithCallback(logoUrl, new BitmapLoadTask.LoadCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onResult(Bitmap bitmap) {
                        // A loaded logo redraws the whole list, which binds the visible rows
                        // again.
                        if (bitmap != null)
                            VehicleListAdapter.this.notifyDataSetChanged();
                    }
                }, mLogoImageView);
            }

            private void loadVehicleData(final USER_VEHICLE vehicle) {
                // Rows are bound again on every redraw, so this flag keeps a vehicle from starting
                // a second load while one is running.
                if (vehicle.isLoading())
                    return;

                new VehicleDataLoadTask(vehicle).start(new NoOpTaskListener() {
                    @Override
                    public boolean isCancel() {
                        // The load reports itself cancelled once the popup is no longer showing.
                        return !IndexVehicleListPop.this.isShowing();
                    }

                    @Override
                    public void onPostExecute() {
                        vehicle.setLoading(false);
                    }

                    @Override
                    public void onPreExecute() {
                        vehicle.setLoading(true);
                    }

                    @Override
                    public void onSucceed(Object result) {
                        vehicle.setLoading(true);
                        // On success the vehicle goes through USER_VEHICLE.onDataSetChanged, as in
                        // setVehicleList, and the rows are redrawn.
                        USER_VEHICLE.onDataSetChanged(VehicleListAdapter.this.getContext(), vehicle);
                        VehicleListAdapter.this.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onClick(View v) {
                if (v == getView() || v == mObdImageView || v == mMirrorImageView || v == mTireImageView || v == mSelectView) {
                    USER_VEHICLE vehicle = getData();
                    // Tapping the vehicle that is already shown does nothing, and the popup stays
                    // open.
                    if (vehicle.getUV_ID() == showId)
                        return;
                    // Closes first, then switches the current vehicle and notifies, so the
                    // listener runs with the popup closed.
                    if (IndexVehicleListPop.this.isShowing())
                        IndexVehicleListPop.this.dismiss();
                    VehicleController.setCurrentVehicle(vehicle);
                    if (mListener != null)
                        mListener.onVehicleSelect(vehicle);
                }
            }

            @Override
            public void setData(USER_VEHICLE data, int position) {
                loadLogo(data.getDB_LOGO_NEW());
                mBrandTextView.setText(data.getBrandSeries());
                mModelTextView.setText(data.getDV_MODEL());
                // A vehicle with no DEVICE shows the disconnected OBD icon; one without a mirror
                // shows the disconnected mirror icon.
                mObdImageView.setImageResource(data.getDEVICE() == null ? R.drawable.main_obd_disconnection : R.drawable.main_obd_connection);
                mMirrorImageView.setImageResource(!data.hasMirror() ? R.drawable.main_mirror_disconnection : R.drawable.main_mirror_connection);
                // Example: with listSize 1 the mark is GONE; with 2 it shows and is selected only
                // on the row whose UV_ID equals showId.
                if (listSize >= 2) {
                    mSelectView.setVisibility(View.VISIBLE);
                    mSelectView.setSelected(data.getUV_ID() == showId);
                } else {
                    mSelectView.setVisibility(View.GONE);
                }
                // Each bind starts the data load for the row's vehicle unless one is already
                // running.
                loadVehicleData(data);
            }
        }
    }

    public interface OnVehicleSelectListener {
        void onVehicleSelect(USER_VEHICLE currentVehicle);
    }
}
