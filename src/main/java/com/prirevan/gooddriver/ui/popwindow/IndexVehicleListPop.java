/*
 * Shows the user's vehicles in a drop-down list and switches the shown vehicle when a different
 * row is tapped. setVehicleList fills a list shared with VehicleListAdapter and records showId,
 * the UV_ID of the currently shown vehicle. Each row's setData marks the row matching showId and
 * starts a ReloadVehicleRequest, whose success refreshes the whole adapter. A tap on a row or any
 * of its icons selects that row's vehicle if its UV_ID differs from showId, then dismisses the
 * popup, stores the choice through VehicleLookupUtils and notifies mListener.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.StatUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.d.ReloadVehicleRequest;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.stat.b.a.VehicleSwitchOpenStat;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the user's vehicles. Picking a vehicle other than the one whose UV_ID is in
 * showId dismisses the popup, passes the vehicle to VehicleLookupUtils.setShownVehicle(), then tells the listener.
 */
public class IndexVehicleListPop extends BasePopwindow {
    private ListView mListView = null;
    private VehicleListAdapter mVehicleListAdapter = null;
    private List<USER_VEHICLE> mVehicleList = null;
    /**
     * Compared in both setData, for the selection mark, and onClick, to ignore the current
     * vehicle; it starts at 0 and is only refreshed by setVehicleList, not by a click.
     */
    private int showId = 0;
    private OnVehicleSelectListener mListener = null;

