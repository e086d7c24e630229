/*
 * Shows one vehicle's refuel cost history one year at a time. The years come from a local DAO, and
 * the chosen year's entries come from `k.a`. They fill a pull-to-refresh list in which each row
 * holds a nested list of `FuelCostRecord`s. The user changes year with previous/next buttons or a
 * single-choice dialog. Pulling the list or tapping the empty view starts a server load, which on
 * success rebuilds the years and reloads local data. `yearList`, `currentYearIndex` and
 * `currentYear` are shared by every step and must change together. Tapping a record toggles an
 * edit/delete bar tracked by the outer adapter's `mShowToolItem`.
 */
package com.prirevan.gooddriver.ui.activity.oil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.e.k;
import com.prirevan.gooddriver.g.c.FuelCostRecord;
import com.prirevan.gooddriver.g.c.RefuelPhotoRecord;
import com.prirevan.gooddriver.g.c.al;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.a.BaseRequestCallback;
import com.prirevan.gooddriver.g.d.DeleteOilCostRequest;
import com.prirevan.gooddriver.g.d.LoadOilCostsRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.PullToRefreshListView;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds its whole UI in the inner FragmentView. It expects an int argument under "UV_ID", which
 * newInstance sets.
 */
public class UserOilCostHistorySummary2Fragment extends StatFragment {
	private final String TAG = "Summary2Fragment";

	/**
	 * The id is stored under the same "UV_ID" key that the FragmentView constructor reads from
	 * getArguments(). An instance made without this factory has no arguments, so the constructor
	 * cannot look up the vehicle.
	 */
	public static UserOilCostHistorySummary2Fragment newInstance(int UV_ID) {
		UserOilCostHistorySummary2Fragment fragment = new UserOilCostHistorySummary2Fragment();

		Bundle bundle = new Bundle();
		bundle.putInt("UV_ID", UV_ID);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FragmentView(inflater, container, savedInstanceState);
	}

	/**
	 * Holds the per-view state and the year-switching logic. Every reload path runs initYear,
	 * initYearDialog, initCurrentTime and loadLocalData in that order.
	 */
	private class FragmentView extends CommonFragment.CommonFragmentView {
		/**
		 * 记录列表
		 */
		private PullToRefreshListView mRecordListLv;
		private BaseNoRecordView mBaseNoRecordView;

		/**
		 * 上一年
		 */
		private ImageButton mPreviousYearIb;

		/**
		 * 当年
		 */
		private TextView mCurrentYearIv;

		/**
		 * 下一年
		 */
		private ImageButton mNextYearIb;

		/**
		 * 列表数据及适配器
		 */
		private List<al> mUserOilCostYearSummaryList;
		private UserOilCostHistoryListAdapter mUserOilCostHistoryListAdapter;
		/**
		 * Years that have records, in the order the DAO returns them. initYear clears and refills
		 * it, and it is never replaced, so the dialog and button handlers can index into it.
		 */
		private List<Integer> yearList = new ArrayList<Integer>();

		private AlertDialog mYearDialog;

		/**
		 * Index into yearList, or -1 when the list is empty. currentYear always holds
		 * yearList.get(currentYearIndex), or -1 in the same case.
		 */
		private int currentYearIndex;
		private int currentYear;

		private USER_VEHICLE mVehicle;

		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_user_oil_cost_history_summary2);
			initView();

			// Every local query and server request below uses this vehicle's U_ID and UV_ID.
			mVehicle = VehicleLookupUtils.getVehicleById(UserOilCostHistorySummary2Fragment.this.getArguments().getInt("UV_ID"));
			mUserOilCostYearSummaryList = new ArrayList<al>();
			mUserOilCostHistoryListAdapter = new UserOilCostHistoryListAdapter(getContext(), mUserOilCostYearSummaryList);
			mRecordListLv.setAdapter(mUserOilCostHistoryListAdapter);

