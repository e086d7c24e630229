/*
 * One of two fuel ranking pages. On the first onCreateView it builds a FragmentView from the
 * host's parameter with selector 0. After that it reuses the same view, detaching it from any old
 * parent before returning it.
 */
package com.prirevan.gooddriver.main.view.fragment.rank.fuel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.UserRankFuelDetailMainFragmentActivity;
import com.prirevan.gooddriver.main.view.fragment.BaseFragment;
import com.prirevan.gooddriver.model.record.UserRankFuelParameter;

public class UserRankFuelMonthDetailFragment extends BaseFragment
{
    private FragmentView mFragmentView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (mFragmentView == null)
        {
            // The host must be UserRankFuelDetailMainFragmentActivity; any other host throws
            // ClassCastException.
            UserRankFuelDetailMainFragmentActivity acitity = (UserRankFuelDetailMainFragmentActivity) getActivity();
            // The selector 0 here, against 1 in the other detail fragment, is the only difference
            // between the two pages.
            mFragmentView = new FragmentView(
                    acitity,
                    UserRankFuelParameter.getUserRankFuelParameter(acitity.getParameter(),
                            0));
        }

        else if (mFragmentView.mView.getParent() != null)
            ((ViewGroup) mFragmentView.mView.getParent()).removeView(mFragmentView.mView);

        return mFragmentView.mView;
    }
}
