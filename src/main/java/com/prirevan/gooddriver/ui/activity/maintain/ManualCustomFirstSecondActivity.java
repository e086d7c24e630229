/*
 * An Android screen that edits one maintenance stage of a USER_MANUAL: the first stage when the
 * "INDEX" extra is 1, otherwise the second. The manual arrives as a serializable extra and is
 * changed in place. One integer dialog feeds the mileage and month intervals into the manual, and
 * a grid merges ManualItemLoader definitions with the manual's cycles so items can be toggled. The
 * top-right button validates the entries, rewrites that stage on the cycles and returns the manual
 * as the activity result. mType and mManual are shared by every handler, so onCreate sets both
 * before loadData runs.
 */
package com.prirevan.gooddriver.ui.activity.maintain;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.ManualUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.d.b.ManualItemLoader;
import com.prirevan.gooddriver.g.b.DrawableHelper;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN_ITEM;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;

import java.util.ArrayList;
import java.util.List;

public class ManualCustomFirstSecondActivity extends BaseCommonTopActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Each request code is passed to showDialog and comes back as requestCode in onSureClick,
	 * which tells the callback which field the entered value belongs to.
	 */
	private static final int REQUEST_CODE_MILEAGE = 1;
	private static final int REQUEST_CODE_TIME = 2;

	private FrameLayout mMileageFrameLayout;
	private TextView mMileageTextView;

	private FrameLayout mMonthFrameLayout;
	private TextView mMonthTextView;

	/**
	 * A single dialog serves both the mileage and month fields; only the request code tells them
	 * apart.
	 */
	private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

	private GridView mMaintainItemGridView = null;
	/**
	 * The adapter holds this same list object, so it is refilled in place rather than replaced.
	 */
	private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> mMaintainItems = null;
	private MaintainItemGridAdaper mItemGridAdaper = null;

	/**
	 * This is the manual received through the intent. Every edit is written into it, and the same
	 * object is put back into the result intent.
	 */
	private USER_MANUAL mManual;

	private USER_VEHICLE mVehicle;
	/**
	 * When this is 1, the screen uses the UM_FIRST_* and UMC_FIRST_* fields; any other value,
	 * including the default 0, uses the SECOND ones.
	 */
	private int mType = 0;

	/**
	 * This runs before onCreate reads mType and mManual from the intent. That is fine, because
	 * only callbacks that fire later read those fields.
	 */
	private void initView() {
		mMileageFrameLayout = (FrameLayout) findViewById(R.id.manual_custom_firstsecond_mileage_interval_fl);
		mMileageTextView = (TextView) findViewById(R.id.manual_custom_firstsecond_mileage_interval_tv);

		mMonthFrameLayout = (FrameLayout) findViewById(R.id.manual_custom_firstsecond_month_interval_fl);
		mMonthTextView = (TextView) findViewById(R.id.manual_custom_firstsecond_month_interval_tv);

		mMaintainItemGridView = (GridView) findViewById(R.id.manual_custom_firstsecond_item_gv);

		mMaintainItemGridView.setOnItemClickListener(this);

		mMileageFrameLayout.setOnClickListener(this);
		mMonthFrameLayout.setOnClickListener(this);

		mCommonIntegerInputDialog = new CommonIntegerInputDialog(this);
		mCommonIntegerInputDialog.setDefaultValue(-1);
		mCommonIntegerInputDialog
				.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
					@Override
					public void onSureClick(int requestCode, Integer value) {

						// The value is stored in the manual even when it fails the range check;
						// only the label is blanked. onRightClick therefore re-checks validity
						// before saving, so an out-of-range entry never reaches a saved cycle.
						if (mType == 1) {
							switch (requestCode) {
								case REQUEST_CODE_MILEAGE:
									mManual.setUM_FIRST_MILEAGE(value);
									if (ManualUtils.isValidMileageInterval(value.intValue())) {
										mMileageTextView.setText(String.valueOf(value));
									} else {
										mMileageTextView.setText("");
									}
									break;
								case REQUEST_CODE_TIME:
									mManual.setUM_FIRST_MONTH(value);
									if (ManualUtils.isValidMonthInterval(value.intValue())) {
										mMonthTextView.setText(String.valueOf(value));
									} else {
										mMonthTextView.setText("");
									}
									break;
							}
						} else {
							switch (requestCode) {
								case REQUEST_CODE_MILEAGE:
									mManual.setUM_SECOND_MILEAGE(value);
									if (ManualUtils.isValidMileageInterval(value.intValue())) {
										mMileageTextView.setText(String.valueOf(value));
									} else {
										mMileageTextView.setText("");
									}
									break;
								case REQUEST_CODE_TIME:
									mManual.setUM_SECOND_MONTH(value);
									if (ManualUtils.isValidMonthInterval(value.intValue())) {
										mMonthTextView.setText(String.valueOf(value));
									} else {
										mMonthTextView.setText("");
									}
									break;
							}
						}
					}
				});

		// The adapter starts on an empty list, which loadLocalItemData fills later through
		// setItemData.
		mMaintainItems = new ArrayList<>();
		mItemGridAdaper = new MaintainItemGridAdaper(this, mMaintainItems);
		mMaintainItemGridView.setAdapter(mItemGridAdaper);
	}

	/**
	 * A stored interval is shown only when it passes validation. An invalid one leaves the text
	 * view as the layout set it. After that, the grid load starts.
	 */
	private void loadData() {

		if (mType == 1) {
			if (ManualUtils.isValidMileageInterval(mManual.getUM_FIRST_MILEAGE())) {
				mMileageTextView.setText(String.valueOf(mManual.getUM_FIRST_MILEAGE()));
			}
			if (ManualUtils.isValidMonthInterval(mManual.getUM_FIRST_MONTH())) {
				mMonthTextView.setText(String.valueOf(mManual.getUM_FIRST_MONTH()));
			}
		} else {
			if (ManualUtils.isValidMileageInterval(mManual.getUM_SECOND_MILEAGE())) {
				mMileageTextView.setText(String.valueOf(mManual.getUM_SECOND_MILEAGE()));
			}
			if (ManualUtils.isValidMonthInterval(mManual.getUM_SECOND_MONTH())) {
				mMonthTextView.setText(String.valueOf(mManual.getUM_SECOND_MONTH()));
			}
		}


		loadLocalItemData();
	}

	private void loadLocalItemData() {
		// Every definition from ManualItemLoader.getFirstSecondItems() becomes one grid item, in that order. A cycle only supplies
		// code, name and selection to the definition with a matching code, so cycles that match no
		// definition never appear in the grid.
		new com.prirevan.gooddriver.g.a.BaseAsyncTask<List<USER_VEHICLE_MAINTAIN_ITEM>>() {

			@Override
			protected List<USER_VEHICLE_MAINTAIN_ITEM> doInBackground() {
				List<USER_VEHICLE_MAINTAIN_ITEM> itemList = new ArrayList<>();

				List<com.prirevan.gooddriver.f.d.c.ManualItem> manualItemDefList = ManualItemLoader
						.getFirstSecondItems();
				ArrayList<USER_MANUAL_CYCLE> userManualCycles = mManual.getUSER_MANUAL_CYCLEs();

				for (com.prirevan.gooddriver.f.d.c.ManualItem itemDef : manualItemDefList) {
					USER_VEHICLE_MAINTAIN_ITEM maintain_item = new USER_VEHICLE_MAINTAIN_ITEM();
					maintain_item.setDMI_CODE(itemDef.getItemCode());
					maintain_item.setDMI_NAME(itemDef.getItemName());
					maintain_item.setDMI_SORT(itemDef.getSortOrder());
					maintain_item.setUVMI_STATE(1);

					// 保养周期
					if (mType == 1) {
						for (USER_MANUAL_CYCLE manualCycle : userManualCycles) {
							if (ManualUtils.isSameItemCode(manualCycle.getDMI_CODE(),
									itemDef.getItemCode())) {
								// The item takes the cycle's own code and name, so that
								// onRightClick's later lookup by code finds this same cycle again.
								maintain_item.setDMI_CODE(manualCycle.getDMI_CODE());
								maintain_item.setDMI_NAME(manualCycle.getDMI_NAME());
								// Only a type of exactly 1 marks the item as selected. The break
								// means only the first matching cycle is used.
								if (manualCycle.getUMC_FIRST_TYPE() == 1) {
									maintain_item.setSelected(true);
								}
								break;
							}
						}
					} else {
						for (USER_MANUAL_CYCLE manualCycle : userManualCycles) {
							if (ManualUtils.isSameItemCode(manualCycle.getDMI_CODE(),
									itemDef.getItemCode())) {
								maintain_item.setDMI_CODE(manualCycle.getDMI_CODE());
								maintain_item.setDMI_NAME(manualCycle.getDMI_NAME());
								if (manualCycle.getUMC_SECOND_TYPE() == 1) {
									maintain_item.setSelected(true);
								}
								break;
							}
						}
					}

					itemList.add(maintain_item);
				}

				return itemList;
			}

			@Override
			protected void onPostExecute(List<USER_VEHICLE_MAINTAIN_ITEM> items) {
				// The loaded list reaches the grid only through setItemData.
				setItemData(items);
			}
		}.execute();
	}

	/**
	 * Clearing and then refilling the shared list, followed by notifyDataSetChanged, makes the
	 * adapter redraw with the new contents.
	 */
	private void setItemData(List<USER_VEHICLE_MAINTAIN_ITEM> datas) {
		mMaintainItems.clear();
		mMaintainItems.addAll(datas);
		mItemGridAdaper.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		if (view == mMileageFrameLayout) {
			// When the stored mileage fails ManualUtils.isValidMileageInterval, the dialog gets Integer.MAX_VALUE instead of the
			// stored value.
			int defMileage = Integer.MAX_VALUE;
			if (mType == 1) {
				if (ManualUtils.isValidMileageInterval(mManual.getUM_FIRST_MILEAGE())) {
					defMileage = mManual.getUM_FIRST_MILEAGE();
				}
			} else {
				if (ManualUtils.isValidMileageInterval(mManual.getUM_SECOND_MILEAGE())) {
					defMileage = mManual.getUM_SECOND_MILEAGE();
				}
			}
			// REQUEST_CODE_MILEAGE routes the confirmed value to the mileage field of the current
			// stage. The prompt text means mileage in kilometres.
			mCommonIntegerInputDialog.showDialog(REQUEST_CODE_MILEAGE, 6, "里程(公里)", "里程(公里)",
					defMileage);
		} else if (view == mMonthFrameLayout) {
			int defMonth = Integer.MAX_VALUE;
			if (mType == 1) {
				if (ManualUtils.isValidMonthInterval(mManual.getUM_FIRST_MONTH())) {
					defMonth = (mManual.getUM_FIRST_MONTH());
				}
			} else {
				if (ManualUtils.isValidMonthInterval(mManual.getUM_SECOND_MONTH())) {
					defMonth = (mManual.getUM_SECOND_MONTH());
				}
			}
			// REQUEST_CODE_TIME routes the value to the month field of the current stage. The
			// prompt text means time in months.
			mCommonIntegerInputDialog.showDialog(REQUEST_CODE_TIME, 2, "时间(月份)", "时间(月份)",
					defMonth);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_custom_firstsecond);
		initView();

		// If INDEX is missing, the value 0 is used, which selects the second stage.
		mType = getIntent().getIntExtra("INDEX", 0);
		mManual = (USER_MANUAL) getIntent().getSerializableExtra(USER_MANUAL.class.getName());

		mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);

		if (mType == 1) {
			// The title 首保 marks the first service and 二保 marks the second. The right-hand button,
			// labelled 保存 (save), leads to onRightClick.
			setTopView("首保", "保存", true);
		} else {
			setTopView("二保", "保存", true);
		}

		// loadData reads mType and mManual, so it must come after both are assigned above.
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the item's in-memory selection flips. Nothing is written to mManual until
		// onRightClick saves.
		USER_VEHICLE_MAINTAIN_ITEM item = mMaintainItems.get(position);
		item.setSelected(!item.isSelected());
		mItemGridAdaper.notifyDataSetChanged();
	}

	@Override
	protected void onRightClick() {
		if (mType == 1) {
			boolean isSelected = false;
			for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItems) {
				if (item.isSelected()) {
					isSelected = true;
					break;
				}
			}
			if (isSelected) {

				if (!ManualUtils.isValidMileageInterval(mManual.getUM_FIRST_MILEAGE())) {
					PromptUtils.showToast("请输入里程");
				} else if (!ManualUtils.isValidMonthInterval(mManual.getUM_FIRST_MONTH())) {
					PromptUtils.showToast("请输入时间");
				} else {
					ArrayList<USER_MANUAL_CYCLE> userManualCycles = mManual.getUSER_MANUAL_CYCLEs();
					// All cycles are reset before the selected ones are marked. Without this, a
					// cycle whose item was deselected would keep its old type 1 and intervals.
					for (USER_MANUAL_CYCLE manualCycle : userManualCycles) {
						manualCycle.setUMC_FIRST_MILEAGE(-1);
						manualCycle.setUMC_FIRST_MONTH(-1);
						manualCycle.setUMC_FIRST_TYPE(0);
					}

					for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItems) {
						if (item.isSelected()) {
							USER_MANUAL_CYCLE temp = null;
							for (USER_MANUAL_CYCLE manualCycle : mManual.getUSER_MANUAL_CYCLEs()) {
								if (ManualUtils.isSameItemCode(manualCycle.getDMI_CODE(),
										item.getDMI_CODE())) {
									temp = manualCycle;
									break;
								}
							}
							// A selected definition with no matching cycle gets a new cycle built
							// from the item's code, name and sort. It is appended to the manual's
							// list, so the returned manual contains it.
							if (temp == null) {
								temp = new USER_MANUAL_CYCLE();
								temp.setDMI_CODE(item.getDMI_CODE());
								temp.setDMI_NAME(item.getDMI_NAME());
								temp.setDMI_SORT(item.getDMI_SORT());

								mManual.getUSER_MANUAL_CYCLEs().add(temp);
							}
							// Each selected cycle copies the manual's stage intervals, which were
							// checked as valid just above.
							temp.setUMC_FIRST_TYPE(1);
							temp.setUMC_FIRST_MILEAGE(mManual.getUM_FIRST_MILEAGE());
							temp.setUMC_FIRST_MONTH(mManual.getUM_FIRST_MONTH());
						}
					}

					// The caller reads the edited manual from the result extra, keyed by the
					// USER_MANUAL class name.
					Intent intent = new Intent();
					intent.putExtra(USER_MANUAL.class.getName(), mManual);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				// With nothing selected, the checks go as follows. Invalid mileage with a valid
				// month asks for mileage. A valid mileage with an invalid month asks for time.
				// Both valid asks the user to pick items (请选择保养项). Only the case where both are
				// invalid falls through to clearing the stage.
				if (!ManualUtils.isValidMileageInterval(mManual.getUM_FIRST_MILEAGE())
						&& ManualUtils.isValidMonthInterval(mManual.getUM_FIRST_MONTH())) {
					PromptUtils.showToast("请输入里程");
				} else if (ManualUtils.isValidMileageInterval(mManual.getUM_FIRST_MILEAGE())
						&& !ManualUtils.isValidMonthInterval(mManual.getUM_FIRST_MONTH())) {
					PromptUtils.showToast("请输入时间");
				} else if (ManualUtils.isValidMileageInterval(mManual.getUM_FIRST_MILEAGE())
						&& ManualUtils.isValidMonthInterval(mManual.getUM_FIRST_MONTH())) {
					PromptUtils.showToast("请选择保养项");
				} else {
					// Here nothing is selected and neither interval is valid, so the first stage
					// is removed from every cycle and the manual is returned.
					ArrayList<USER_MANUAL_CYCLE> userManualCycles = mManual.getUSER_MANUAL_CYCLEs();
					for (USER_MANUAL_CYCLE manualCycle : userManualCycles) {
						manualCycle.setUMC_FIRST_MILEAGE(-1);
						manualCycle.setUMC_FIRST_MONTH(-1);
						manualCycle.setUMC_FIRST_TYPE(0);
					}
					Intent intent = new Intent();
					intent.putExtra(USER_MANUAL.class.getName(), mManual);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		} else {
			// The second stage follows the same rules as the first, using UM_SECOND_* and
			// UMC_SECOND_*, with UMC_SECOND_TYPE deciding selection.
			boolean isSelected = false;
			for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItems) {
				if (item.isSelected()) {
					isSelected = true;
					break;
				}
			}
			if (isSelected) {

				// Both intervals are checked in order, so when both are invalid only the mileage
				// prompt appears.
				if (!ManualUtils.isValidMileageInterval(mManual.getUM_SECOND_MILEAGE())) {
					PromptUtils.showToast("请输入里程");
				} else if (!ManualUtils.isValidMonthInterval(mManual.getUM_SECOND_MONTH())) {
					PromptUtils.showToast("请输入时间");
				} else {
					ArrayList<USER_MANUAL_CYCLE> userManualCycles = mManual.getUSER_MANUAL_CYCLEs();
					for (USER_MANUAL_CYCLE manualCycle : userManualCycles) {
						manualCycle.setUMC_SECOND_MILEAGE(-1);
						manualCycle.setUMC_SECOND_MONTH(-1);
						manualCycle.setUMC_SECOND_TYPE(0);
					}

					for (USER_VEHICLE_MAINTAIN_ITEM item : mMaintainItems) {
						if (item.isSelected()) {
							USER_MANUAL_CYCLE temp = null;
							for (USER_MANUAL_CYCLE manualCycle : mManual.getUSER_MANUAL_CYCLEs()) {
								if (ManualUtils.isSameItemCode(manualCycle.getDMI_CODE(),
										item.getDMI_CODE())) {
									temp = manualCycle;
									break;
								}
							}
							if (temp == null) {
								temp = new USER_MANUAL_CYCLE();
								temp.setDMI_CODE(item.getDMI_CODE());
								temp.setDMI_NAME(item.getDMI_NAME());
								temp.setDMI_SORT(item.getDMI_SORT());

								// The new cycle is appended to the manual's own list, so later
								// loads and the caller will see it.
								mManual.getUSER_MANUAL_CYCLEs().add(temp);
							}
							temp.setUMC_SECOND_TYPE(1);
							temp.setUMC_SECOND_MILEAGE(mManual.getUM_SECOND_MILEAGE());
							temp.setUMC_SECOND_MONTH(mManual.getUM_SECOND_MONTH());
						}
					}

					Intent intent = new Intent();
					intent.putExtra(USER_MANUAL.class.getName(), mManual);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				// The same check order as the first stage applies. For example, a second-stage
				// mileage that passes with a month that fails shows the time prompt and keeps the
				// screen open.
				if (!ManualUtils.isValidMileageInterval(mManual.getUM_SECOND_MILEAGE())
						&& ManualUtils.isValidMonthInterval(mManual.getUM_SECOND_MONTH())) {
					PromptUtils.showToast("请输入里程");
				} else if (ManualUtils.isValidMileageInterval(mManual.getUM_SECOND_MILEAGE())
						&& !ManualUtils.isValidMonthInterval(mManual.getUM_SECOND_MONTH())) {
					PromptUtils.showToast("请输入时间");
				} else if (ManualUtils.isValidMileageInterval(mManual.getUM_SECOND_MILEAGE())
						&& ManualUtils.isValidMonthInterval(mManual.getUM_SECOND_MONTH())) {
					PromptUtils.showToast("请选择保养项");
				} else {
					// Both second-stage intervals are invalid and no item is selected, so every
					// cycle loses its second stage before the manual is returned.
					ArrayList<USER_MANUAL_CYCLE> userManualCycles = mManual.getUSER_MANUAL_CYCLEs();
					for (USER_MANUAL_CYCLE manualCycle : userManualCycles) {
						manualCycle.setUMC_SECOND_MILEAGE(-1);
						manualCycle.setUMC_SECOND_MONTH(-1);
						manualCycle.setUMC_SECOND_TYPE(0);
					}
					Intent intent = new Intent();
					intent.putExtra(USER_MANUAL.class.getName(), mManual);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	/**
	 * The grid adapter. findView supplies one ListItemView per cell, and setData binds that cell
	 * to a USER_VEHICLE_MAINTAIN_ITEM from mMaintainItems.
	 */
	private class MaintainItemGridAdaper extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM> {
		public MaintainItemGridAdaper(Context context, List<USER_VEHICLE_MAINTAIN_ITEM> datas) {
			super(context, datas);
		}

		@Override
		public ListItemView findView() {
			return new ListItemView();
		}

		private class ListItemView extends BaseCommonAdapter<USER_VEHICLE_MAINTAIN_ITEM>.BaseCommonItemView {

			private LinearLayout mItemLinearLayout = null;
			private TextView mItemTextView = null;

			ListItemView() {
				super(R.layout.item_maintain_item);

				mItemLinearLayout = (LinearLayout) findViewById(R.id.item_maintain_item_ll);
				mItemTextView = (TextView) findViewById(R.id.item_maintain_item_title_tv);
			}

			@Override
			public void setData(USER_VEHICLE_MAINTAIN_ITEM item) {
				// The container's selected state follows the item, so a toggle in onItemClick
				// shows up after notifyDataSetChanged.
				mItemLinearLayout.setSelected(item.isSelected());
				// When the single-argument ManualUtils.isGearboxOilCode is true for the code, the fixed label 变速箱油 is shown
				// instead of DMI_NAME.
				if (ManualUtils.isGearboxOilCode(item.getDMI_CODE())) {
					mItemTextView.setText("变速箱油");
				} else {
					mItemTextView.setText(item.getDMI_NAME());
				}

				Drawable drawable = null;
				// The selection picks the icon variant passed to DrawableHelper: 1 when selected,
				// 2 otherwise.
				if (item.isSelected()) {
					drawable = DrawableHelper
							.getMaintainItemIcon(MaintainItemGridAdaper.this.getContext(), item.getDMI_CODE(), 1);
				} else {
					drawable = DrawableHelper
							.getMaintainItemIcon(MaintainItemGridAdaper.this.getContext(), item.getDMI_CODE(), 2);
				}
				// setCompoundDrawables uses the drawable's current bounds, so without setting them
				// to the intrinsic size the icon would not be drawn at its natural size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				mItemTextView.setCompoundDrawables(drawable, null, null, null);
			}

		}
	}
}