			initYear();
			initYearDialog();
			initCurrentTime();
			loadLocalData();
			loadWebData();
		}

		/**
		 * With no years (-1), the label shows the calendar's current year while the list stays
		 * empty. Otherwise it shows the selected year.
		 */
		private void initCurrentTime() {
			if (currentYear == -1) {
				Calendar ca = Calendar.getInstance();
				mCurrentYearIv.setText(String.valueOf(ca.get(Calendar.YEAR)));
			} else {
				mCurrentYearIv.setText(String.valueOf(currentYear));
			}
		}

		private void initView() {
			mPreviousYearIb = (ImageButton) findViewById(R.id.user_oil_cost_history_summary2_previousYear_ib);
			mCurrentYearIv = (TextView) findViewById(R.id.user_oil_cost_history_summary2_currentDate_tv);
			mNextYearIb = (ImageButton) findViewById(R.id.user_oil_cost_history_summary2_nextYear_ib);

			mRecordListLv = (PullToRefreshListView) findViewById(R.id.user_oil_cost_history_summary2_recordList_lv);
			mBaseNoRecordView = new BaseNoRecordView(getView());

			mPreviousYearIb.setOnClickListener(clickListener);
			mCurrentYearIv.setOnClickListener(clickListener);
			mNextYearIb.setOnClickListener(clickListener);

			// 列表刷新事件
			mRecordListLv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh(ListView listview) {
					loadWebData();
				}
			});

			// 没有加油记录点击事件
			mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener() {
				@Override
				public void onClick() {
					// Starts the header's refreshing state by hand so the user sees progress.
					// onPostExecute in loadWebData ends it whether or not the load succeeds.
					mRecordListLv.onRefreshStart();
					loadWebData();
				}
			});
			// 回退按钮
			((ImageButton) findViewById(R.id.user_oil_cost_history_summary2_back_ib)).setOnClickListener(new View.OnClickListener() {

				// The cast requires the hosting activity to be a
				// UserOilCostHistoryFragment2Activity.
				@Override
				public void onClick(View v) {
					((UserOilCostHistoryFragment2Activity) UserOilCostHistorySummary2Fragment.this.getActivity()).toIndex();
				}
			});
		}

		/**
		 * 初始化有加油记录的年份
		 */
		private void initYear() {
			// Clears the list first so repeated calls do not stack years.
			yearList.clear();
			yearList.addAll(com.prirevan.gooddriver.f.e.OilCostRecordDao.getYearList(mVehicle.getU_ID(), mVehicle.getUV_ID()));
			// Always selects the last year returned. For example, three years give index 2, and an
			// empty list gives index -1 and year -1.
			currentYearIndex = yearList.size() == 0 ? -1 : yearList.size() - 1;
			currentYear = currentYearIndex != -1 ? yearList.get(currentYearIndex) : -1;
		}

		private void initYearDialog() {
			String[] items;
			// With no years, the dialog gets an empty item array and a checked index of -1, so no
			// choice is marked.
			if (yearList.size() > 0) {
				items = new String[yearList.size()];
				for (int i = 0; i < yearList.size(); i++) {
					items[i] = String.valueOf(yearList.get(i));
				}
			} else {
				items = new String[0];
			}
			// The choices are fixed when the dialog is created, so it is rebuilt every time
			// yearList changes. The initial check mark is the year currently shown.
			mYearDialog = new AlertDialog.Builder(UserOilCostHistorySummary2Fragment.this.getActivity()).setTitle("选择要查询的年份").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(items, currentYearIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Picking the year already shown only closes the dialog and skips the reload.
					if (currentYearIndex != which) {
						currentYearIndex = which;
						currentYear = yearList.get(currentYearIndex);
						initCurrentTime();
						loadLocalData();
					}
					dialog.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create();
		}

		/**
		 * 加载本地记录
		 */
		private void loadLocalData() {
			// Clearing before querying stops rows from the previous year staying on screen when
			// the new year returns nothing or currentYear is -1.
			mUserOilCostYearSummaryList.clear();

			if (currentYear != -1) {
				List<al> list = k.a(mVehicle.getU_ID(), mVehicle.getUV_ID(), currentYear);
				mUserOilCostYearSummaryList.addAll(list);
			}

			// The no-record view is driven by the list size after loading, so it also shows when a
			// year exists but the query returns nothing.
			if (mUserOilCostYearSummaryList.size() == 0) {
				mBaseNoRecordView.show();
			} else {
				mBaseNoRecordView.hide();
			}

			mUserOilCostHistoryListAdapter.notifyDataSetChanged();
		}

		/**
		 * 加载服务器记录
		 */
		private void loadWebData() {
			// The request is tied to this view's lifetime: isCancel reports true once the view is
			// finishing.
			LoadOilCostsRequest pRequest = new LoadOilCostsRequest(mVehicle);
			pRequest.start(new BaseRequestCallback() {

				@Override
				public boolean isCancel() {
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onPostExecute() {
					mRecordListLv.onRefreshComplete();
				}

				@Override
				public void onSucceed(Object result) {
					// A server sync can change which years have records, so the full chain runs
					// again. This resets the selection to the last year, even if the user had
					// picked another one.
					initYear();
					initYearDialog();
					initCurrentTime();
					loadLocalData();
				}

			});

		}

		@Override
		protected void onResume() {
			super.onResume();
			initYear();
			initYearDialog();
			initCurrentTime();
			loadLocalData();
		}

		/**
		 * One listener serves the three header controls and dispatches on view id.
		 */
		private View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.user_oil_cost_history_summary2_previousYear_ib:
					// Index 0 and the empty case (-1) both give the "no earlier records" toast.
					if (currentYearIndex > 0) {
						// Scrolls to the top before swapping in the other year's rows so the new
						// list starts at its first row.
						mRecordListLv.smoothScrollToPosition(0);
						currentYearIndex--;
						currentYear = yearList.get(currentYearIndex);
						initCurrentTime();
						loadLocalData();
					} else {
						PromptUtils.showToast("没有之前的加油记录");
					}
					break;
				case R.id.user_oil_cost_history_summary2_currentDate_tv:
					initYearDialog();
					mYearDialog.show();

					break;
				case R.id.user_oil_cost_history_summary2_nextYear_ib:
					// Moving forward needs a valid index that is not already the last one. For
					// example, with three years, index 2 or -1 shows the toast.
					if (currentYearIndex != -1 && currentYearIndex != yearList.size() - 1) {
						mRecordListLv.smoothScrollToPosition(0);
						currentYearIndex++;
						currentYear = yearList.get(currentYearIndex);
						initCurrentTime();
						loadLocalData();
					} else {
						PromptUtils.showToast("没有之后的加油记录");
					}
					break;
				default:
					break;
				}

			}
		};

		/**
		 * mShowToolItem lives here rather than in a nested adapter, so it is shared by every row's
		 * inner list. At most one record's edit/delete bar is open across all rows.
		 */
		private class UserOilCostHistoryListAdapter extends BaseCommonAdapter<al> {

			private FuelCostRecord mShowToolItem;

			UserOilCostHistoryListAdapter(Context context, List<al> dataList) {
				super(context, dataList);
			}

			@Override
			public BaseCommonAdapter<al>.BaseCommonItemView findView() {
				return new ListItemView();
			}

			/**
			 * One outer row: a header with count, volume and cost totals taken from the `al` item,
			 * over a nested ListView with its own adapter and backing list.
			 */
			private class ListItemView extends BaseCommonAdapter<al>.BaseCommonItemView {

				private TextView mCostSummaryMonthTv;
				private TextView mCostSummaryTotalCountTv;
				private TextView mCostSummaryTotalVolum;
				private TextView mCostSummaryTotalCostTv;
				private ListView mCostSummaryListLv;

				private List<FuelCostRecord> userOilCostHistoryList;
				private UserOilCostHistoryListItemAdapter userOilCostHistoryListItemAdapter;

				private ListItemView() {
					super(R.layout.item_user_oil_cost_history_summary_list);
					initView();
				}

				private void initView() {

					mCostSummaryMonthTv = (TextView) findViewById(R.id.costSummaryList_month_tv);
					mCostSummaryTotalCountTv = (TextView) findViewById(R.id.costSummaryList_totalCount_tv);
					mCostSummaryTotalVolum = (TextView) findViewById(R.id.costSummaryList_totalVolum_tv);
					mCostSummaryTotalCostTv = (TextView) findViewById(R.id.costSummaryList_totalCost_tv);
					mCostSummaryListLv = (ListView) findViewById(R.id.costSummaryList_lv);
					userOilCostHistoryList = new ArrayList<FuelCostRecord>();
					userOilCostHistoryListItemAdapter = new UserOilCostHistoryListItemAdapter(UserOilCostHistoryListAdapter.this.getContext(), userOilCostHistoryList);
					mCostSummaryListLv.setAdapter(userOilCostHistoryListItemAdapter);
				}

				@Override
				public void setData(al item) {
					// Copies `item.e()` into this row's own list, then re-attaches and notifies
					// the nested adapter. A recycled row then shows only the records of the item
					// it is now bound to.
					userOilCostHistoryList.clear();
					userOilCostHistoryList.addAll(item.e());
					mCostSummaryListLv.setAdapter(userOilCostHistoryListItemAdapter);
					userOilCostHistoryListItemAdapter.notifyDataSetChanged();
					mCostSummaryMonthTv.setText(item.d() + "月加油记录");
					mCostSummaryTotalCountTv.setText(String.valueOf(item.a()));
					// Each total is a formatted number followed by a unit appended as a separate
					// 14dp span, for example "3" followed by " 次".
					SpannableString textSpan = new SpannableString(" 次");
					textSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, textSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					mCostSummaryTotalCountTv.append(textSpan);

					mCostSummaryTotalVolum.setText(com.prirevan.gooddriver.i.DecimalFormatUtils.formatUpTo2Decimals((double) item.b()));
					textSpan = new SpannableString(" L");
					textSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, textSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					mCostSummaryTotalVolum.append(textSpan);

					mCostSummaryTotalCostTv.setText(com.prirevan.gooddriver.i.DecimalFormatUtils.formatUpTo2Decimals((double) item.c()));
					textSpan = new SpannableString(" 元");
					textSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, textSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
					mCostSummaryTotalCostTv.append(textSpan);

				}

				/**
				 * Adapter for the records inside one outer row. Its rows reach mShowToolItem and
				 * mVehicle through the enclosing instances.
				 */
				private class UserOilCostHistoryListItemAdapter extends BaseCommonAdapter<FuelCostRecord> {
					UserOilCostHistoryListItemAdapter(Context context, List<FuelCostRecord> dataList) {
						super(context, dataList);
					}

					@Override
					public BaseCommonAdapter<FuelCostRecord>.BaseCommonItemView findView() {
						return new ListHistoryItemView();
					}

					private class ListHistoryItemView extends BaseCommonAdapter<FuelCostRecord>.BaseCommonItemView {
						private TextView mCostSummaryTimeTv;
						private TextView mCostSummaryVolumTv;
						private ImageView mCostSummaryShootRecordIv;
						private TextView mCostSummaryCostTv;

						private ImageView mCostSummaryLocalShootRecordIv;

						private View mCostSummaryModifyLl;
						private View mCostSummaryModifyEdit;
						private View mCostSummaryModifyDelete;

						private FuelCostRecord mHistoryItem;

						/**
						 * One listener handles the edit button, the delete button and the whole
						 * row, told apart by view identity. It always acts on mHistoryItem, the
						 * record currently bound.
						 */
						private View.OnClickListener mClickListener = new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (v == mCostSummaryModifyEdit) {
									edit(mHistoryItem);
								} else if (v == mCostSummaryModifyDelete) {
									showDelete(mHistoryItem);
								} else if (v == getView()) {
									showTool(mHistoryItem);
								}
							}

						};

						ListHistoryItemView() {
							super(R.layout.item_user_oil_cost_history_summary);
							initView();
						}

						/**
						 * Renders one record. The edit/delete bar shows only when this exact
						 * object is mShowToolItem, since the check compares references.
						 */
						private void _setData(FuelCostRecord item) {

							if (item == mShowToolItem) {
								mCostSummaryModifyLl.setVisibility(View.VISIBLE);
							} else {
								mCostSummaryModifyLl.setVisibility(View.GONE);
							}

							mCostSummaryTimeTv.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(item.getRefuelTime(), "MM月dd日"));

							// A serverId of 0 shows only the local-photo icon. Amounts and the
							// shoot icon are INVISIBLE rather than GONE, so they keep their layout
							// space.
							if (item.getServerId() == 0L) {
								mCostSummaryLocalShootRecordIv.setVisibility(View.VISIBLE);
								mCostSummaryCostTv.setVisibility(View.INVISIBLE);
								mCostSummaryVolumTv.setVisibility(View.INVISIBLE);
								mCostSummaryShootRecordIv.setVisibility(View.INVISIBLE);
							} else {
								// For a record that has a serverId, the shoot icon shows only when
								// a photo record is attached. Volume and cost are always shown.
								if (item.getPhotoRecord() == null) {
									mCostSummaryLocalShootRecordIv.setVisibility(View.GONE);
									mCostSummaryCostTv.setVisibility(View.VISIBLE);
									mCostSummaryVolumTv.setVisibility(View.VISIBLE);
									mCostSummaryShootRecordIv.setVisibility(View.INVISIBLE);
								} else {
									mCostSummaryLocalShootRecordIv.setVisibility(View.GONE);
									mCostSummaryCostTv.setVisibility(View.VISIBLE);
									mCostSummaryVolumTv.setVisibility(View.VISIBLE);
									mCostSummaryShootRecordIv.setVisibility(View.VISIBLE);
								}
								mCostSummaryVolumTv.setText("加油量：" + com.prirevan.gooddriver.i.DecimalFormatUtils.formatUpTo2Decimals((double) item.getLitres()) + "升");
								mCostSummaryCostTv.setText(com.prirevan.gooddriver.i.DecimalFormatUtils.formatUpTo2Decimals((double) item.getTotalCost()));
								SpannableString textSpan = new SpannableString("元");
								textSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, textSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
								mCostSummaryCostTv.append(textSpan);
							}
						}

						/**
						 * Deletes on the server first and changes local data only on success.
						 */
						private void delete(final FuelCostRecord item) {
							DeleteOilCostRequest pRequest = new DeleteOilCostRequest(item);
							pRequest.start(new LoadingRequestCallback(UserOilCostHistoryListItemAdapter.this.getContext(), R.string.common_submiting) {
								@Override
								public void onSucceed(Object result) {
									PromptUtils.showToast("已删除加油记录");
									// Removes the record from the first `al` whose list contains
									// it, using List.remove with equals. The outer notify then
									// re-binds rows, and each row re-copies its list through
									// setData.
									for (al oilCostYearSummary : UserOilCostHistoryListAdapter.this.getDataList()) {
										if (oilCostYearSummary.e() != null && oilCostYearSummary.e().remove(item)) {
											break;
										}
									}
									UserOilCostHistoryListAdapter.this.notifyDataSetChanged();
									UserOilCostHistoryListItemAdapter.this.notifyDataSetChanged();
								}
							});
						}

						/**
						 * Closes any open bar and redraws this row before leaving the screen.
						 */
						private void edit(FuelCostRecord item) {
							mShowToolItem = null;
							_setData(item);
							// A record with serverId 0 opens the detail screen with its photo
							// record. Any other record opens the edit screen with the record
							// itself as the extra.
							if (item.getServerId() == 0L) {
								Intent intent = VehicleLookupUtils.createVehicleIntent(UserOilCostHistoryListItemAdapter.this.getContext(), mVehicle.getUV_ID(), UserOilCostHistoryDetail2Activity.class);
								intent.putExtra(RefuelPhotoRecord.class.getName(), item.getPhotoRecord());
								com.prirevan.gooddriver.h.ScreenLauncher.start(UserOilCostHistoryListItemAdapter.this.getContext(), intent);
							} else {
								Intent intent = new Intent(UserOilCostHistoryListItemAdapter.this.getContext(), UserOilCostHistoryEditActivity.class);
								intent.putExtra(FuelCostRecord.class.getName(), item);
								com.prirevan.gooddriver.h.ScreenLauncher.start(UserOilCostHistoryListItemAdapter.this.getContext(), intent);
							}

						}

						private void initView() {

							mCostSummaryTimeTv = (TextView) findViewById(R.id.costSummary_time_tv);
							mCostSummaryVolumTv = (TextView) findViewById(R.id.costSummary_volum_tv);
							mCostSummaryShootRecordIv = (ImageView) findViewById(R.id.costSummary_shootRecord_iv);
							mCostSummaryCostTv = (TextView) findViewById(R.id.costSummary_cost_tv);

							mCostSummaryLocalShootRecordIv = (ImageView) findViewById(R.id.costSummary_LocalShootRecord_iv);

							mCostSummaryModifyLl = findViewById(R.id.costSummary_modify_ll);
							mCostSummaryModifyEdit = findViewById(R.id.costSummary_modifyEdit_tv);
							mCostSummaryModifyDelete = findViewById(R.id.costSummary_modifyDelete_tv);

							mCostSummaryModifyEdit.setOnClickListener(mClickListener);
							mCostSummaryModifyDelete.setOnClickListener(mClickListener);
							getView().setOnClickListener(mClickListener);
						}

						/**
						 * Only button index 1 from the OK/cancel dialog leads to delete. Any other
						 * value does nothing.
						 */
						private void showDelete(final FuelCostRecord item) {
							PromptUtils.showOkCancelDialog(UserOilCostHistoryListItemAdapter.this.getContext(), "提示", "确认删除此次加油记录吗？", new PromptUtils.TwoButtonCallback() {

								@Override
								public void onCallback(int which) {
									switch (which) {
									case 1:
										delete(item);
										break;
									default:
										break;
									}
								}
							});
						}

						/**
						 * Tapping the record whose bar is open closes it and redraws only this
						 * row.
						 */
						private void showTool(FuelCostRecord item) {
							if (item == mShowToolItem) {
								mShowToolItem = null;

								_setData(item);
							} else {
								boolean isCurrentItem = false;

								// Searches all loaded records by reference for the previously open
								// record. If it is still loaded, it may sit in another outer row,
								// so the outer adapter must refresh to close its bar. Otherwise
								// refreshing this nested list is enough.
								if (mShowToolItem != null) {
									for (al oilCostYearSummary : UserOilCostHistoryListAdapter.this.getDataList()) {
										if (oilCostYearSummary.e() != null) {
											for (FuelCostRecord oilCostRecord : oilCostYearSummary.e()) {
												if (oilCostRecord == mShowToolItem) {
													isCurrentItem = true;
													break;
												}
											}
										}
									}
								} else {
									isCurrentItem = false;
								}

								// Set before notifying so the redrawn rows see the new selection
								// in _setData.
								mShowToolItem = item;

								if (isCurrentItem) {
									UserOilCostHistoryListAdapter.this.notifyDataSetChanged();
								} else {
									UserOilCostHistoryListItemAdapter.this.notifyDataSetChanged();
								}
							}
						}

						@Override
						public void setData(FuelCostRecord item) {
							mHistoryItem = item;
							_setData(item);
						}
					}
				}
			}
		}

	}
}
