/*
 * Shows the user's overflow desktop items in a drag-sortable grid where each tile opens a screen,
 * toggles a setting or starts a task. Items come in onCreate from the MORE list of the desktop
 * setting, with item 209 left out. Dragging reorders them and deleting moves them to a removed
 * list, and both set a changed flag. saveSettings writes the order back and appends removed items
 * to the SHOW list; it runs in onStop and, when something was removed, in finish, which also
 * returns the removed items. A broadcast receiver for four route-upload actions lives from
 * onCreate to onDestroy.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.prirevan.rtt.tmap.TrafficMapActivity;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.grid.DesktopDragGridAdapter;
import com.prirevan.gooddriver.main.view.custom.CustomDragGridView;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_DESKTOP;
import com.prirevan.gooddriver.model.bean.US_DESKTOP_ITEM;
import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.task.SettingLogUploadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.JsonUtil;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexDesktopMoreActivity extends BaseTempActivity implements AdapterView.OnItemClickListener,
        DesktopDragGridAdapter.OnItemDeleteListener, CustomDragGridView.OnExchangeListener {
    private CustomDragGridView gridView = null;
    /**
     * Package-visible together with adapter, so the static helpers below can reach them through an
     * activity reference.
     */
    ArrayList<US_DESKTOP_ITEM> items = null;
    DesktopDragGridAdapter adapter = null;
    /**
     * Items deleted on this screen; finish returns them and saveSettings adds them to SHOW.
     */
    private ArrayList<US_DESKTOP_ITEM> removedItems = null;
    /**
     * Set by a reorder or delete and cleared by saveSettings, so settings are written once per
     * batch of changes.
     */
    private boolean changed = false;

    /**
     * 刷新上传行程项的状态
     */
    static void refreshUploadItem(IndexDesktopMoreActivity activity) {
        // Only the first tile with ID 211 is refreshed; when none is present nothing happens.
        for (US_DESKTOP_ITEM item : activity.items) {
            if (item.getID() == 211) {
                new UploadItemRefreshTask(activity, item).execute();
                break;
            }
        }
    }

    /**
     * Static, so code holding only the activity can redraw the grid after changing an item in
     * place.
     */
    static void notifyItemsChanged(IndexDesktopMoreActivity activity) {
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * 保存设置
     */
    private void saveSettings() {
        if (!changed) {
            return;
        }
        // Cleared first, so the call from onStop after finish writes nothing again unless
        // something changed in between.
        changed = false;
        USER_SETTING setting = UserSettings.getOrCreateUserSetting();
        US_DESKTOP usDesk = UserSettings.loadDesktopSetting(setting);
        // The MORE list is replaced with the current order, keeping item 209, which is only hidden
        // on this page. Removed items not yet in the SHOW list are appended to it, which moves them
        // to the main desktop.
        ArrayList<US_DESKTOP_ITEM> more = new ArrayList<US_DESKTOP_ITEM>(items);
        // The hidden item is found with indexOf on a new item with ID 209, so the lookup depends
        // on how US_DESKTOP_ITEM defines equality; when found it goes at the end of the new MORE
        // list.
        int hidden = usDesk.getMORE().indexOf(new US_DESKTOP_ITEM(209));
        if (hidden >= 0) {
            more.add(usDesk.getMORE().get(hidden));
        }
        usDesk.setMORE(more);
        // The contains check stops an item from appearing twice in SHOW when it was already there.
        for (US_DESKTOP_ITEM removed : removedItems) {
            if (!usDesk.getSHOW().contains(removed)) {
                usDesk.getSHOW().add(removed);
            }
        }
        // The desktop setting is stored as JSON on the setting object before the whole setting is
        // saved.
        setting.setUS_DESKTOP(JsonUtil.toJson(usDesk));
        UserSettings.saveSetting(this);
    }

    private BroadcastReceiver receiver = null;

    @Override
    public void finish() {
        // A reorder without deletes is not saved here and sets no result, leaving the caller with
        // the default cancelled result; onStop still saves the reorder.
        if (!removedItems.isEmpty()) {
            saveSettings();

            // The removed items travel as JSON in the intent's action string, so the caller has to
            // read them back from getAction.
            Intent intent = new Intent(JsonUtil.toJson(removedItems));
            setResult(Activity.RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    public void onCanceled(int item) {
        // A cancelled drag puts the tile back to state 0, undoing the 2 set in onStart.
        items.get(item).setState(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_desktop_more);
        initTopView("更多", null, true);
        gridView = (CustomDragGridView) findViewById(R.id.index_desktop_more_gv);
        gridView.setOnExchangeListener(this);
        gridView.setOnItemClickListener(this);
        items = new ArrayList<US_DESKTOP_ITEM>();
        adapter = new DesktopDragGridAdapter(this, items);
        adapter.setOnItemDeleteListener(this);
        gridView.setAdapter(adapter);

        removedItems = new ArrayList<US_DESKTOP_ITEM>();
        // One receiver is registered with four filters; unregisterReceiver in onDestroy removes
        // all of them at once.
        receiver = new UploadRouteReceiver(this);
        registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UNUPLOAD_ROUTE_CHANGE"));
        registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOADING_ROUTE"));
        registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS"));
        registerReceiver(receiver, new IntentFilter("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_FAILED"));

        ArrayList<US_DESKTOP_ITEM> showList = UserSettings.loadDesktopSetting(
                UserSettings.getOrCreateUserSetting()).getMORE();
        // Item 209 is dropped from the displayed list only; saveSettings takes it back from the
        // stored MORE list.
        showList.remove(new US_DESKTOP_ITEM(209));
        items.clear();
        items.addAll(showList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onExchange(int dragPosition, int dropPosition) {
        // Example: with [A, B, C, D], dragging 0 onto 2 removes A to give [B, C, D], then inserts
        // it at 2, giving [B, C, A, D].
        changed = true;
        US_DESKTOP_ITEM item = items.get(dragPosition);
        items.remove(dragPosition);
        items.add(dropPosition, item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from this grid are handled, and IDs with no case do nothing.
        if (parent == gridView) {
            US_DESKTOP_ITEM item = items.get(position);
            switch (item.getID()) {
                case 301:
                    ActivityLauncher.startActivity((Context) this, SettingHudActivity.class);
                    break;
                case 302:
                    ActivityLauncher.startActivity((Context) this, SettingVoicePlayActivity.class);
                    break;
                case 307:
                    ActivityLauncher.startActivity((Context) this, SettingConnectActivity.class);
                    break;
                case 102: {
                    USER_SETTING setting = UserSettings.getOrCreateUserSetting();
                    // Value -2 marks the toggle off: a tap sets -1 and turns silent mode on, the
                    // next tap sets -2 and turns it off, and the setting is saved at once.
                    if (item.getValue() == -2) {
                        item.setValue(-1);
                        setting.setUS_SILENT_MODE(true);
                    } else {
                        item.setValue(-2);
                        setting.setUS_SILENT_MODE(false);
                    }
                    adapter.notifyDataSetChanged();
                    UserSettings.saveSetting(this);
                    break;
                }
                case 308:
                    ActivityLauncher.startActivity((Context) this, SettingRouteActivity.class);
                    break;
                case 205:
                    ActivityLauncher.startActivity((Context) this, VehiclePerformActivity.class);
                    break;
                case 204:
                    ActivityLauncher.startActivity((Context) this, VehicleDetectingActivity.class);
                    break;
                case 101: {
                    List<USER_VEHICLE> vehicles = VehicleUtils.getUserVehicles();
                    boolean isFirstConnected = false;
                    // Auto check can be toggled once any vehicle has a first start time or a
                    // connection has succeeded before; otherwise a dialog explains how to activate
                    // it and offers to go to the connect screen.
                    for (USER_VEHICLE vehicle : vehicles) {
                        if (vehicle.getR_FIRST_START_TIME() != null) {
                            isFirstConnected = true;
                            break;
                        }
                    }
                    if (isFirstConnected ? true : CommonConfig.isConnectSucceeded(this)) {
                        USER_SETTING setting = UserSettings.getOrCreateUserSetting();
                        if (item.getValue() == -2) {
                            item.setValue(-1);
                            setting.setUS_AUTO_CHECK(true);
                        } else {
                            item.setValue(-2);
                            setting.setUS_AUTO_CHECK(false);
                        }
                        adapter.notifyDataSetChanged();
                        UserSettings.saveSetting(this);
                        // Returns so the activation dialog below is skipped.
                        return;
                    }
                    ToastUtils.showDialog(this, "智能启动功能未激活！",
                            "开启智能启动功能，需要先激活！\n"
                                    + "您从未使用过优驾的连接功能，在首页手动点击连接，并成功进入驾驶"
                                    + "模式后，即可激活智能启动功能。", "前往连接", "我知道了",
                            new ConnectDialogListener(this));
                    break;
                }
                case 304:
                    ActivityLauncher.startActivity((Context) this, SettingVoiceCameraMainActivity.class);
                    break;
                case 306:
                    ActivityLauncher.startActivity((Context) this, SettingVoiceAlarmActivity.class);
                    break;
                case 303:
                    ActivityLauncher.startActivity((Context) this, SettingSpeechActivity.class);
                    break;
                case 310:
                    ActivityLauncher.startActivity((Context) this, SettingActivity.class);
                    break;
                case 309:
                    ActivityLauncher.startActivity((Context) this, VehicleScanActivity.class);
                    break;
                case 201:
                    ActivityLauncher.startActivity((Context) this, RouteSummaryTabActivity.class);
                    break;
                case 202:
                    ActivityLauncher.startActivity((Context) this, RouteTrackDayMapActivity.class);
                    break;
                case 208:
                    ActivityLauncher.startActivity((Context) this, SettingMapOfflineTabActivity.class);
                    break;
                case 211:
                    // Upload starts only while the value is above 0; setting -1 first means
                    // further taps do not start another upload.
                    if (item.getValue() > 0) {
                        item.setValue(-1);
                        adapter.notifyDataSetChanged();
                        RouteUtils.startUpload(this);
                    }
                    break;
                case 212:
                    ToastUtils.show("敬请期待");
                    break;
                case 203:
                    ActivityLauncher.startActivity((Context) this, VehicleOilPriceActivity.class);
                    break;
                case 217:
                    ActivityLauncher.startActivity((Context) this, UserLevelActivity.class);
                    break;
                case 218:
                    ActivityLauncher.startActivity((Context) this, UserSkillActivity.class);
                    break;
                case 210:
                    ActivityLauncher.startActivity((Context) this, UserRankFragmentActivity.class);
                    break;
                case 213:
                    ActivityLauncher.startActivity((Context) this, IndexMessageActivity.class);
                    break;
                case 305:
                    ActivityLauncher.startActivity((Context) this, SettingVoiceVPRSActivity.class);
                    break;
                case 214:
                    ActivityLauncher.startActivity((Context) this, VehicleDetectManualActivity.class);
                    break;
                case 216: {
                    Intent intent = new Intent(this, UserIndexMainFragmentActivity.class);
                    intent.putExtra("U_ID", UserUtils.getUserId());
                    ActivityLauncher.startActivity(this, intent);
                    break;
                }
                case 206:
                    UserUtils.startTalkWithExpert(this);
                    break;
                case 215: {
                    // The log upload starts only while the value is 0, and the callback is given
                    // the activity and this item.
                    if (item.getValue() == 0) {
                        SettingLogUploadTask task = new SettingLogUploadTask(false,
                                new ItemRequestCallback(this, item));
                        task.start();
                    }
                    break;
                }
                case 219: {
                    ActivityLauncher.startActivity((Context) this, TrafficMapActivity.class);
                    break;
                }
                case 220: {
                    ActivityLauncher.startActivity((Context) this, TroubleCodeSearchActivity.class);
                    break;
                }
                // ID 0 opens another instance of this same screen.
                case 0:
                    ActivityLauncher.startActivity((Context) this, IndexDesktopMoreActivity.class);
                    break;
                case 1:
                    ActivityLauncher.startActivity((Context) this, SettingVersionActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onItemDelete(int position) {
        // Items that are not deleteable ignore the request and leave changed as it was.
        if (items.get(position).deleteable()) {
            changed = true;
            gridView.cancelEdit();// 取消编辑状态
            removedItems.add(items.remove(position));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid is redrawn only when applyDesktopItems returns true.
        if (UserSettings.applyDesktopItems(items, new DesktopSyncCallback(this))) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart(int startPosition) {
        // The dragged tile gets state 2 until onCanceled sets it back to 0.
        items.get(startPosition).setState(2);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        // Runs on every stop and does nothing while changed is false.
        saveSettings();
        super.onStop();
    }
}
