/*
 * Adapts a list of overall user ranks to rows built by RankListItemView, with one rank type fixed
 * for the whole adapter. Each row created in findView is tied to this adapter, so its image
 * callbacks refresh this list. Each bind passes RANK_TYPE to setData, which accepts only 3 or 4.
 */
package com.prirevan.gooddriver.ui.activity.rank.list;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;

import java.util.List;

public class UserRankListAdapter extends BaseCommonAdapter<USER_RANK>
{
    private final int RANK_TYPE;

    public UserRankListAdapter(Context context, List<USER_RANK> list, int rankType)
    {
        super(context, list);

        RANK_TYPE = rankType;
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
        public void setData(USER_RANK data, int position)
        {
            mRankListItemView.setData(data, RANK_TYPE);
        }
    }
}