    public IndexVehicleListPop(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.popwindow_index_vehicle_list, null);
        mListView = (ListView) view.findViewById(R.id.popwindow_index_vehicle_lv);
        // The adapter holds this same list object, so setVehicleList edits it in place instead of
        // replacing it; a new list would leave the adapter showing stale rows.
        mVehicleList = new ArrayList<>();
        mVehicleListAdapter = new VehicleListAdapter(context, mVehicleList);
        mListView.setAdapter(mVehicleListAdapter);
        setContentView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnVehicleSelectListener(OnVehicleSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the list contents. The given vehicles are added by reference, and clearFlags()
     * changes the caller's objects. If the input is null or empty, the list ends up empty and
     * showId keeps its previous value. Otherwise showId is read again from VehicleLookupUtils.getShownVehicle().
     */
    public void setVehicleList(List<USER_VEHICLE> vehicles) {
        if (mVehicleList.isEmpty() && vehicles != null) {
            for (USER_VEHICLE vehicle : vehicles) {
                vehicle.clearFlags();
            }
        }
        mVehicleList.clear();
        if (!(vehicles == null || vehicles.isEmpty())) {
            // Read only when there are vehicles, and the result of getShownVehicle() is
            // dereferenced at once.
            showId = VehicleLookupUtils.getShownVehicle().getUV_ID();
            for (USER_VEHICLE vehicle : vehicles) {
                vehicle.clearFlags();
                USER_VEHICLE.onDataSetChanged(getContext(), vehicle);
            }
            mVehicleList.addAll(vehicles);
        }
        // listSize must be set before the refresh, because setData reads it to decide whether the
        // select indicator appears.
        mVehicleListAdapter.setListSize(mVehicleList.size());
        mVehicleListAdapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        StatUtils.trackEvent(new VehicleSwitchOpenStat());
        // The open event is tracked before the popup appears below the anchor with no offset.
        super.showAsDropDown(anchor, 0, 0);
    }

    private class VehicleListAdapter extends BaseCommonAdapter<USER_VEHICLE> {
        /**
         * Copy of the item count, pushed in by setListSize; with fewer than 2 vehicles no row
         * shows the select indicator.
         */
        private int listSize;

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

        /**
         * Keeps the vehicle from the last setData call in item, so onClick acts on whatever
         * vehicle this row last displayed.
         */
        private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
            private ImageView mLogoImageView = null;
            private TextView mBrandTextView = null;
            private TextView mModelTextView = null;
            private ImageView mObdImageView;
            private ImageView mMirrorImageView;
            private ImageView mTireImageView;
            private View mSelectView;
            private USER_VEHICLE item;

            private ListItemView() {
                super(R.layout.item_index_vehicle_list);
                initView();
            }

            private void initView() {
                mLogoImageView = (ImageView) findViewById(R.id.item_vehicle_list_logo_iv);
                mBrandTextView = (TextView) findViewById(R.id.item_vehicle_list_brand_tv);
                mModelTextView = (TextView) findViewById(R.id.item_vehicle_list_model_tv);
                mObdImageView = (ImageView) findViewById(R.id.item_vehicle_list_device_obd_iv);
                mMirrorImageView = (ImageView) findViewById(R.id.item_vehicle_list_device_mirror_iv);
                mTireImageView = (ImageView) findViewById(R.id.item_vehicle_list_device_tire_iv);
                mSelectView = findViewById(R.id.item_vehicle_list_select_iv);
                // The row and all its icons share one listener, so a tap on any of them selects
                // the vehicle; the tire icon is wired but then hidden.
                getView().setOnClickListener(this);
                mObdImageView.setOnClickListener(this);
                mMirrorImageView.setOnClickListener(this);
                mTireImageView.setOnClickListener(this);
                mTireImageView.setVisibility(View.GONE);
                mSelectView.setOnClickListener(this);
            }

            private void loadLogo(String logo) {
                UrlImageRequest.showBrandImageWithCallback(logo, new ImageLoadHelper.ImageCallback() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onResult(Bitmap bitmap) {
                        if (bitmap != null) {
                            // A null bitmap triggers no refresh; a loaded one refreshes the whole
                            // adapter, which runs setData again on the visible rows.
                            VehicleListAdapter.this.notifyDataSetChanged();
                        }
                    }
                }, mLogoImageView);
            }

            private void loadVehicleData(final USER_VEHICLE item) {
                // A reload for a vehicle already marked loading is skipped, so rebinding rows
                // during a request does not start a second one; the flag is set in onPreExecute
                // and cleared in onPostExecute.
                if (item.isLoading()) return;
                new ReloadVehicleRequest(item).start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback() {
                    @Override
                    public boolean isCancel() {
                        // Reports cancelled as soon as the popup is no longer showing.
                        return !IndexVehicleListPop.this.isShowing();
                    }

                    @Override
                    public void onPreExecute() {
                        item.setLoading(true);
                    }

                    @Override
                    public void onSucceed(Object result) {
                        item.setLoading(true);
                        // The reloaded vehicle goes through onDataSetChanged and the adapter is
                        // refreshed so its row shows the new data.
                        USER_VEHICLE.onDataSetChanged(VehicleListAdapter.this.getContext(), item);
                        VehicleListAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onPostExecute() {
                        item.setLoading(false);
                    }
                });
            }

            @Override
            public void onClick(View view) {
                if (view == getView() || view == mObdImageView || view == mMirrorImageView || view == mTireImageView || view == mSelectView) {
                    // Tapping the vehicle already shown does nothing and leaves the popup open.
                    // Otherwise the popup closes first, then the shown vehicle is stored, then the
                    // listener is told, so the listener already sees the new choice through
                    // VehicleLookupUtils.
                    if (item.getUV_ID() != showId) {
                        IndexVehicleListPop.this.dismiss();
                        VehicleLookupUtils.setShownVehicle(VehicleListAdapter.this.getContext(), item);
                        if (mListener != null) mListener.onVehicleSelect(item);
                    }
                }
            }

            @Override
            public void setData(USER_VEHICLE item) {
                this.item = item;
                loadLogo(item.getDB_LOGO_NEW());
                mBrandTextView.setText(item.getBrandSeries());
                mModelTextView.setText(item.getDV_MODEL());
                // The OBD icon uses its selected drawable whenever the vehicle has a DEVICE, and
                // the mirror icon whenever hasMirror() is true.
                mObdImageView.setImageResource(item.getDEVICE() == null ? R.drawable.vehicle_device_obd_nor : R.drawable.vehicle_device_obd_sel);
                mMirrorImageView.setImageResource(!item.hasMirror() ? R.drawable.vehicle_device_mirror_nor : R.drawable.vehicle_device_mirror_sel);
                /****多辆车时显示车辆选择按钮**/
                if (listSize >= 2) {
                    mSelectView.setVisibility(View.VISIBLE);
                    // Only the row whose UV_ID equals showId is marked selected; e.g. with showId
                    // 7, the row for UV_ID 7 is marked and the others are cleared.
                    mSelectView.setSelected(item.getUV_ID() == showId);
                } else {
                    mSelectView.setVisibility(View.GONE);
                }
                // Runs on every bind, so scrolling or refreshing can start a reload for each newly
                // bound vehicle that is not already loading.
                loadVehicleData(item);
            }
        }
    }

    public interface OnVehicleSelectListener {
        void onVehicleSelect(USER_VEHICLE vehicle);
    }
}
