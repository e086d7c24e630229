/*
 * Shows one diagnosis report as a scrolling screen: a result summary with the trouble-code count
 * and record time, a list of the codes, and an optional deep-check card. newInstance packs the
 * report into the arguments, and onCreateFragmentView builds a FragmentView whose constructor sets
 * up the header bar, binds the views, then calls setData. setData flattens the report's code
 * groups into the key/value list shared with the list adapter. It then starts
 * CheckArticleExistTask to flag codes and a ResultTask to decide the deep-check card. Scrolling
 * fades the header background in and swaps the colours of the header's icon and text.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.model.local.KeyValuePair;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.CheckArticleExistTask;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareInfoFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.TroubleCodeSearchFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.VehicleTroubleCodeClearFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.VehicleTroubleCodeIgnoreFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomScrollView;
import com.prirevan.gooddriver.ui.custom.OnScrollChangedListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleCheckReportSimpleFragment extends BaseVehicleCheckReportFragment
{
	/**
	 * Stores the report as a JSON string in the arguments, keyed by the DiagnosisRecord class
	 * name.
	 */
	public static Fragment newInstance(DiagnosisRecord report)
	{
		Fragment fragment = new VehicleCheckReportSimpleFragment();

		Bundle bundle = new Bundle();
		bundle.putString(DiagnosisRecord.class.getName(), report.toJson());
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Holds the whole screen state: the current report, the flattened code list with its adapter,
	 * the vehicle brand used for dictionary lookups, and the header-colour mode. updateReport
	 * reruns setData so the same views can show another report.
	 */
	private class FragmentView extends BaseVehicleCheckReportFragment.CheckReportFragmentView implements View.OnClickListener
	{
		/**
		 * Each list entry has the trouble code as key and its group's system name as value; flag 1
		 * on an entry means it should show the maintain marker.
		 */
		private class TroubleCodeListAdapter extends BaseCommonAdapter<KeyValuePair<String, String>>
		{

			TroubleCodeListAdapter(Context context, List<KeyValuePair<String, String>> mList)
			{
				super(context, mList);
			}

			@Override
			public BaseCommonItemView findView()
			{
				return new ListItemView();
			}

			private class ListItemView extends BaseCommonItemView implements View.OnClickListener
			{
				private TextView mSystemTextView;
				private View mMaintainView;
				private TextView mCodeTextView;
				private TextView mDetailTextView;

				/**
				 * One callback per row view. It is registered when a code's dictionary data is not
				 * yet loaded, and it refreshes the whole adapter so the row rebinds and picks up
				 * the explanation.
				 */
				private Callback<List<DictionaryData>> callback;

				ListItemView()
				{
					super(R.layout.fragment_vehicle_check_report_simple_list_item);

					initView();
				}

				private void initView()
				{
					mSystemTextView = (TextView) findViewById(R.id.fragment_vehicle_check_report_simple_list_item_system_tv);
					mCodeTextView = (TextView) findViewById(R.id.fragment_vehicle_check_report_simple_list_item_code_tv);
					mDetailTextView = (TextView) findViewById(R.id.fragment_vehicle_check_report_simple_list_item_detail_tv);

					mMaintainView = findViewById(R.id.fragment_vehicle_check_report_simple_list_item_maintain_v);
					// Hidden until setData finds flag 1 on the bound entry.
					mMaintainView.setVisibility(View.GONE);

					ImageView arrowImageView = (ImageView) findViewById(R.id.fragment_vehicle_check_report_simple_list_item_arrow_iv);
					arrowImageView.setImageResource(R.drawable.common_click_right_small);
					findViewById(R.id.fragment_vehicle_check_report_simple_list_item_line_v).setVisibility(View.GONE);

					mSystemTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
					mCodeTextView.setTextColor(getResources().getColor(R.color.app_color_red));
					mDetailTextView.setTextColor(getResources().getColor(R.color.common_custom_black));

					// The whole row is clickable and opens the detail screen for the bound code.
					getView().setOnClickListener(this);
					callback = new Callback<List<DictionaryData>>()
					{
						@Override
						public void callback(List<DictionaryData> result)
						{
							notifyDataSetChanged();
						}
					};
				}

				@Override
				public void onClick(View view)
				{
					KeyValuePair<String, String> data = getData();
					// Uses the outer fragment's current report for the vehicle id, so the click
					// follows whatever report setData last applied.
					VehicleCheckReportCodeFragment.start(TroubleCodeListAdapter.this.getContext(), mReport.getUV_ID(), data.getKey());
				}

				/**
				 * A null value means the group had no system name, and the system label is hidden
				 * rather than left empty.
				 */
				@Override
				public void setData(KeyValuePair<String, String> data, int position)
				{
					if (data.getValue() != null)
					{
						mSystemTextView.setVisibility(View.VISIBLE);
						mSystemTextView.setText(data.getValue());
					}
					else
						mSystemTextView.setVisibility(View.GONE);

					mCodeTextView.setText(data.getKey());
					// Lookup is per code and brand, so mBrand must already be set by setData
					// before the adapter rebinds.
					List<DictionaryData> dictionaryDatas = DictionaryData.load(data.getKey(), mBrand);

					// Three cases: null means not loaded yet, so register for a refresh and hide
					// the detail; non-empty shows the first entry's explanation; empty hides the
					// detail.
					if (dictionaryDatas == null)
					{
						DictionaryData.register(data.getKey(), mBrand, callback);
						mDetailTextView.setVisibility(View.GONE);
					}
					else if (!dictionaryDatas.isEmpty())
					{
						mDetailTextView.setVisibility(View.VISIBLE);
						mDetailTextView.setText(dictionaryDatas.get(0).getExplain());
					}
					else
						mDetailTextView.setVisibility(View.GONE);

					mMaintainView.setVisibility(data.containFlags(1) ? View.VISIBLE : View.GONE);
				}
			}
		}

		/**
		 * Set on every setData. Click handlers read its vehicle id, so it must not be null once
		 * the views are live.
		 */
		private DiagnosisRecord mReport;
		private List<KeyValuePair<String, String>> mTroubleCodeList = null;
		private TroubleCodeListAdapter mTroubleCodeListAdapter = null;

		private ListView mListView;
		private ImageView mResultImageView;
		private TextView mResultTextView;

		private View mDetectView = null;
		private View mIgnoreView = null;
		private View mSearchView = null;

		private View mDeepView;
		private TextView mDeepResultTextView;
		private TextView mDeepTimeTextView;

		private CustomScrollView mScrollView;
		private View mHeadView;

		/**
		 * Order matters. initHead sets mHeadView, which the scroll listener and
		 * setHeadBackgroundAlpha use. initView creates the adapter and list that setData fills.
		 */
		FragmentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(layoutInflater, container, savedInstanceState, R.layout.fragment_vehicle_check_report_simple_head);

			DiagnosisRecord report = getReport();

			initHead();
			initView();
			setData(report);
		}

		private void initHead()
		{
			getHeadActivity().setTopView("", "清除", true);

			mHeadView = getHeadActivity().getHeadView();
			// Starts fully transparent. Since isSmallAlpha starts false, this first call also
			// switches the header to white icon and text.
			setHeadBackgroundAlpha(0);

			// The right header text opens the clear-codes screen for the current report's vehicle.
			getHeadActivity().getRightTextView().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					VehicleTroubleCodeClearFragment.start(getContext(), mReport.getUV_ID());
				}
			});
		}

		private void initView()
		{
			mScrollView = (CustomScrollView) findViewById(R.id.fragment_vehicle_check_report_simple_sv);
			mScrollView.setOnScrollChangedListener(new OnScrollChangedListener()
			{
				@Override
				public void onScrollChanged(View view, int x, int y, int oldx, int oldy)
				{
					int headBackgroundHeight = mHeadView.getHeight();
					// Alpha reaches 1 after scrolling 2.5 header heights. With a 100 px header, y
					// = 75 gives 0.3 and y = 175 gives 0.7. The check for a zero height avoids
					// dividing by zero before layout.
					if (headBackgroundHeight > 0) setHeadBackgroundAlpha(y / (headBackgroundHeight * 2.5f));
				}

				@Override
				public void onOverScrolled(View view, int x, int y, boolean clampedX, boolean clampedY)
				{

				}
			});

			mResultImageView = (ImageView) findViewById(R.id.fragment_vehicle_check_report_simple_result_iv);
			mResultTextView = (TextView) findViewById(R.id.fragment_vehicle_check_report_simple_result_tv);

			mListView = (ListView) findViewById(R.id.fragment_vehicle_check_report_simple_listview);
			mTroubleCodeList = new ArrayList<>();
			mTroubleCodeListAdapter = new TroubleCodeListAdapter(getContext(), mTroubleCodeList);
			mListView.setAdapter(mTroubleCodeListAdapter);

			mDetectView = findViewById(R.id.fragment_vehicle_check_report_simple_detect_iv);
			mDetectView.setOnClickListener(this);

			mIgnoreView = findViewById(R.id.fragment_vehicle_check_report_simple_ignore_tv);
			mIgnoreView.setOnClickListener(this);

			mSearchView = findViewById(R.id.fragment_vehicle_check_report_simple_search_tv);
			mSearchView.setOnClickListener(this);

			mDeepView = findViewById(R.id.fragment_vehicle_check_report_simple_deep_v);
			mDeepView.setOnClickListener(this);
			mDeepView.setVisibility(View.GONE);
			mDeepResultTextView = (TextView) findViewById(R.id.fragment_vehicle_check_report_simple_deep_result_tv);
			mDeepTimeTextView = (TextView) findViewById(R.id.fragment_vehicle_check_report_simple_deep_time_tv);
		}

		/**
		 * Decides in doInBackground which deep-check state applies and fetches the last deep
		 * report only when deep check is supported, then renders the card in onPostExecute.
		 */
		private void loadDeepReport(final int UV_ID)
		{
			new ResultTask<DiagnosisRecord>()
			{
				// Written in doInBackground and read in onPostExecute. 0 hides the card, 1 offers
				// a deep check (unselected), 2 means supported (selected).
				private int deepCheckSupportState = 0;

				private void setDeepCheck(int supportDeepCheck, DiagnosisRecord deepCheckReport)
				{
					// The tag carries the deep report, or null, to onClick, which opens the report
					// when one is present.
					mDeepView.setTag(deepCheckReport);
					switch (supportDeepCheck)
					{
						case 1:
							mDeepView.setVisibility(View.VISIBLE);
							mDeepView.setSelected(false);
							mDeepResultTextView.setText("试一试深度检测");
							mDeepTimeTextView.setText("媲美4S店200元一次的检测项目");
							break;
						case 2:
							mDeepView.setVisibility(View.VISIBLE);
							mDeepView.setSelected(true);
							if (deepCheckReport != null)
							{
								int dtCs = deepCheckReport.countDtcs();
								if (dtCs > 0)
								{
									SpannableString spannableString = new SpannableString("深度检测发现 " + dtCs + " 个故障码");
									// The prefix, six characters plus a space, ends at index 7,
									// and the suffix (space plus four characters) is 5 long, so
									// the span covers just the number. For 12 codes the length is
									// 14 and the span runs from 7 to 9, covering "12".
									int rightIndex = spannableString.length() - 5;
									spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color_red)), 7, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									spannableString.setSpan(new AbsoluteSizeSpan(20, true), 7, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

									mDeepResultTextView.setText(spannableString);
								}
								else
									mDeepResultTextView.setText("深度检测未发现故障码");
								mDeepView.setVisibility(View.VISIBLE);

								mDeepTimeTextView.setText("检测时间：" + DateUtils.formatDate(deepCheckReport.getRecordTime(), "yyyy-MM-dd HH:mm"));
							}
							else
							{
								mDeepResultTextView.setText("试一试深度检测");
								mDeepTimeTextView.setText("媲美4S店200元一次的检测项目");
							}
							break;
						default:
							mDeepView.setVisibility(View.GONE);
							break;
					}
				}

				@Override
				protected DiagnosisRecord doInBackground()
				{
					USER_VEHICLE userVehicle = VehicleController.getVehicleById(UV_ID);
					if (VehicleDataHelper.isRecordEnabled(userVehicle))
					{
						if (VehicleDataHelper.isTypeOneSupported(userVehicle))
						{
							deepCheckSupportState = 2;

							return CheckReportAgent.getLastDeepReport(UV_ID);
						}
						// Recording is enabled but the type check failed, so the card only offers
						// the deep check.
						deepCheckSupportState = 1;
					}
					return null;
				}

				@Override
				protected void onPostExecute(DiagnosisRecord deepCheckReport)
				{
					setDeepCheck(deepCheckSupportState, deepCheckReport);
				}
			}.execute();
		}

		/**
		 * Vehicle database name used as the brand key for dictionary lookups; it is null when the
		 * vehicle is not found.
		 */
		private String mBrand = null;

		private void setBrand(String brand)
		{
			mBrand = brand;
		}

		private void setData(DiagnosisRecord report)
		{
			mReport = report;

			// Sorts before flattening, so the list follows the sorted group order.
			DiagnosisRecord.TroubleCodeGroup.sortGroups(report.getDtcGroups());
			USER_VEHICLE userVehicle = VehicleController.getVehicleById(report.getUV_ID());
			setBrand(userVehicle == null ? null : userVehicle.getDB_NAME());

			getHeadActivity().getCenterTextView().setText(report.getReportName());

			// Clears and refills in place, because the adapter holds this same list instance.
			mTroubleCodeList.clear();
			if (report.getDtcGroups() != null)
			{
				List<KeyValuePair<String, String>> list = new ArrayList<>();
				for (DiagnosisRecord.TroubleCodeGroup troubleCodeGroup : report.getDtcGroups())
				{
					// Groups with a null code list add nothing. A group with several codes adds
					// one entry per code, all with the same system name.
					if (troubleCodeGroup.getCodes() == null) continue;
					for (String troubleCode : troubleCodeGroup.getCodes())
					{
						KeyValuePair<String, String> keyValuePair = new KeyValuePair<>();
						keyValuePair.setKey(troubleCode);
						keyValuePair.setValue(troubleCodeGroup.getSystemName());

						list.add(keyValuePair);
					}
				}
				mTroubleCodeList.addAll(list);
			}
			mTroubleCodeListAdapter.notifyDataSetChanged();

			// 扫描结果
			if (!mTroubleCodeList.isEmpty())
			{
				mResultImageView.setImageResource(R.drawable.vehicle_check_report_result_error_icon);
				mResultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_check_report_fail_red_icon, 0, 0, 0);

				String troubleText = "发现 " + mTroubleCodeList.size() + " 个故障码\n" + DateUtils.formatDate(report.getRecordTime(), "yyyy-MM-dd HH:mm");

				// "发现 " is 3 characters and " 个" is 2, so indexOf minus 2 is the end of the
				// number. For 3 codes, 故障码 starts at 6, so rightIndex is 4 and the red large span
				// is 3 to 4.
				int rightIndex = troubleText.indexOf("故障码") - 2;
				SpannableString spannableString = new SpannableString(troubleText);
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color_red)), 3, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new AbsoluteSizeSpan(40, true), 3, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);

				// Skips " 个" (2), 故障码 (3) and the newline (1) to reach the start of the date. In
				// the 3-code example that is index 10.
				spannableString.setSpan(sizeSpan, rightIndex + 2 + 3 + 1, troubleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color_text_normal)), rightIndex + 2 + 3 + 1, troubleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mResultTextView.setText(spannableString);

				mListView.setVisibility(View.VISIBLE);
				List<String> troubleCodeList = new ArrayList<>();
				for (KeyValuePair<String, String> troubleCode : mTroubleCodeList)
					troubleCodeList.add(troubleCode.getKey());
				// Sends every listed code. Entries named in the returned list get flag 1, and the
				// adapter refresh then shows their maintain markers.
				CheckArticleExistTask task = new CheckArticleExistTask(report.getUserId(), report.getUV_ID(), troubleCodeList);
				task.start(new NoOpTaskListener()
				{
					@Override
					public void onSucceed(Object result)
					{
						// A null result leaves all flags unchanged. The cast assumes the task
						// returns a list of code strings.
						if (result != null)
						{
							List<String> errorList = (List<String>) result;

							for (KeyValuePair<String, String> troubleCode : mTroubleCodeList)
							{
								if (errorList.contains(troubleCode.getKey())) troubleCode.addFlags(1);
							}
							mTroubleCodeListAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public boolean isCancel()
					{
						// Lets the task drop its result once the screen is finishing.
						return isFinishing();
					}
				});
			}
			else
			{
				mResultImageView.setImageResource(R.drawable.vehicle_check_report_result_sucess_icon);
				mResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.vehicle_check_report_result_sucess_green_icon, 0, 0);

				String noTroubleText = "没有发现故障码\n" + DateUtils.formatDate(report.getRecordTime(), "yyyy-MM-dd HH:mm");

				// 故障码 starts at 4, so leftIndex is 7: the newline. The small grey span covers the
				// newline and the date.
				int leftIndex = noTroubleText.indexOf("故障码") + 3;
				SpannableString spannableString = new SpannableString(noTroubleText);
				spannableString.setSpan(new AbsoluteSizeSpan(16, true), leftIndex, noTroubleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color_text_normal)), leftIndex, noTroubleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mResultTextView.setText(spannableString);

				mListView.setVisibility(View.GONE);
			}
			// Runs for every report, whether or not it has trouble codes.
			loadDeepReport(report.getUV_ID());
		}

		/**
		 * True while the header uses white-on-transparent styling. It starts false so the first
		 * call to setHeadBackgroundAlpha applies white.
		 */
		private boolean isSmallAlpha = false;

		@TargetApi(11)
		private void setHeadBackgroundAlpha(float alpha)
		{
			if (alpha < 0)
				alpha = 0;
			else if (alpha > 1) alpha = 1;
			// The value is clamped to 0 to 1 so the argb alpha stays within 0 to 255 over a fixed
			// light grey.
			mHeadView.setBackgroundColor(Color.argb((int) (255 * (alpha)), 245, 246, 248));

			// Hysteresis: the mode flips to white only at or below 0.3 and to dark only at or
			// above 0.7. Between the two the last mode stays, so small scrolls near one threshold
			// do not flicker.
			boolean changed = false;
			if (alpha <= 0.3f)
			{
				if (!isSmallAlpha)
				{
					isSmallAlpha = true;
					changed = true;
				}
			}
			else if (alpha >= 0.7f) if (isSmallAlpha)
			{
				isSmallAlpha = false;
				changed = true;
			}

			// Icons and colours are reset only on a mode flip, not on every scroll event.
			if (changed)
			{
				ImageButton leftImageButton = getHeadActivity().getLeftImageButton();
				TextView centerTextView = getHeadActivity().getCenterTextView();
				TextView rightTextView = getHeadActivity().getRightTextView();

				if (alpha <= 0.3f)
				{
					leftImageButton.setImageResource(R.drawable.common_click_left_white);
					rightTextView.setTextColor(getResources().getColor(R.color.common_custom_white));
					centerTextView.setTextColor(getResources().getColor(R.color.common_custom_white));
				}
				else if (alpha >= 0.7f)
				{
					leftImageButton.setImageResource(R.drawable.common_click_left_blue);
					centerTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
					rightTextView.setTextColor(getResources().getColor(R.color.common_custom_blue));
				}
			}
		}

		@Override
		public void onClick(View view)
		{
			if (view == mIgnoreView)
				VehicleTroubleCodeIgnoreFragment.start(getContext(), mReport.getUV_ID());
			else if (view == mSearchView)
				TroubleCodeSearchFragment.start(getContext());
			else if (view == mDetectView)
				VehicleDetectingFragment.start(getContext(), mReport.getUV_ID());
			else if (view == mDeepView)
			{
				// A stored deep report, set in state 2, wins. Without one, selected (state 2)
				// opens the check guide and unselected (state 1) opens firmware info for feature
				// 1, if such a feature exists.
				DiagnosisRecord report = (DiagnosisRecord) mDeepView.getTag();
				if (report != null)
					VehicleCheckReportActivity.toReport(getContext(), report);
				else
				{
					USER_VEHICLE uservehicle = VehicleController.getVehicleById(mReport.getUV_ID());
					if (view.isSelected())
						VehicleCheckGuideFragment.jump(getContext(), mReport.getUV_ID());
					else
					{
						FirmwareFeature firmwareFeature = FirmwareFeature.findFeature(uservehicle, 1);
						if (firmwareFeature != null) FirmwareInfoFragment.start(getContext(), mReport.getUV_ID(), firmwareFeature, -1, "车况");
					}
				}
			}
		}

		@Override
		public void updateReport(DiagnosisRecord report)
		{
			setData(report);
		}
	}

	/**
	 * Each created view is a new FragmentView, which reads the report and fills itself in its
	 * constructor.
	 */
	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(layoutInflater, container, savedInstanceState);
	}
}
