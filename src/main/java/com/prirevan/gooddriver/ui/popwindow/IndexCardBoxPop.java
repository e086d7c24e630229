/*
 * Shows a drop-down grid of menu items for one vehicle, plus a mute checkbox. setData picks the
 * report or the control item set from the rearview flag and carries state over from the items
 * already shown. It then starts per-type background checks that set a sub-type on single items,
 * and swaps the new items into the list the adapter reads. The adapter's item view maps each type
 * to an icon and a label, shows a date for type 3 and shows a marker when a checked type's
 * sub-type is -1. Tapping an item forwards it to the registered listener and then closes the
 * popup.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.a.ViolationQueryPrefs;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.i.DateTimeUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.setting.vehicle.SilentVehicleSetting;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndexCardBoxPop extends BasePopwindow
{
	private GridView mGridView;
	private ToolGridAdapter mGridAdapter;
	/**
	 * Shared with the adapter: setData clears and refills this same instance instead of replacing
	 * it, so the adapter always reads the current items.
	 */
	private List<MenuItem> mList;

	private CheckBox mVoiceSilenceCheckBox;

	/**
	 * Read by setData to choose the item set and to decide whether to refresh the checkbox, so
	 * setRearview has to run before setData to take effect.
	 */
	private boolean isRearview;

	private MenuItem.OnItemClickListener mListener;

	private USER_VEHICLE mVehicle;

	public IndexCardBoxPop(Context context)
	{
		super(context);
		mGridView = null;
		mGridAdapter = null;
		mList = null;

		mVoiceSilenceCheckBox = null;

		isRearview = false;
		mListener = null;

		initView(context);
	}

	private void initView(Context context)
	{
		View view = View.inflate(context, R.layout.popwindow_index_card_box, null);

		mGridView = (GridView) view.findViewById(R.id.popwindow_index_card_box_gv);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
			{
				// The position indexes mList directly, which matches the grid because the adapter
				// holds the same list.
				if (mListener != null)
					mListener.onItemClick(mList.get(position));
				dismiss();
			}
		});
		mList = new ArrayList<>();
		mGridAdapter = new ToolGridAdapter(context, mList);
		mGridView.setAdapter(mGridAdapter);

		mVoiceSilenceCheckBox = (CheckBox) view.findViewById(R.id.popwindow_index_card_box_voice_silence_cb);
		// On each click, the checkbox's new checked state is uploaded for the vehicle stored by
		// the most recent setData call.
		mVoiceSilenceCheckBox.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SilentVehicleSetting silentVehicleSetting = new SilentVehicleSetting();
				silentVehicleSetting.setSilent(mVoiceSilenceCheckBox.isChecked());
				silentVehicleSetting.uploadVehicle(getContext(), mVehicle);
			}
		});

		setContentView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setData(final USER_VEHICLE vehicle)
	{
		mVehicle = vehicle;

		List<MenuItem> list;
		if (!isRearview)
		{
			list = MenuItem.buildReportItems(vehicle);
		} else
		{
			list = MenuItem.buildControlItems(vehicle);
		}

		// Each new item copies from the first old item of the same type; the break stops at that
		// first match, so any later old item with the same type is ignored.
		for (final MenuItem tool : list)
		{
			for (MenuItem instools : mList)
			{// 沿用旧列表中同类型项的状态
				if (instools.getType() == tool.getType())
				{
					tool.copyFrom(instools);
					break;
				}
			}

			switch (tool.getType())
			{
				case 3:
					// A stored time of 0 or less clears the data, and the grid item then hides its
					// time line; otherwise the formatted date is printed with a suffix.
					long eTime = ViolationQueryPrefs.getViolationUpdateTime(mGridView.getContext(), LoginUserUtils.getUserId());
					if (eTime > 0)
						tool.setData(DateTimeUtils.format(new Date(eTime), "MM月dd日"));
					else
						tool.setData(null);
					break;
				case 25:// 升窗
					// Each check captures this item object, which is later added to mList, so when
					// the result arrives an adapter refresh shows the new sub-type; the refresh is
					// skipped when the value did not change.
					new com.prirevan.gooddriver.g.a.IntResultTask()
					{
						@Override
						protected int doInBackground()
						{
							return !com.prirevan.gooddriver.a.VehicleFlagPrefs.create(IndexCardBoxPop.this.getContext()).isFlagSet(vehicle.getUV_ID(), 8) ? -1 : -2;
						}

						@Override
						protected void onPostExecute(int result)
						{
							if (tool.getSubType() != result)
							{
								tool.setSubType(result);
								mGridAdapter.notifyDataSetChanged();
							}
						};
					}.execute();
					break;
				case 6:// 电子眼
					new com.prirevan.gooddriver.g.a.IntResultTask()
					{
						@Override
						protected int doInBackground()
						{
							return UpdatePackage.shouldUpdate(IndexCardBoxPop.this.getContext()) ? -1 : -2;
						}

						@Override
						protected void onPostExecute(int result)
						{
							if (tool.getSubType() != result)
							{
								tool.setSubType(result);
								mGridAdapter.notifyDataSetChanged();
							}
						};
					}.execute();
					break;
				case 11:// 设置
					new com.prirevan.gooddriver.g.a.IntResultTask()
					{
						@Override
						protected int doInBackground()
						{
							// Either update check returning true gives -1, so the marker appears
							// when either one reports an update.
							return UpdatePackage.shouldUpdate(IndexCardBoxPop.this.getContext()) || AppVersion.isUpdateAvailable(IndexCardBoxPop.this.getContext()) ? -1 : -2;
						}

						@Override
						protected void onPostExecute(int result)
						{
							if (tool.getSubType() != result)
							{
								tool.setSubType(result);
								mGridAdapter.notifyDataSetChanged();
							}
						};
					}.execute();
					break;

				default:
					break;
			}
		}

		// The contents are replaced only after the loop, so the old items stay available to
		// copyFrom above.
		mList.clear();
		mList.addAll(list);
		mGridAdapter.notifyDataSetChanged();

		// In rearview mode the checkbox row is hidden, so its checked state is refreshed only
		// outside that mode.
		if (!isRearview)
			mVoiceSilenceCheckBox.setChecked(SilentVehicleSetting.isMuteForVehicle(getContext(), vehicle));
	}

	public void setOnItemClickListener(MenuItem.OnItemClickListener listener)
	{
		mListener = listener;
	}

	public void setRearview(boolean rearview)
	{
		isRearview = rearview;
		((View) mVoiceSilenceCheckBox.getParent().getParent()).setVisibility(isRearview ? View.GONE : View.VISIBLE);
	}

	public void show(View anchor)
	{
		com.prirevan.gooddriver.b.StatUtils.trackEvent(new com.prirevan.gooddriver.stat.b.a.MenuButtonOpenStat());
		// The open event is tracked first; the negative y offset of 30 dp moves the popup up over
		// the lower part of the anchor.
		super.showAsDropDown(anchor, 0, -com.prirevan.gooddriver.i.DensityUtils.dpToPx(anchor.getContext(), 30F));
	}

	private class ToolGridAdapter extends BaseCommonAdapter<MenuItem>
	{

		public ToolGridAdapter(Context context, List<MenuItem> list)
		{
			super(context, list);
		}

		@Override
		public BaseCommonAdapter<MenuItem>.BaseCommonItemView findView()
		{
			return new GridItemView();
		}

		private class GridItemView extends BaseCommonItemView
		{
			private ImageView mTypeImageView;
			private TextView mTypeTextView;
			private TextView mTimeTextView;
			private View mNewView;

			public GridItemView()
			{
				super(R.layout.item_index_tool_box);

				mTypeImageView = null;
				mTypeTextView = null;
				mTimeTextView = null;
				mNewView = null;

				mTypeImageView = (ImageView) findViewById(R.id.item_index_tool_box_iv);
				mTypeTextView = (TextView) findViewById(R.id.item_index_tool_box_type_tv);
				mTimeTextView = (TextView) findViewById(R.id.item_index_tool_box_time_tv);
				mNewView = findViewById(R.id.item_index_tool_box_new_iv);
			}

			@Override
			public void setData(MenuItem tool)
			{
				// Every type the MenuItem builders produce has to be listed here, because an
				// unlisted type throws IllegalArgumentException while the grid binds it.
				switch (tool.getType())
				{
					case 2:
						mTypeImageView.setImageResource(R.drawable.index_type_oil);
						mTypeTextView.setText("加油管理");
						break;
					case 4:
						mTypeImageView.setImageResource(R.drawable.index_type_navi);
						mTypeTextView.setText("导航");
						break;
					case 24:
						mTypeImageView.setImageResource(R.drawable.index_type_rearview_usage);
						mTypeTextView.setText("流量查询");
						break;
					case 21:
						mTypeImageView.setImageResource(R.drawable.index_type_rearview_navi);
						mTypeTextView.setText("预设导航");
						break;
					case 3:
						mTypeImageView.setImageResource(R.drawable.index_type_violation);
						mTypeTextView.setText("违章查询");
						break;
					case 25:// 升窗
						mTypeImageView.setImageResource(R.drawable.index_type_window_control);
						mTypeTextView.setText("智能升窗");
						break;
					case 6:// 电子眼
						mTypeImageView.setImageResource(R.drawable.index_type_camera);
						mTypeTextView.setText("电子眼");
						break;
					case 12:
						mTypeImageView.setImageResource(R.drawable.index_type_sync);
						mTypeTextView.setText("行程同步");
						break;
					case 13:
						mTypeImageView.setImageResource(R.drawable.index_type_perform);
						mTypeTextView.setText("性能测试");
						break;
					case 11:// 设置
						mTypeImageView.setImageResource(R.drawable.index_type_setting);
						mTypeTextView.setText("设置");
						break;
					default:
						throw new IllegalArgumentException("type=" + tool.getType());
				}

				// INVISIBLE rather than GONE keeps the time line's space, so grid cells lay out
				// the same with or without a date.
				switch (tool.getType())
				{
					case 3:
						if (tool.getData() != null)
						{
							mTimeTextView.setVisibility(View.VISIBLE);
							mTimeTextView.setText(tool.getData() + " 更新");
						} else
						{
							mTimeTextView.setVisibility(View.INVISIBLE);
						}
						break;
					default:
						mTimeTextView.setVisibility(View.INVISIBLE);
						break;
				}

				// Types 6, 11 and 25 show the "new" marker when getSubType() is -1, matching the background
				// checks in setData.
				switch (tool.getType())
				{
					case 6:
						if (tool.getSubType() == -1)
							mNewView.setVisibility(View.VISIBLE);
						else
							mNewView.setVisibility(View.GONE);
						break;
					case 11:
						if (tool.getSubType() == -1)
							mNewView.setVisibility(View.VISIBLE);
						else
							mNewView.setVisibility(View.GONE);
						break;
					case 25:
						if (tool.getSubType() == -1)
							mNewView.setVisibility(View.VISIBLE);
						else
							mNewView.setVisibility(View.GONE);
						break;
					default:
						mNewView.setVisibility(View.GONE);
						break;
				}
			}
		}
	}
}
