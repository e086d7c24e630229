/*
 * Lists weekly ranking records. getView builds a RankListItemView only when convertView is null,
 * keeps it as the view's tag and rebinds it through the weekly setData overload for each position.
 */
package com.prirevan.gooddriver.main.adapter.list.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;

import java.util.List;

public class UserRankWeekListAdapter extends BaseListAdapter
{
	/******** DATA BEGIN ********/

	private List<USER_RANK_WEEK> mUSER_RANK_WEEKs = null;

	/******** DATA END ********/

	public UserRankWeekListAdapter(Context context, List<USER_RANK_WEEK> dataList)
	{
		super(context);
		mUSER_RANK_WEEKs = dataList;
	}

	private RankListItemView findView()
	{
		return new RankListItemView(this);
	}

	private void setData(RankListItemView holder, USER_RANK_WEEK data)
	{
		holder.setData(data);
	}

	@Override
	public int getCount()
	{
		// The list is the one passed to the constructor, read directly on each call; a null list
		// makes this throw NullPointerException.
		return mUSER_RANK_WEEKs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mUSER_RANK_WEEKs.get(position);
	}

	/**
	 * A reused convertView must come from this adapter, because its tag is cast to
	 * RankListItemView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RankListItemView holder = null;
		if (convertView == null)
		{
			holder = findView();
			holder.mView.setTag(holder);
		}
		else holder = (RankListItemView) convertView.getTag();
		setData(holder, mUSER_RANK_WEEKs.get(position));
		return holder.mView;
	}
}
