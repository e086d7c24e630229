/*
 * Shows a user's maintenance records as rows, each giving the service mileage and the date it was
 * done. getView reuses a recycled row's holder from the view tag or inflates a new one, then
 * setData fills the two text views from the USER_MAINTAIN item at that position.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;

import java.util.List;

public class MaintenanceEffeceDateRecordListAdapter extends BaseListAdapter
{
	private List<USER_MAINTAIN> mM_USER_MAINTAINs = null;

	public MaintenanceEffeceDateRecordListAdapter(Context mContext, List<USER_MAINTAIN> users)
	{
		super(mContext);
		mM_USER_MAINTAINs = users;
	}

	private ListItemView findView()
	{
		// 查找控件
		return new ListItemView();
	}

	@SuppressLint("SetTextI18n")
	private void setData(ListItemView view, USER_MAINTAIN value)
	{
		// The mileage is joined to a fixed suffix, so a value of 5000 displays as "5000公里保养".
		view.mMileageTextView.setText(value.getUM_MILE() + "公里保养");
		// Only the calendar date is shown, as year-month-day with no time of day.
		view.mTimeTextView.setText(DateUtils.formatDate(value.getUM_MAINTAIN_TIME(), "yyyy-MM-dd"));
	}

	@Override
	public int getCount()
	{
		return mM_USER_MAINTAINs.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return mM_USER_MAINTAINs.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2)
	{
		// A new row gets its holder attached as the tag; a recycled row's tag is cast back and its
		// texts are overwritten by setData.
		ListItemView listItemView = null;// 项目控件类
		if (arg1 == null)
		{
			listItemView = findView();// 查找控件
			listItemView.mView.setTag(listItemView);
		} else
		{
			listItemView = (ListItemView) arg1.getTag();
		}
		setData(listItemView, mM_USER_MAINTAINs.get(arg0));// 设置数据
		return listItemView.mView;
	}

	private class ListItemView
	{
		View mView = null;
		TextView mMileageTextView = null;
		TextView mTimeTextView = null;

		ListItemView()
		{
			initView();
		}

		@SuppressLint("InflateParams")
		private void initView()
		{
			mView = getLayoutInflater().inflate(R.layout.maintenance_effect_date_record_item, null);
			mMileageTextView = (TextView) mView.findViewById(R.id.mt_date_record_mileage_tv);
			mTimeTextView = (TextView) mView.findViewById(R.id.mt_date_record_time_tv);
		}
	}
}
