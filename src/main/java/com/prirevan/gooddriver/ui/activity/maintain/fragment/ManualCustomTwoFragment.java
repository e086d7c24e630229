/*
 * Shows the second step of a custom maintenance-cycle setup as a list of dictionary items, where
 * each row's mileage and month interval can be edited. The manual arrives as an intent extra; a
 * background task then builds the row list, reusing the manual's own cycle objects where their
 * codes match. One shared integer dialog edits the values, and its request code carries the row
 * index and the field. Either button first syncs the rows back into the manual's cycle list. Next
 * then passes the manual to the third step, and Complete uploads it.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.dict.database.DictManualItemOperation;
import com.prirevan.gooddriver.database.dict.model.DictManualItem;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdateUserManualTask;
import com.prirevan.gooddriver.session.ManualHelper;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class ManualCustomTwoFragment extends BaseManualCustomFragment {

	/**
	 * Stores the manual under its class name as the key, so the fragment view can read it back
	 * from the activity intent; the vehicle intent is built from the manual's vehicle id.
	 */
	public static void start(Context context, USER_MANUAL manual) {
		Intent intent = VehicleCommonActivity.getVehicleIntent(context, ManualCustomTwoFragment.class, manual.getUV_ID());
		intent.putExtra(USER_MANUAL.class.getName(), manual);
		CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(intent));
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getHeadActivity().setTopView("自定义保养周期");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
		private static final int REQUEST_CODE_MILEAGE = 4;
		private static final int REQUEST_CODE_MONTH = 2;
		private static final int REQUEST_CODE_BASE100 = 100;

		private Button mNextButton;
		private Button mCompleteButton;
		private ListView mListView;
		private ItemListAdapter mListAdapter;

		private USER_VEHICLE mVehicle;
		private USER_MANUAL mManual;

		/**
		 * The order matters: views and the shared list come first, then the vehicle and manual,
		 * and the row load runs last because it reads the manual and fills the adapter's list.
		 */
		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_manual_service_cycle_custom_2);
			initView();
			mVehicle = ManualCustomTwoFragment.this.getVehicle();
			mManual = (USER_MANUAL) ManualCustomTwoFragment.this.getActivity().getIntent().getSerializableExtra(USER_MANUAL.class.getName());
			loadLocalData();
		}

		private void initView() {
			mNextButton = (Button) findViewById(R.id.manual_next_button);
			mNextButton.setOnClickListener(this);
			mCompleteButton = (Button) findViewById(R.id.manual_complete_button);
			mCompleteButton.setOnClickListener(this);
			mListView = (ListView) findViewById(R.id.manual_custom);

			mManualCycles = new ArrayList<>();
			mListAdapter = new ItemListAdapter(getContext(), mManualCycles);
			mListView.setAdapter(mListAdapter);

			// A single dialog serves every row; the request code passed to showDialog tells
			// onSureClick which row and field it is editing.
			mInputDialog = new CommonIntegerInputDialog(getContext());
			mInputDialog.setDefaultValue(-1);
			mInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {

				@Override
				public void onSureClick(int requestCode, Integer value) {
					// Mileage codes are 400 + position and month codes are 200 + position, so the
					// row index comes back by taking the matching remainder, e.g. row 3 mileage
					// gives 403 % 400 = 3 and row 3 month gives 203 % 200 = 3.
					if (requestCode >= REQUEST_CODE_BASE100 * REQUEST_CODE_MILEAGE) {
						int position = requestCode % (REQUEST_CODE_BASE100 * REQUEST_CODE_MILEAGE);
						// A value of zero or less skips the multiple check and is stored as is;
						// otherwise it must divide evenly by the manual's base interval, e.g. with
						// a base of 5000 the value 10000 is accepted and 7500 only shows a toast.
						if (value <= 0 || value % mManual.getUM_MILEAGE_INTERVAL() == 0) {
							mManualCycles.get(position).setUMC_MILEAGE_INTERVAL(value);
							mListAdapter.notifyDataSetChanged();
						} else {
							MessageHelper.showToast("里程必须为" + mManual.getUM_MILEAGE_INTERVAL() + "的倍数");
						}
					} else {
						int position = requestCode % (REQUEST_CODE_BASE100 * REQUEST_CODE_MONTH);
						if (value <= 0 || value % mManual.getUM_MONTH_INTERVAL() == 0) {
							mManualCycles.get(position).setUMC_MONTH_INTERVAL(value);
							mListAdapter.notifyDataSetChanged();
						} else {
							MessageHelper.showToast("时间必须为" + mManual.getUM_MONTH_INTERVAL() + "的倍数");
						}
					}
				}
			});
		}

		private void loadLocalData() {
			new ResultTask<List<USER_MANUAL_CYCLE>>() {

				@Override
				protected List<USER_MANUAL_CYCLE> doInBackground() {
					// Engine oil and oil filter are written straight into the manual with the
					// manual's base intervals and are never shown as rows; every other item
					// becomes one row.
					List<DictManualItem> items = DictManualItemOperation.getItemsByAbc(1);
					List<USER_MANUAL_CYCLE> manualCycles = new ArrayList<>();
					for (DictManualItem item : items) {
						USER_MANUAL_CYCLE manualCycle = null;
						if (ManualHelper.isEngineOilCode(item.getCode()) || ManualHelper.isOilFilterCode(item.getCode())) {
							// 机油和机油滤芯是固定周期
							for (USER_MANUAL_CYCLE mc : mManual.getUSER_MANUAL_CYCLEs()) {
								if (ManualHelper.isSameCode(mc.getDMI_CODE(), item.getCode())) {
									manualCycle = mc;
									break;
								}
							}
							if (manualCycle == null) {
								manualCycle = new USER_MANUAL_CYCLE();
								manualCycle.setDMI_CODE(item.getCode());
								manualCycle.setDMI_NAME(item.getName());
								manualCycle.setDMI_SORT(item.getSort());
								manualCycle.setUMC_NORMAL_TYPE(1);
								mManual.getUSER_MANUAL_CYCLEs().add(manualCycle);
							}
							manualCycle.setUMC_MILEAGE_INTERVAL(mManual.getUM_MILEAGE_INTERVAL());
							manualCycle.setUMC_MONTH_INTERVAL(mManual.getUM_MONTH_INTERVAL());
						} else {
							// 其他的自定义
							for (USER_MANUAL_CYCLE mc : mManual.getUSER_MANUAL_CYCLEs()) {
								if (ManualHelper.isSameCode(mc.getDMI_CODE(), item.getCode())) {
									manualCycle = mc;
									break;
								}
							}
							if (manualCycle == null) {
								manualCycle = new USER_MANUAL_CYCLE();
								manualCycle.setDMI_CODE(item.getCode());
								manualCycle.setDMI_NAME(item.getName());
								manualCycle.setDMI_SORT(item.getSort());
								manualCycle.setUMC_NORMAL_TYPE(1);
							}
							manualCycles.add(manualCycle);
						}
					}
					return manualCycles;
				}

				@Override
				protected void onPostExecute(List<USER_MANUAL_CYCLE> result) {
					FragmentView.this.setData(result);
				}

			}.execute();
		}

		/**
		 * This instance is shared with the adapter, so setData refills it in place instead of
		 * assigning a new list.
		 */
		private List<USER_MANUAL_CYCLE> mManualCycles = null;

		private class ItemListAdapter extends BaseCommonAdapter<USER_MANUAL_CYCLE> {

			public ItemListAdapter(Context context, List<USER_MANUAL_CYCLE> objects) {
				super(context, objects);
			}

			@Override
			public BaseCommonItemView findView() {
				return new ListItemView();
			}

			private class ListItemView extends BaseCommonItemView implements View.OnClickListener {
				private TextView mTitleTextView = null;
				private FrameLayout mMileageFrameLayout = null;
				private TextView mMileageTextView = null;
				private FrameLayout mMonthFrameLayout = null;
				private TextView mMonthTextView = null;

				ListItemView() {
					super(R.layout.item_maintain_settings_custom);
					initView();
				}

				private void initView() {
					mTitleTextView = (TextView) findViewById(R.id.imsc_title_textview);
					mMileageFrameLayout = (FrameLayout) findViewById(R.id.imsc_mileage_framelayout);
					mMileageTextView = (TextView) findViewById(R.id.imsc_mileage_textview);
					mMonthFrameLayout = (FrameLayout) findViewById(R.id.imsc_month_framelayout);
					mMonthTextView = (TextView) findViewById(R.id.imsc_month_textview);

					mMileageFrameLayout.setOnClickListener(this);
					mMonthFrameLayout.setOnClickListener(this);
				}

				@Override
				public void onClick(View v) {
					USER_MANUAL_CYCLE manualCycle = getData();
					int position = getIndex();

					if (v == mMileageFrameLayout) {
						// When the current mileage is not positive, Integer.MAX_VALUE is passed to
						// the dialog in its place; the month field does the same when
						// isValidPercent fails.
						int mileage = ManualHelper.isPositive(manualCycle.getUMC_MILEAGE_INTERVAL()) ? manualCycle.getUMC_MILEAGE_INTERVAL() : Integer.MAX_VALUE;
						CommonIntegerInputDialog mInputDialog = ManualCustomTwoFragment.FragmentView.this.mInputDialog;
						// Encodes the row for onSureClick, e.g. position 5 gives 405; maxLength 6
						// limits the input to six digits.
						int requestCode = REQUEST_CODE_BASE100 * REQUEST_CODE_MILEAGE + position;
						int maxLength = 6;
						String hintContent = "里程间隔（公里:" + mManual.getUM_MILEAGE_INTERVAL() + "的倍数）";
						String dialogTitle = "里程间隔（公里:" + mManual.getUM_MILEAGE_INTERVAL() + "的倍数）";
						mInputDialog.showDialog(requestCode, maxLength, hintContent, dialogTitle, mileage);
					} else if (v == mMonthFrameLayout) {
						int month = ManualHelper.isValidPercent(manualCycle.getUMC_MONTH_INTERVAL()) ? manualCycle.getUMC_MONTH_INTERVAL() : Integer.MAX_VALUE;
						CommonIntegerInputDialog mInputDialog = ManualCustomTwoFragment.FragmentView.this.mInputDialog;
						// Position 5 gives 205, which falls below 400 and is read as a month edit;
						// maxLength 2 limits the input to two digits.
						int requestCode = REQUEST_CODE_BASE100 * REQUEST_CODE_MONTH + position;
						int maxLength = 2;
						String hintContent = "时间间隔（月:" + mManual.getUM_MONTH_INTERVAL() + "的倍数）";
						String dialogTitle = "时间间隔（月:" + mManual.getUM_MONTH_INTERVAL() + "的倍数）";
						mInputDialog.showDialog(requestCode, maxLength, hintContent, dialogTitle, month);
					}
				}

				@Override
				public void setData(USER_MANUAL_CYCLE manualCycle, int position) {
					// Items with the Bsxy code get a fixed title instead of their dictionary name;
					// intervals that fail the checks show as empty text rather than their stored
					// number.
					if (ManualHelper.isBsxyCode(manualCycle.getDMI_CODE())) mTitleTextView.setText("变速箱油");
					else mTitleTextView.setText(manualCycle.getDMI_NAME());
					if (ManualHelper.isPositive(manualCycle.getUMC_MILEAGE_INTERVAL())) mMileageTextView.setText(String.valueOf(manualCycle.getUMC_MILEAGE_INTERVAL()));
					else mMileageTextView.setText("");
					if (ManualHelper.isValidPercent(manualCycle.getUMC_MONTH_INTERVAL())) mMonthTextView.setText(String.valueOf(manualCycle.getUMC_MONTH_INTERVAL()));
					else mMonthTextView.setText("");
				}

			}

		}

		/**
		 * Runs on the result of the background load and replaces all rows at once.
		 */
		private void setData(List<USER_MANUAL_CYCLE> manualCycles) {
			mManualCycles.clear();
			mManualCycles.addAll(manualCycles);
			mListAdapter.notifyDataSetChanged();
		}

		private CommonIntegerInputDialog mInputDialog = null;

		/**
		 * The manual is only handed back to the main activity once the upload succeeds, while a
		 * submitting dialog is shown during the task.
		 */
		private void uploadManual(final USER_MANUAL manual) {
			UpdateUserManualTask uploadUserManualTask = new UpdateUserManualTask(mVehicle, manual);
			uploadUserManualTask.start(new DialogTaskListener(getContext(), R.string.tint_submitting) {

				@Override
				public void onSucceed(Object result) {
					ManualCustomTwoFragment.this.backToMainActivity(manual);
				}

			});
		}

		@Override
		public void onClick(View v) {
			// Syncs rows into the manual before either button acts. A row not yet in the manual is
			// added only if it has a valid month or a positive mileage. A row already present is
			// removed when it has neither, so clearing both values drops the item.
			for (USER_MANUAL_CYCLE mc : mManualCycles) {
				USER_MANUAL_CYCLE flag = null;
				for (USER_MANUAL_CYCLE mc2 : mManual.getUSER_MANUAL_CYCLEs()) {
					if (ManualHelper.isSameCode(mc2.getDMI_CODE(), mc.getDMI_CODE())) {
						flag = mc2;
						break;
					}
				}
				if (flag == null) {
					if (ManualHelper.isValidPercent(mc.getUMC_MONTH_INTERVAL()) || ManualHelper.isPositive(mc.getUMC_MILEAGE_INTERVAL())) mManual.getUSER_MANUAL_CYCLEs().add(mc);
				} else {
					if (!(ManualHelper.isValidPercent(mc.getUMC_MONTH_INTERVAL()) || ManualHelper.isPositive(mc.getUMC_MILEAGE_INTERVAL()))) mManual.getUSER_MANUAL_CYCLEs().remove(flag);
				}
			}

			if (v == mNextButton) {
				ManualCustomThreeFragment.start(getContext(), mManual);
			} else if (v == mCompleteButton) {
				// Type-two users only see the trial-account message, and nothing is uploaded for
				// them.
				if (UserHelper.isTypeTwoUser()) {
					MessageHelper.showTrialAccountMessage();
				} else {
					uploadManual(mManual);
				}
			}
		}

	}

}
