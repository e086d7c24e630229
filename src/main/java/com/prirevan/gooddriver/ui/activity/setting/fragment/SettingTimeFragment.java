/*
 * Lets the user mark hours of the day as enabled and returns the choice to the caller. getIntent
 * packs a title, plus the current HourRange list as a JSON array string under the List class name
 * key, and the fragment reads both back from the activity intent. The view builds 24 one-hour
 * slots and copies the enabled flag from any matching passed range. Each row tap toggles its slot.
 * On back the fragment sets RESULT_OK with only the enabled slots serialized under the same key.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.HourRange;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingTimeFragment extends SettingCommonActivity.BaseSettingFragment {

    public static Intent getIntent(Context context, String title, List<HourRange> times) {
        Intent intent = SettingCommonActivity.getSettingIntent(context, SettingTimeFragment.class);
        CommonFragmentActivity.setNoScrollView(intent);
        intent.putExtra("title", title);
        // A null list is stored as a null extra rather than as an empty array.
        intent.putExtra(List.class.getName(), times == null ? null : JsonModel.toJsonArray(times).toString());
        return intent;
    }

    @Override
    protected String getPageName() {
        // Appends the passed title after ':' so each use of this screen gets its own page name.
        return super.getPageName() + ":" + getActivity().getIntent().getStringExtra("title");
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView(getActivity().getIntent().getStringExtra("title"));
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private ListView mListView = null;
        private TimeListAdapter mListAdapter = null;

        private List<HourRange> mTimes = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_time);

            initView();

            // Runs after initView because it updates the 24 slots that initView creates.
            setData(JsonModel.parseList(getActivity().getIntent().getStringExtra(List.class.getName()), HourRange.class));
        }

        private void initView() {
            mListView = (ListView) findViewById(R.id.fragment_setting_time_lv);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only reacts to this list; the slot is changed in place and the adapter
                    // redraws it.
                    if (parent == mListView) {
                        HourRange time = mTimes.get(position);
                        time.setEnabled(!time.getEnabled());
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            });

            // One entry per hour of the day
            mTimes = new ArrayList<HourRange>();
            HourRange time;
            // Slot i runs from i to i+1; for example i = 8 gives from 8, to 9, and the last slot
            // is 23 to 24, all starting disabled.
            for (int i = 0; i < 24; i++) {
                time = new HourRange();
                time.setFrom(i);
                time.setTo(i + 1);
                time.setEnabled(false);
                mTimes.add(time);
            }

            mListAdapter = new TimeListAdapter(getContext(), mTimes);
            mListView.setAdapter(mListAdapter);
        }

        private void setData(List<HourRange> times) {
            if (times != null) {
                for (HourRange time : mTimes) {
                    for (HourRange oldTime : times) {
                        // A passed range affects a slot only when both ends match exactly, so a
                        // range such as 8 to 10 matches no slot and is dropped; break keeps the
                        // first match if a range appears twice.
                        if (time.getFrom() == oldTime.getFrom() && time.getTo() == oldTime.getTo()) {
                            time.setEnabled(oldTime.getEnabled());
                            break;
                        }
                    }
                }
                // A redraw is needed only when a list was passed; otherwise the all-disabled
                // defaults stay on screen.
                mListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean onBackPressed() {
            // Collects enabled slots in hour order; with none enabled, an empty JSON array is
            // still returned with RESULT_OK.
            List<HourRange> rangs = new ArrayList<HourRange>();
            for (HourRange time : mTimes) {
                if (time.getEnabled()) rangs.add(time);
            }

            Intent intent = new Intent();
            intent.putExtra(List.class.getName(), JsonModel.toJsonArray(rangs).toString());
            getActivity().setResult(Activity.RESULT_OK, intent);
            // The result is set before delegating, so it is in place whatever the base back
            // handling does next.
            return super.onBackPressed();
        }

        private class TimeListAdapter extends BaseCommonAdapter<HourRange> {

            TimeListAdapter(Context context, List<HourRange> list) {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView {
                private TextView mTextView = null;
                private CheckBox mCheckBox = null;

                private ListItemView() {
                    super(R.layout.item_setting_time);

                    mTextView = (TextView) findViewById(R.id.item_setting_time_tv);
                    mCheckBox = (CheckBox) findViewById(R.id.item_setting_time_cb);
                }

                @Override
                public void setData(HourRange data, int position) {
                    // Text and checkbox are rebound from the slot on each call, so reused row
                    // views always show that slot's current state.
                    mTextView.setText(data.formatRange());
                    mCheckBox.setChecked(data.getEnabled());
                }
            }
        }
    }
}
