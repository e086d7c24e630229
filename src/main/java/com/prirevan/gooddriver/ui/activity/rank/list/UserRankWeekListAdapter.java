/*
 * Adapts a list of weekly vehicle ranks to rows built by RankListItemView. findView creates a
 * fresh row tied to this adapter, so its avatar and brand logo loads refresh this list. Each bind
 * hands the record to setWeekRank, and the position argument is not used.
 */
package com.prirevan.gooddriver.ui.activity.rank.list;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.List;

public class UserRankWeekListAdapter extends BaseCommonAdapter<USER_RANK_WEEK>
{
    public UserRankWeekListAdapter(Context context, List<USER_RANK_WEEK> list)
    {
        super(context, list);
    }

    @Override
    public BaseCommonItemView findView()
    {
        return new ListItemView(new RankListItemView(this));
    }

    private class ListItemView extends BaseCommonItemView
    {
        private RankListItemView mRankListItemView;

        ListItemView(RankListItemView rankListItemView)
        {
            super(rankListItemView.getView());
            mRankListItemView = rankListItemView;
        }

        @Override
        public void setData(USER_RANK_WEEK data, int position)
        {
            mRankListItemView.setWeekRank(data);
        }
    }
}
