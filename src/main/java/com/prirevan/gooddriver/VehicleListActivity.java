/*
 * Shows the user's vehicles as an expandable list whose rows offer switching, device, default,
 * detail and delete actions. The activity and its adapter share one ArrayList, so the static
 * helpers edit that list in place and then call notifyDataSetChanged to redraw. A load task is
 * started on every resume. The set-default and delete actions start background tasks, and each
 * task's callback is given the activity and the vehicle. Each row holder binds one USER_VEHICLE at
 * a time and sends every row click through a single onClick that checks the editable flag first.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.VehicleDefaultSetTask;
import com.prirevan.gooddriver.task.VehicleDeleteTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

/**
 * 车辆列表页面
 *
 */
public class VehicleListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton = null;
    private TextView addButton = null;

    /**
     * vehicles is the same instance the adapter reads, created once in onCreate; assigning a new
     * list here instead of changing this one would leave the adapter showing the old rows.
     */
    ListView vehicleListView = null;
    VehicleListAdapter adapter = null;
    ArrayList<USER_VEHICLE> vehicles = null;

    // 提交设置默认车辆请求
    static void requestSetDefault(VehicleListActivity activity, USER_VEHICLE vehicle) {
        // Only the request is started here; the result goes to VehicleDefaultSetCallback, which is
        // built with this activity and the vehicle so it can act on both later.
        new VehicleDefaultSetTask(vehicle, new VehicleDefaultSetCallback(activity, vehicle)).start();
    }

    // 用新数据替换列表内容
    static void updateVehicles(VehicleListActivity activity, ArrayList<USER_VEHICLE> list) {
        // Clears and refills rather than assigning a new list, because the adapter keeps a
        // reference to this exact ArrayList; notifyDataSetChanged comes after the copy so the
        // ListView redraws the new rows.
        activity.vehicles.clear();
        activity.vehicles.addAll(list);
        activity.adapter.notifyDataSetChanged();
    }

    // 列表与条目操作是否可用
    static void setListEnabled(VehicleListActivity activity, boolean enabled) {
        // Disables both the ListView and the row buttons, since row clicks go to holder listeners
        // that check the adapter's editable flag, not the ListView's enabled state.
        activity.vehicleListView.setEnabled(enabled);
        activity.adapter.setEditable(enabled);
    }

    // 提交删除车辆请求
    static void requestDelete(VehicleListActivity activity, USER_VEHICLE vehicle) {
        // Same pattern as the default request: the task is started and VehicleDeleteCallback
        // receives the activity and the vehicle for later use.
        new VehicleDeleteTask(vehicle, new VehicleDeleteCallback(activity, vehicle)).start();
    }

    // 将指定车辆标记为默认，其余取消默认
    static void markDefault(VehicleListActivity activity, USER_VEHICLE vehicle) {
        // Matching is by UV_ID, not object identity, so the passed vehicle may be a different
        // instance. Example: rows with ids 5, 7 and 9 and a vehicle with id 7 end with UV_DEFAULT
        // 0, 1, 0, leaving a single default; if no id matches, every row is cleared to 0.
        int uvId = vehicle.getUV_ID();
        for (USER_VEHICLE item : activity.vehicles) {
            if (item.getUV_ID() == uvId) {
                item.setUV_DEFAULT(1);
                continue;
            }
            item.setUV_DEFAULT(0);
        }
        activity.adapter.notifyDataSetChanged();
    }

    // 从列表中移除指定车辆
    static void removeVehicle(VehicleListActivity activity, USER_VEHICLE vehicle) {
        int uvId = vehicle.getUV_ID();
        // Removes the first row with the same UV_ID; the break right after remove is required,
        // because continuing a for-each loop over a modified ArrayList throws
        // ConcurrentModificationException. If nothing matches, the list is unchanged but still
        // refreshed.
        for (USER_VEHICLE item : activity.vehicles) {
            if (item.getUV_ID() == uvId) {
                activity.vehicles.remove(item);
                break;
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by reference.
        if (v == backButton) {
            finish();
        } else if (v == addButton) {
            // Pro users get the no-argument toast and no navigation; otherwise the stored uv id is
            // reset to 0 before the brand page opens.
            if (UserUtils.isProUser()) {
                ToastUtils.show();
            } else {
                TempConfig.setUvId(this, 0);
                ActivityLauncher.startActivity(this, VehicleBrandActivity.class);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_list);

        vehicleListView = (ListView) findViewById(R.id.vehicle_list_ll);

        backButton = (ImageView) findViewById(R.id.vehicle_list_back_ib);
        backButton.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.vehicle_list_add_tv);
        addButton.setOnClickListener(this);

        // Created empty and handed to the adapter as the same instance, which the static helpers
        // depend on.
        vehicles = new ArrayList<USER_VEHICLE>();
        adapter = new VehicleListAdapter(this, vehicles);
        vehicleListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        // The load task starts on every resume, not only on create, so it runs again whenever the
        // user returns from a page opened here.
        new VehicleListLoadTask(this).execute();
        super.onResume();
    }

    /**
     * 车辆适配器
     *
     */
    final class VehicleListAdapter extends BaseListAdapter {
        /**
         * Same list object as the activity's vehicles field; size and items are read live from it.
         */
        private ArrayList<USER_VEHICLE> vehicles = null;

        private Context context = null;
        /**
         * Set to true in the constructor; while false, the holder's onClick ignores every row
         * button.
         */
        private boolean editable = false;

        public VehicleListAdapter(Context context, ArrayList<USER_VEHICLE> vehicles) {
            super(context);
            this.context = context;
            this.vehicles = vehicles;
            this.editable = true;
        }

        public final void setEditable(boolean editable) {
            this.editable = editable;
        }

        @Override
        public final int getCount() {
            // Count and items come straight from the shared list, so changes to it appear after
            // notifyDataSetChanged.
            return vehicles.size();
        }

        @Override
        public final Object getItem(int position) {
            return vehicles.get(position);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            VehicleItemHolder holder;
            // A holder is made only when there is no view to recycle; a recycled view carries its
            // holder in its tag, so the cast relies on every row view having been created here.
            if (convertView == null) {
                holder = new VehicleItemHolder();
                holder.itemView.setTag(holder);
            } else {
                holder = (VehicleItemHolder) convertView.getTag();
            }
            // Binding runs for both new and recycled rows, so updateView must set every visible
            // field or a recycled row would keep the previous vehicle's values.
            holder.bind(vehicles.get(position));
            return holder.itemView;
        }

        /**
         * 车辆条目持有者
         * 
         */
        final class VehicleItemHolder implements View.OnClickListener {
            /**
             * 条目视图
             */
            View itemView = null;

            private FrameLayout topLayout = null;
            private LinearLayout bottomLayout = null;
            private RelativeLayout clickLayout = null;

            private ImageView clickIcon = null; // 展开/收缩图标
            private ImageView defaultMark = null; // 是否默认
            private ImageView logoImage = null; // 品牌LOGO
            private TextView brandText = null; // 品牌车系
            private TextView modelText = null; // 型号
            private TextView changeText = null; // 更换
            private TextView deviceText = null; // 设备
            private ImageView deviceNewIcon = null; // 设备有需处理情况标识
            private TextView defaultText = null; // 设置为默认
            private TextView deleteText = null; // 删除
            private TextView detailText = null; // 车辆详情

            /**
             * Inflates with a null parent and looks up every child once, so getView never searches
             * the view tree again.
             */
            VehicleItemHolder() {
                // 根据布局文件初始化视图
                itemView = getLayoutInflater().inflate(R.layout.vehicle_list_item, null);

                this.topLayout = (FrameLayout) itemView.findViewById(R.id.vehicle_list_item_top_fl);
                this.bottomLayout = (LinearLayout) itemView.findViewById(R.id.vehicle_list_item_bottom_ll);
                this.clickLayout = (RelativeLayout) itemView.findViewById(R.id.vehicle_list_item_click_rl);
                this.clickIcon = (ImageView) itemView.findViewById(R.id.vehicle_list_item_click_iv);
                this.defaultMark = (ImageView) itemView.findViewById(R.id.vehicle_list_item_default_mark_iv);
                this.logoImage = (ImageView) itemView.findViewById(R.id.vehicle_list_item_logo_iv);
                this.brandText = (TextView) itemView.findViewById(R.id.vehicle_list_item_brand_tv);
                this.modelText = (TextView) itemView.findViewById(R.id.vehicle_list_item_model_tv);
                this.changeText = (TextView) itemView.findViewById(R.id.vehicle_list_item_change_tv);
                this.deviceText = (TextView) itemView.findViewById(R.id.vehicle_list_item_device_tv);
                this.deviceNewIcon = (ImageView) itemView.findViewById(R.id.vehicle_list_item_device_new_iv);
                this.defaultText = (TextView) itemView.findViewById(R.id.vehicle_list_item_default_tv);
                this.deleteText = (TextView) itemView.findViewById(R.id.vehicle_list_item_delete_tv);
                this.detailText = (TextView) itemView.findViewById(R.id.vehicle_list_item_detail_tv);

                // 注册监听器
                this.clickLayout.setOnClickListener(this);

                // The expand area and all five action texts share this holder as listener, and
                // onClick tells them apart by reference.
                this.changeText.setOnClickListener(this);
                this.deviceText.setOnClickListener(this);
                this.defaultText.setOnClickListener(this);
                this.detailText.setOnClickListener(this);
                this.deleteText.setOnClickListener(this);
            }

            /**
             * 更新视图数据
             */
            private void updateView() {
                // 更新收缩操作按钮的显示状态
                if (this.vehicle.isUV_SHOW_TOOL()) {
                    // Expanded state lives in the bean's UV_SHOW_TOOL, not in the view, so it
                    // survives row recycling and is redrawn from the data.
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    this.clickIcon.setSelected(true);
                } else {
                    this.bottomLayout.setVisibility(View.GONE);
                    this.clickIcon.setSelected(false);
                }

                // 品牌车系型号
                DICT_VEHICLE_NEW dictVehicleNew = this.vehicle.getDICT_VEHICLE_NEW();
                // New dictionary data takes priority; the fallback reads DICT_VEHICLE without a
                // null check, so each vehicle is expected to carry at least one of the two.
                if (dictVehicleNew != null) {
                    VehicleUtils.setVehicleImage(this.logoImage, dictVehicleNew.getDVN_BRAND_LOGO());

                    this.brandText.setText(new StringBuilder().append(dictVehicleNew.getDVN_BRAND()).append(" ")
                            .append(dictVehicleNew.getDVN_SERIES()).toString());

                    this.modelText.setText(new StringBuilder().append(dictVehicleNew.getDVN_TYPE()).toString());
                } else {
                    DICT_VEHICLE dictVehicle = this.vehicle.getDICT_VEHICLE();
                    VehicleUtils.setVehicleImage(this.logoImage, dictVehicle.getDB_LOGO());

                    this.brandText.setText(new StringBuilder().append(dictVehicle.getDB_NAME()).append(" ")
                            .append(dictVehicle.getDVS_NAME()).toString());

                    this.modelText.setText(new StringBuilder().append(dictVehicle.getDV_MODEL()).toString());
                }

                // 是否选中
                this.changeText.setSelected(this.vehicle.isUV_SHOW());
                // The device button is shown selected exactly when a DEVICE is attached.
                this.deviceText.setSelected(this.vehicle.getDEVICE() != null);

                // 设置是否默认
                if (this.vehicle.getUV_DEFAULT() == 1) {
                    // Only UV_DEFAULT equal to 1 counts as default; any other value hides the
                    // mark.
                    this.defaultMark.setVisibility(View.VISIBLE);
                    this.defaultText.setSelected(true);
                } else {
                    this.defaultMark.setVisibility(View.GONE);
                    this.defaultText.setSelected(false);
                }
                // Detail is shown selected for every vehicle.
                this.detailText.setSelected(true);

                // 刷新新设备标识显示状态
                USER_VEHICLE u_vehicle = this.vehicle;
                DEVICE device = u_vehicle.getDEVICE();
                // The badge shows when the device's update state is 3, or when the device type is 3
                // (the box that is calibrated) and no ACC adjustment is stored for this vehicle.
                boolean isShowNi = (DeviceUtils.getDeviceUpdateState(VehicleListActivity.this, device) == 3
                        || (DeviceUtils.getDeviceType(device) == 3
                        && VehicleUtils.getAccAdjust(VehicleListActivity.this, u_vehicle) == null));
                if (isShowNi) {
                    this.deviceNewIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space in the layout, unlike the GONE used for
                    // the default mark.
                    this.deviceNewIcon.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * 绑定数据
             * 
             */
            final void bind(USER_VEHICLE vehicle) {
                // The holder acts on the last bound vehicle, so after recycling, clicks refer to
                // the row currently shown.
                this.vehicle = vehicle;
                updateView();
            }

            // 车辆
            private USER_VEHICLE vehicle = null;

            @Override
            public final void onClick(View v) {
                // These guards drop clicks while the list is disabled or before any vehicle has
                // been bound.
                if (!editable) {
                    return;
                }
                if (this.vehicle == null) {
                    return;
                }
                if (v == this.clickLayout) { // 展开/收缩
                    // Flips the flag on the shared bean and redraws only this row, so no
                    // notifyDataSetChanged is needed.
                    this.vehicle.setUV_SHOW_TOOL(this.vehicle.isUV_SHOW_TOOL() ? false : true);
                    updateView();
                } else if (v == this.changeText) { // 切换
                    if (this.vehicle.isUV_SHOW()) { // 已是当前显示车辆
                        ToastUtils.show("该车辆为当前显示车辆");
                    } else {
                        // Looks the vehicle up again by UV_ID before making it current, then
                        // closes this page.
                        VehicleUtils.setCurrentVehicle(VehicleUtils.findVehicleById(this.vehicle.getUV_ID()));
                        finish();
                    }
                } else if (v == this.deviceText) { // 设备
                    // With no bound device the bind page opens, otherwise the device page; both
                    // receive the vehicle serialized under USER_VEHICLE.
                    if (this.vehicle.getDEVICE() == null) {
                        // 跳转至添加设备页面
                        Intent intent = new Intent(context, VehicleDeviceBindActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("USER_VEHICLE", this.vehicle);
                        intent.putExtras(bundle);
                        ActivityLauncher.startActivity(context, intent);
                    } else {
                        // 跳转至设备详情页面
                        Intent intent = new Intent(context, VehicleDeviceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("USER_VEHICLE", this.vehicle);
                        intent.putExtras(bundle);
                        ActivityLauncher.startActivity(context, intent);
                    }
                } else if (v == this.defaultText) { // 设置默认
                    // An existing default only toasts, a pro user gets the no-argument toast, and
                    // only otherwise is a confirm dialog shown, whose listener gets this holder
                    // and the vehicle.
                    if (this.vehicle.getUV_DEFAULT() == 1) {
                        ToastUtils.show("该车辆为默认车辆");
                    } else {
                        if (UserUtils.isProUser()) {
                            ToastUtils.show();
                        } else {
                            ToastUtils.showDialog(context, "修改默认车辆", "设置该车辆为自动连接车辆?",
                                    new VehicleDefaultConfirmListener(this, this.vehicle));
                        }
                    }
                } else if (v == this.detailText) { // 详情
                    Intent intent = new Intent(context, VehicleShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("USER_VEHICLE", this.vehicle);
                    intent.putExtras(bundle);
                    ActivityLauncher.startActivity(context, intent);
                } else if (v == this.deleteText) { // 删除
                    // Deletion is refused first for the default vehicle, then for one with a bound
                    // device; only after both checks and the pro check does the confirm dialog
                    // appear.
                    if (this.vehicle.getUV_DEFAULT() == 1) {
                        ToastUtils.show("默认车辆不可以删除");
                    } else if (this.vehicle.getDEVICE() != null) {
                        ToastUtils.show("已绑定优驾盒子的车辆不可以删除\n请先取消绑定后再进行删除");
                    } else {
                        if (UserUtils.isProUser()) {
                            ToastUtils.show();
                        } else {
                            ToastUtils.showDialog(context, "删除车辆", "确定删除该车辆?",
                                    new VehicleDeleteConfirmListener(this, this.vehicle));
                        }
                    }
                }
            }

        }
    }
}
