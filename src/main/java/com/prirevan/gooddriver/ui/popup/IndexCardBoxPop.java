/*
 * Shows a grid of feature shortcuts for one vehicle, plus a mute checkbox that is hidden in
 * rearview mode. setData builds the item set for the vehicle (report items normally, control items
 * in rearview mode), carries state over from matching items already shown, and publishes the list
 * to the grid. A ResultTask then works out badges per item, namely the last violation update date
 * and a "new" marker on four item types, and redraws the grid if anything changed. Tapping a cell
 * passes its item to the listener and closes the popup.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.prefs.DeviceConfigHelper;
import com.prirevan.gooddriver.prefs.ViolationNotifier;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.setting.vehicle.SilentVehicleSetting;
import com.prirevan.gooddriver.stat.feature.control.MenuButtonControl;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndexCardBoxPop extends BasePopupWindow {

    private GridView mGridView = null;
    private ToolGridAdapter mGridAdapter = null;
    /**
     * Shared with the grid adapter; setData clears and refills it in place.
     */
    private List<MenuItem> mList = null;
    private CheckBox mVoiceSilenceCheckBox = null;

    /**
     * Vehicle of the last setData call; the mute checkbox uploads its setting for this vehicle.
     */
    private USER_VEHICLE mVehicle;
    private boolean isRearview = false;

    private MenuItem.OnItemClickListener mListener = null;

    public IndexCardBoxPop(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.popup_index_card_box, null);
        mGridView = (GridView) contentView.findViewById(R.id.index_card_box_pop_gv);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the item before the popup closes; the isShowing check skips
                // dismissing a popup that is no longer visible.
                if (mListener != null)
                    mListener.onItemClick(mList.get(position));
                if (isShowing())
                    dismiss();
            }
        });
        mList = new ArrayList<>();
        mGridAdapter = new ToolGridAdapter(context, mList);
        mGridView.setAdapter(mGridAdapter);

        mVoiceSilenceCheckBox = (CheckBox) contentView.findViewById(R.id.index_card_box_pop_mute_cb);
        mVoiceSilenceCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap uploads the checkbox's new checked state for the current vehicle
                // through a fresh setting object.
                SilentVehicleSetting silentVehicleSetting = new SilentVehicleSetting();
                silentVehicleSetting.setSilent(mVoiceSilenceCheckBox.isChecked());
                silentVehicleSetting.uploadVehicle(getContext(), mVehicle);
            }
        });

        setContentView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setData(USER_VEHICLE vehicle) {
        mVehicle = vehicle;

        final List<MenuItem> itemList;
        // Rearview mode picks the control item set, otherwise the report item set; so setRearview
        // must be called before setData.
        if (!isRearview)
            itemList = MenuItem.buildReportItems(vehicle);
        else
            itemList = MenuItem.buildControlItems(vehicle);
        // Matches by type and uses the first old item of that type, so whatever copyFrom carries
        // over is kept; types with no old item keep their freshly built state.
        for (MenuItem item : itemList) {
            for (MenuItem myItem : mList) {
                if (myItem.getType() == item.getType()) {
                    item.copyFrom(myItem);
                    break;
                }
            }
        }
        // The new items replace the old ones in the shared list, so later changes to itemList
        // entries touch the same objects the grid shows.
        mList.clear();
        mList.addAll(itemList);
        mGridAdapter.notifyDataSetChanged();

        // Mute state is read only outside rearview mode, where the checkbox is visible.
        if (!isRearview)
            mVoiceSilenceCheckBox.setChecked(SilentVehicleSetting.isMuteForVehicle(getContext(), vehicle));

        // The badge pass changes the shown items and returns whether the grid needs a redraw,
        // which onPostExecute then performs.
        new ResultTask<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                boolean notify = false;
                for (MenuItem item : itemList) {
                    // Kept to compare after the switch, so a change in subType forces a redraw.
                    int subType = item.getSubType();
                    // sub type -1 marks the item as new, -2 as nothing new
                    switch (item.getType()) {
                        case 3:
                            // Violation item: its data becomes the formatted month and day of the
                            // last update, or null when no positive update time is stored, which
                            // hides the time label.
                            long updateTime = ViolationNotifier.getUpdateTime(getContext(), vehicle.getU_ID());
                            item.setData(updateTime > 0 ? DateUtils.formatDate(new Date(updateTime), "MM月dd日") : null);
                            // Requests a redraw whenever a violation item is present, even if the
                            // date did not change.
                            notify = true;
                            break;
                        case 6:
                            // Marked new while an update package is pending.
                            item.setSubType(UpdatePackage.shouldUpdate(getContext()) ? -1 : -2);
                            break;
                        case 11:
                            // Marked new when either a package update or an app version update is
                            // available.
                            item.setSubType(UpdatePackage.shouldUpdate(getContext()) || AppVersion.isUpdateAvailable(getContext()) ? -1 : -2);
                            break;
                        case 25:
                            // Marked new until the device config holds flag 16 for this vehicle's
                            // UV_ID; the next case does the same with flag 8.
                            item.setSubType(!DeviceConfigHelper.create(getContext()).hasFlag(vehicle.getUV_ID(), 16) ? -1 : -2);
                            break;
                        case 30:
                            item.setSubType(!DeviceConfigHelper.create(getContext()).hasFlag(vehicle.getUV_ID(), 8) ? -1 : -2);
                            break;
                    }
                    // Example: subType was -2 and the check now gives -1, so the grid is redrawn
                    // to show the badge.
                    if (item.getSubType() != subType)
                        notify = true;
                }
                return notify;
            }

            @Override
            protected void onPostExecute(Boolean notify) {
                // Skips the redraw when no item changed.
                if (notify)
                    mGridAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    public void setOnItemClickListener(MenuItem.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setRearview(boolean rearview) {
        // The next line hides the checkbox's grandparent container, so the whole mute row
        // disappears rather than only the box.
        isRearview = rearview;
        ((View) mVoiceSilenceCheckBox.getParent().getParent()).setVisibility(isRearview ? View.GONE : View.VISIBLE);
    }

    public void show(View anchor) {
        UsageReporter.submitEvent(new MenuButtonControl());
        // Records a usage event for opening the menu, then drops down from the anchor shifted up
        // by 30 dp converted to pixels.
        super.showAsDropDown(anchor, 0, -DisplayUtil.dpToPx(anchor.getContext(), 30f));
    }

    private class ToolGridAdapter extends BaseCommonAdapter<MenuItem> {
        public ToolGridAdapter(Context context, List<MenuItem> list) {
            super(context, list);
        }

        @Override
        public BaseCommonItemView findView() {
            return new GridItemView();
        }

        private class GridItemView extends BaseCommonItemView {
            private ImageView mTypeImageView = null;
            private TextView mTypeTextView = null;
            private TextView mTimeTextView = null;
            private View mNewView = null;

            GridItemView() {
                super(R.layout.adapter_tool_grid_item);
                mTypeImageView = (ImageView) findViewById(R.id.adapter_tool_grid_item_type_iv);
                mTypeTextView = (TextView) findViewById(R.id.adapter_tool_grid_item_type_tv);
                mTimeTextView = (TextView) findViewById(R.id.adapter_tool_grid_item_time_tv);
                mNewView = findViewById(R.id.adapter_tool_grid_item_new_av);
            }

            @Override
            public void setData(MenuItem item, int position) {
                // Every item type must be one of these cases; any other type throws
                // IllegalArgumentException when its cell is bound. Types 4 and 21 share the same
                // icon and label.
                switch (item.getType()) {
                    case 2:
                        mTypeImageView.setImageResource(R.drawable.user_nav_spending_icon);
                        mTypeTextView.setText("加油管理");
                        break;
                    case 3:
                        mTypeImageView.setImageResource(R.drawable.user_nav_trafficviolation_icon);
                        mTypeTextView.setText("违章查询");
                        break;
                    case 12:
                        mTypeImageView.setImageResource(R.drawable.ic_footprint);
                        mTypeTextView.setText("行程同步");
                        break;
                    case 4:
                        mTypeImageView.setImageResource(R.drawable.user_nav_trip_icon);
                        mTypeTextView.setText("导航");
                        break;
                    case 21:
                        mTypeImageView.setImageResource(R.drawable.user_nav_trip_icon);
                        mTypeTextView.setText("导航");
                        break;
                    case 6:
                        mTypeImageView.setImageResource(R.drawable.user_nav_electroniceye_icon);
                        mTypeTextView.setText("电子眼");
                        break;
                    case 13:
                        mTypeImageView.setImageResource(R.drawable.user_nav_test_icon);
                        mTypeTextView.setText("性能测试");
                        break;
                    case 25:
                        mTypeImageView.setImageResource(R.drawable.user_nav_mirror_icon);
                        mTypeTextView.setText("车镜文件");
                        break;
                    case 24:
                        mTypeImageView.setImageResource(R.drawable.user_nav_flow_icon);
                        mTypeTextView.setText("流量查询");
                        break;
                    case 30:
                        mTypeImageView.setImageResource(R.drawable.user_nav_openwindow_icon);
                        mTypeTextView.setText("智能升窗");
                        break;
                    case 11:
                        mTypeImageView.setImageResource(R.drawable.user_nav_settings_icon);
                        mTypeTextView.setText("设置");
                        break;
                    default:
                        throw new IllegalArgumentException("type=" + item.getType());
                }
                // When unused, the time label is INVISIBLE, not GONE, so it keeps its space in the
                // layout.
                if (item.getType() == 3 && item.getData() != null) {
                    mTimeTextView.setVisibility(View.VISIBLE);
                    mTimeTextView.setText(item.getData().toString() + " 更新");
                } else {
                    mTimeTextView.setVisibility(View.INVISIBLE);
                }
                // Only these four types can show the new marker, and only when subType is -1; any
                // other subType hides it.
                switch (item.getType()) {
                    case 6:
                    case 11:
                    case 25:
                    case 30:
                        mNewView.setVisibility(item.getSubType() == -1 ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        mNewView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
}
