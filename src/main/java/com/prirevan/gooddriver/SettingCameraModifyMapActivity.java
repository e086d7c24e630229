/*
 * Shows the user's own camera records on a Baidu map and lets five labelled filters, each paired
 * with a count view, toggle which record types (0 to 4) are drawn. onCreate wires the map, the
 * filter views with their counts hidden, and the popup overlay and pop view, then starts the
 * camera load. showUserCameras builds the camera overlay once, and updateCounts keeps each count
 * view's visibility in step with the overlay. A tapped marker opens the pop view, from which a
 * record can be sent to SettingCameraModifyActivity; the edited record comes back through
 * onActivityResult and refreshes the overlay.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.listener.OnOverlayItemClickListener;
import com.prirevan.gooddriver.baidu.map.overlay.BaseItemizedOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.UserCameraOverlay;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.view.map.UserCameraMapPopView;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.task.UserCamerasLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class SettingCameraModifyMapActivity extends BaseCommonTopActivity implements View.OnClickListener, OnOverlayItemClickListener, UserCameraMapPopView.OnUserCameraClickListener {
	MapView mapView;

	/**
	 * Hosts the single pop view; it is hidden after each real filter toggle and whenever the pop
	 * view's onHide agrees.
	 */
	private PopupOverlay popupOverlay;
	private UserCameraMapPopView userCameraPopView;

	/**
	 * Shared by the launch in onUserCameraClick and the check in onActivityResult, which ties an
	 * edited record back to this screen.
	 */
	private final int modifyRequestCode = 1;

	/**
	 * Each label/count pair stands for one record type: normal 0, off 1, delete 2, modify 3, add
	 * 4. A count view is GONE when its type has no records, and that visibility is what onClick
	 * and showUserCameras test. The selected state of both views mirrors whether the type is
	 * drawn.
	 */
	private TextView normalTextView = null, normalNumTextView = null;
	TextView offTextView = null, offNumTextView = null;
	TextView deleteTextView = null, deleteNumTextView = null;
	TextView modifyTextView = null, modifyNumTextView = null;
	TextView addTextView = null, addNumTextView = null;

	/**
	 * Null until showUserCameras first runs; updateCounts and onActivityResult use it without a
	 * null check.
	 */
	UserCameraOverlay userCameraOverlay = null;

	// Creates the overlay once and shows every non-empty type except the normal one
	void showUserCameras(ArrayList<USER_CAMERADATA> list) {
		// Later calls do nothing, so a second load result cannot add a duplicate overlay to the
		// map.
		if (userCameraOverlay == null) {
			UserCameraOverlay overlay = userCameraOverlay = new UserCameraOverlay(mapView, list);
			userCameraOverlay.setOnOverlayClickListener(this);
			UserCameraOverlay added = userCameraOverlay;
			if (added != null) {
				// The overlay must be in the map's overlay list and the map refreshed before its
				// markers appear.
				mapView.getOverlays().add(added);
				mapView.refresh();
			}
			// Counts must be set before the checks below, because those checks read the count
			// views' visibility; for example, with 3 deleted records and 0 modified, type 2 is
			// turned on and type 3 stays hidden.
			updateCounts();
			if (offNumTextView.getVisibility() != View.GONE) {
				userCameraOverlay.setTypeVisible(1, true);
				offTextView.setSelected(true);
				offNumTextView.setSelected(true);
			}
			if (deleteNumTextView.getVisibility() != View.GONE) {
				userCameraOverlay.setTypeVisible(2, true);
				deleteTextView.setSelected(true);
				deleteNumTextView.setSelected(true);
			}
			if (modifyNumTextView.getVisibility() != View.GONE) {
				userCameraOverlay.setTypeVisible(3, true);
				modifyTextView.setSelected(true);
				modifyNumTextView.setSelected(true);
			}
			if (addNumTextView.getVisibility() != View.GONE) {
				userCameraOverlay.setTypeVisible(4, true);
				addTextView.setSelected(true);
				addNumTextView.setSelected(true);
			}
			// Checked after the per-type work, so an empty result still leaves the overlay
			// attached and only adds a toast.
			if (overlay.getTypeCount(-1) == 0)
				ToastUtils.show("没有自定义的电子眼数据");
		}
	}

	/**
	 * isInit is handed to the callback; the null check stops a new task from starting once the
	 * overlay exists.
	 */
	private void loadCameras(boolean isInit) {
		if (userCameraOverlay == null)
			new UserCamerasLoadTask(false, new CameraLoadCallback(this, isInit)).start();
	}

	/**
	 * Reads the overlay's count for each type 0 to 4 into its count view. A zero count hides the
	 * view and deselects both views of the pair, so a type that becomes empty also loses its shown
	 * mark. Requires a non-null overlay.
	 */
	final void updateCounts() {
		int normalCount = userCameraOverlay.getTypeCount(0);
		if (normalCount > 0) {
			normalNumTextView.setVisibility(View.VISIBLE);
			normalNumTextView.setText(normalCount + "");
		} else {
			normalNumTextView.setVisibility(View.GONE);
			normalNumTextView.setSelected(false);
			normalTextView.setSelected(false);
		}

		int offCount = userCameraOverlay.getTypeCount(1);
		if (offCount > 0) {
			offNumTextView.setVisibility(View.VISIBLE);
			offNumTextView.setText(offCount + "");
		} else {
			offNumTextView.setVisibility(View.GONE);
			offNumTextView.setSelected(false);
			offTextView.setSelected(false);
		}

		int deleteCount = userCameraOverlay.getTypeCount(2);
		if (deleteCount > 0) {
			deleteNumTextView.setVisibility(View.VISIBLE);
			deleteNumTextView.setText(deleteCount + "");
		} else {
			deleteNumTextView.setVisibility(View.GONE);
			deleteNumTextView.setSelected(false);
			deleteTextView.setSelected(false);
		}

		int modifyCount = userCameraOverlay.getTypeCount(3);
		if (modifyCount > 0) {
			modifyNumTextView.setVisibility(View.VISIBLE);
			modifyNumTextView.setText(modifyCount + "");
		} else {
			modifyNumTextView.setVisibility(View.GONE);
			modifyNumTextView.setSelected(false);
			modifyTextView.setSelected(false);
		}

		int addCount = userCameraOverlay.getTypeCount(4);
		if (addCount > 0) {
			addNumTextView.setVisibility(View.VISIBLE);
			addNumTextView.setText(addCount + "");
		} else {
			addNumTextView.setVisibility(View.GONE);
			addNumTextView.setSelected(false);
			addTextView.setSelected(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, as when the editor closes without setting one, is ignored;
		// resultCode is not consulted.
		if (data == null)
			return;

		if (requestCode == modifyRequestCode) {
			// Same key that onUserCameraClick used to send the record.
			USER_CAMERADATA result = (USER_CAMERADATA) data.getSerializableExtra(USER_CAMERADATA.class.getName());
			// Counts are redrawn only when the overlay reports that the record changed something.
			if (userCameraOverlay.refresh(result))
				updateCounts();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the five filter labels are handled; taps on any other view do nothing.
		if (v == normalTextView || v == offTextView || v == deleteTextView || v == modifyTextView || v == addTextView) {
			// Before the data is loaded, a filter tap starts a load instead of toggling.
			if (userCameraOverlay == null) {
				loadCameras(false);
				return;
			}

			if (v == normalTextView) {
				// A hidden count means the type has no records, so the tap only shows a toast and
				// the popup stays open.
				if (normalNumTextView.getVisibility() == View.GONE) {
					ToastUtils.show("没有已还原的电子眼");
					return;
				}

				// Toggles from the label's selected state: selected means shown, so tapping a
				// shown type hides it.
				boolean nextIsSelect = !normalTextView.isSelected();

				userCameraOverlay.setTypeVisible(0, nextIsSelect);

				normalTextView.setSelected(nextIsSelect);
				normalNumTextView.setSelected(nextIsSelect);
			} else if (v == offTextView) {
				if (offNumTextView.getVisibility() == View.GONE) {
					ToastUtils.show("没有已屏蔽的电子眼");
					return;
				}

				boolean nextIsSelect = !offTextView.isSelected();

				userCameraOverlay.setTypeVisible(1, nextIsSelect);

				offTextView.setSelected(nextIsSelect);
				offNumTextView.setSelected(nextIsSelect);
			} else if (v == deleteTextView) {
				if (deleteNumTextView.getVisibility() == View.GONE) {
					ToastUtils.show("没有已删除的电子眼");
					return;
				}

				boolean nextIsSelect = !deleteTextView.isSelected();

				userCameraOverlay.setTypeVisible(2, nextIsSelect);

				deleteTextView.setSelected(nextIsSelect);
				deleteNumTextView.setSelected(nextIsSelect);
			} else if (v == modifyTextView) {
				if (modifyNumTextView.getVisibility() == View.GONE) {
					ToastUtils.show("没有已修改的电子眼");
					return;
				}

				boolean nextIsSelect = !modifyTextView.isSelected();

				userCameraOverlay.setTypeVisible(3, nextIsSelect);

				modifyTextView.setSelected(nextIsSelect);
				modifyNumTextView.setSelected(nextIsSelect);
			} else {
				if (addNumTextView.getVisibility() == View.GONE) {
					ToastUtils.show("没有已添加的电子眼");
					return;
				}

				boolean nextIsSelect = !addTextView.isSelected();

				userCameraOverlay.setTypeVisible(4, nextIsSelect);

				addTextView.setSelected(nextIsSelect);
				addNumTextView.setSelected(nextIsSelect);
			}

			// Reached only after a real toggle, so an open popup is closed whenever the set of
			// drawn types changes.
			popupOverlay.hidePop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user_camera_map);

		initTopBar("我的电子眼", null, true);

		mapView = (MapView) findViewById(R.id.setting_user_camera_map_mv);
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(15.0F);

		normalTextView = (TextView) findViewById(R.id.setting_user_camera_map_normal_tv);
		normalTextView.setOnClickListener(this);
		normalNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_normal_num_tv);
		// Count views start hidden; updateCounts reveals them once data arrives.
		normalNumTextView.setVisibility(View.GONE);

		offTextView = (TextView) findViewById(R.id.setting_user_camera_map_off_tv);
		offTextView.setOnClickListener(this);
		offNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_off_num_tv);
		offNumTextView.setVisibility(View.GONE);

		deleteTextView = (TextView) findViewById(R.id.setting_user_camera_map_delete_tv);
		deleteTextView.setOnClickListener(this);
		deleteNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_delete_num_tv);
		deleteNumTextView.setVisibility(View.GONE);

		modifyTextView = (TextView) findViewById(R.id.setting_user_camera_map_modify_tv);
		modifyTextView.setOnClickListener(this);
		modifyNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_modify_num_tv);
		modifyNumTextView.setVisibility(View.GONE);

		addTextView = (TextView) findViewById(R.id.setting_user_camera_map_add_tv);
		addTextView.setOnClickListener(this);
		addNumTextView = (TextView) findViewById(R.id.setting_user_camera_map_add_num_tv);
		addNumTextView.setVisibility(View.GONE);

		// Created before the loads start, so onShowPopView and onHidePopView always find them set.
		popupOverlay = new PopupOverlay(mapView, new CameraMapPopClickListener(this));
		userCameraPopView = new UserCameraMapPopView(this);
		userCameraPopView.setOnUserCameraClickListener(this);

		new CameraMapTask(this).execute();

		// true marks the first load; filter taps pass false.
		loadCameras(true);
	}

	@Override
	public boolean onHidePopView(BaseItemizedOverlay object) {
		// The popup is removed only when the pop view's onHide returns true, and that result is
		// passed back to the caller.
		boolean onHide = userCameraPopView.onHide(object);
		if (onHide)
			popupOverlay.hidePop();
		return onHide;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Baidu MapView is paused and resumed together with the activity.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onShowPopView(BaseItemizedOverlay object, GeoPoint g, Object tag) {
		// Only markers from the camera overlay get a pop view; the tag is cast to the marker's
		// camera record.
		if (object instanceof UserCameraOverlay) {
			userCameraPopView.onShowUserCamera((UserCameraOverlay) object, (USER_CAMERADATA) tag);
			popupOverlay.showPopup(userCameraPopView.getView(), g, 0);

			// The popup is shown even for a null point, but the map is centered only when a point
			// is given.
			if (g != null)
				mapView.getController().setCenter(g);
		}
	}

	@Override
	public void onUserCameraClick(BaseItemizedOverlay object, Object tag) {
		// Pro users get a toast and no editor.
		if (UserUtils.isProUser())
			ToastUtils.show();
		else if (object instanceof UserCameraOverlay) {
			USER_CAMERADATA userCamera = (USER_CAMERADATA) tag;
			switch (userCamera.getUC_MOD_TYPE()) {
			// Type 4 records, the added ones, cannot be edited; every other type opens the editor.
			case 4:
				ToastUtils.show("已添加的电子眼无法修改");
				break;
			default:
				Intent intent = new Intent(this, SettingCameraModifyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(USER_CAMERADATA.class.getName(), userCamera);
				intent.putExtras(bundle);
				ActivityLauncher.startActivityForResult(this, intent, modifyRequestCode);

				// Closes this overlay's popup after the editor is launched.
				onHidePopView(object);
				break;
			}
		}
	}

}
