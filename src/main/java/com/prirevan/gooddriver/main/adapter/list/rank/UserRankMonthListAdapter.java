/*
 * Lists monthly ranking records. getView builds a RankListItemView only when convertView is null,
 * keeps it as the view's tag and rebinds it through the monthly setData overload for each
 * position.
 */
package com.prirevan.gooddriver.main.adapter.list.rank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;

import java.util.List;

public class UserRankMonthListAdapter extends BaseListAdapter
{
	/******** DATA BEGIN ********/

	private List<USER_RANK_MONTH> mUSER_RANK_MONTHs = null;

	/******** DATA END ********/

	public UserRankMonthListAdapter(Context context, List<USER_RANK_MONTH> dataList)
	{
		super(context);
		mUSER_RANK_MONTHs = dataList;
	}

	private RankListItemView findView()
	{
		return new RankListItemView(this);
	}

	private void setData(RankListItemView holder, USER_RANK_MONTH data)
	{
		holder.setData(data);
	}

	@Override
	public int getCount()
	{
		return mUSER_RANK_MONTHs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mUSER_RANK_MONTHs.get(position);
	}

	/**
	 * A reused convertView must come from this adapter, because its tag is cast to
	 * RankListItemView. A record whose RM_TYPE is 3 or unlisted makes this call throw.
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
		setData(holder, mUSER_RANK_MONTHs.get(position));
		return holder.mView;
	}
}
