/*
 * Builds one fuel ranking board as a list of titled rows, chosen by an INDEX argument of 0, 1 or
 * 2. Each row's value is filled with a user avatar taken from monthly ranking records. The public
 * setBestData forwards the records to the live view or, when no view exists yet, stores them in
 * the arguments bundle so the view constructor can apply them once built. Inside the view,
 * initView first builds the row ranges through setData, and setBestData then matches each record
 * against those ranges. mUserRankFuelParameters and mDatas stay index-aligned throughout.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.local.KeyValuePair;
import com.prirevan.gooddriver.model.local.PowerLevelRange;
import com.prirevan.gooddriver.ui.activity.rank.list.UserRankTitleListAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankFuelTitleFragment extends StatFragment {
    /**
     * The index must be 0, 1 or 2; any other value makes the view constructor throw
     * IllegalArgumentException.
     */
    public static UserRankFuelTitleFragment newInstance(int index) {
        UserRankFuelTitleFragment fragment = new UserRankFuelTitleFragment();
        Bundle extras = new Bundle();
        extras.putInt("INDEX", index);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    protected String getPageName() {
        // Appending the index gives each of the three pages its own page name, for example the
        // base name followed by :1.
        return super.getPageName() + ":" + getArguments().getInt("INDEX");
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    public void setBestData(List<USER_RANK_MONTH> datas) {
        // getCommonFragmentView returns null until the view has been created. That decides whether
        // the records are applied now or stored for the view constructor.
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.setBestData(datas);
        else
            getArguments().putSerializable(USER_RANK_MONTH.class.getName(), (ArrayList<USER_RANK_MONTH>) datas);
    }

    private class FragmentView extends CommonFragmentView {
        private ListView mListView = null;

        /**
         * Holds one range per row, at the same positions as mDatas, so the index of a matched
         * range is also the row to update.
         */
        private List<PowerLevelRange> mUserRankFuelParameters = null;

        private List<KeyValuePair<String, String>> mDatas = null;
        private UserRankTitleListAdapter mListAdapter = null;

        /**
         * Field initializers run after the super constructor returns, so mIndex is already set
         * when the constructor body validates it.
         */
        private final int mIndex = getArguments().getInt("INDEX");

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_rank_fuel_title);

            // Rejecting other indices here keeps setBestData's switch and the four-slot array in
            // case 1 within the rows initView built.
            if (mIndex != 0 && mIndex != 1 && mIndex != 2)
                throw new IllegalArgumentException("pageIndex " + mIndex + " is Illegal");
            initView();
            // Applies records that the outer setBestData stored before the view existed. When none
            // were stored, getSerializable yields null and the call returns at once.
            setBestData((ArrayList<USER_RANK_MONTH>) getArguments().getSerializable(USER_RANK_MONTH.class.getName()));
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.user_rank_fuel_title_lv);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes mUserRankFuelParameters directly because the adapter rows
                    // were built from it in the same order.
                    UserRankFuelDetailMainFragment.start(getContext(), mUserRankFuelParameters.get(position));
                }
            });

            mUserRankFuelParameters = new ArrayList<>();
            mDatas = new ArrayList<>();
            mListAdapter = new UserRankTitleListAdapter(getContext(), mDatas);
            mListView.setAdapter(mListAdapter);

            // Board 0 uses twelve single values, board 1 uses four min-max bands and board 2 uses
            // three integer-based ranges. Every row title comes from its range's getBoardTitle.
            switch (mIndex) {
                case 0:
                    List<PowerLevelRange> parameters = new ArrayList<>();
                    parameters.add(new PowerLevelRange(1.0f));
                    parameters.add(new PowerLevelRange(1.3f));
                    parameters.add(new PowerLevelRange(1.4f));
                    parameters.add(new PowerLevelRange(1.5f));
                    parameters.add(new PowerLevelRange(1.6f));
                    parameters.add(new PowerLevelRange(1.8f));
                    parameters.add(new PowerLevelRange(2.0f));
                    parameters.add(new PowerLevelRange(2.2f));
                    parameters.add(new PowerLevelRange(2.3f));
                    parameters.add(new PowerLevelRange(2.4f));
                    parameters.add(new PowerLevelRange(2.5f));
                    parameters.add(new PowerLevelRange(3.0f));
                    setData(parameters);
                    break;
                case 1:
                    parameters = new ArrayList<>();
                    parameters.add(new PowerLevelRange(0.0f, 1.7f));
                    parameters.add(new PowerLevelRange(1.8f, 2.0f));
                    parameters.add(new PowerLevelRange(2.1f, 2.5f));
                    parameters.add(new PowerLevelRange(2.6f, 9.9f));
                    setData(parameters);
                    break;
                case 2:
                    parameters = new ArrayList<>();
                    parameters.add(new PowerLevelRange(0));
                    parameters.add(new PowerLevelRange(1));
                    parameters.add(new PowerLevelRange(2));
                    setData(parameters);
                    break;
                default:
                    return;
            }
        }

        /**
         * Null or empty input leaves the rows untouched and skips the adapter refresh.
         */
        private void setBestData(List<USER_RANK_MONTH> datas) {
            if (datas == null || datas.isEmpty())
                return;
            KeyValuePair<String, String> data;
            switch (mIndex) {
                case 0:
                    // Only records with RM_TYPE 1 count. Each goes to the first range whose
                    // isMatch accepts its DVN_PL, and a later matching record overwrites an
                    // earlier one in the same row.
                    for (USER_RANK_MONTH month : datas) {
                        if (month.getRM_TYPE() == 1) {
                            for (int i = 0; i < mUserRankFuelParameters.size(); i++) {
                                if (mUserRankFuelParameters.get(i).isMatch(month.getDVN_PL())) {
                                    mDatas.get(i).setValue(month.getU_USERAVATAR());
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 1:
                    // Keeps one running minimum per band of board 1, starting at Float.MAX_VALUE
                    // so the first record in a band always wins. The four slots match the four
                    // ranges added in initView.
                    float[] minFuels = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
                    for (USER_RANK_MONTH month : datas) {
                        if (month.getRM_TYPE() == 1) {
                            int dvnPl = month.getDVN_PL();
                            for (int i = 0; i < mUserRankFuelParameters.size(); i++) {
                                // Worked example: a record with DVN_PL 2 fails 0.0–1.7 and passes
                                // 1.8–2.0, so it lands in row 1. It replaces that row's avatar
                                // only if its RM_VAL is below the lowest seen there so far.
                                if (dvnPl >= mUserRankFuelParameters.get(i).getMinValue() && dvnPl <= mUserRankFuelParameters.get(i).getMaxValue()) {
                                    if (month.getRM_VAL() < minFuels[i]) {
                                        minFuels[i] = month.getRM_VAL();
                                        mDatas.get(i).setValue(month.getU_USERAVATAR());
                                    }
                                    // The break stops at the first band that contains the value,
                                    // whether or not the record improved that band's minimum.
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    for (USER_RANK_MONTH month : datas) {
                        // RM_TYPE 4, 5 and 6 map to rows 0, 1 and 2, and other types are skipped
                        // by continue. A later record of the same type overwrites the earlier
                        // avatar.
                        switch (month.getRM_TYPE()) {
                            case 4:
                                data = mDatas.get(0);
                                break;
                            case 5:
                                data = mDatas.get(1);
                                break;
                            case 6:
                                data = mDatas.get(2);
                                break;
                            default:
                                continue;
                        }
                        data.setValue(month.getU_USERAVATAR());
                    }
                    break;
            }
            // The adapter is notified once, after all records are applied.
            mListAdapter.notifyDataSetChanged();
        }

        private void setData(List<PowerLevelRange> parameters) {
            // Both lists are cleared together so their positions stay aligned. Each new row starts
            // with its title as key and no value until setBestData fills it.
            mUserRankFuelParameters.clear();
            mDatas.clear();
            for (PowerLevelRange data : parameters) {
                mUserRankFuelParameters.add(data);
                KeyValuePair<String, String> userRank = new KeyValuePair<>();
                userRank.setKey(data.getBoardTitle());
                mDatas.add(userRank);
            }
            mListAdapter.notifyDataSetChanged();
        }
    }
}
