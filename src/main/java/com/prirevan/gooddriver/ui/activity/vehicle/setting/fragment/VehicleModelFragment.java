/*
 * Lists vehicle models to choose from, grouped under year headers. fromSearch passes a ready list
 * as a JSON array under List's class name, and fromSeries passes a VehicleInfo whose brand and
 * series are used to fetch the list. loadTypeList picks the source by whether the list extra
 * exists. Both sources end in setTypeList, which sorts the list, tags headers, refills the
 * displayed list and toggles the no-record view. Tapping a row opens the detail screen with the
 * "VEHICLE_KEY" extra and the tapped model.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.json.BaseJson;
import com.prirevan.gooddriver.capture.VehicleInfo;
import com.prirevan.gooddriver.web.task.handler.LoadingTaskHandler;
import com.prirevan.gooddriver.net.task.GetVehiclesTask;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleModelFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    public static void fromSearch(Context context, VehicleInfo type, List<VehicleInfo> list)
    {
        Intent intent = newIntent(context);
        // In this path "VEHICLE_KEY" holds the chosen type's JSON. Row clicks forward that string
        // unchanged.
        intent.putExtra("VEHICLE_KEY", type.toJson());
        intent.putExtra(List.class.getName(), BaseJson.toJsonArray(list).toString());
        ActivityHelper.startActivity(context, intent);
    }

    public static void fromSeries(Context context, String VEHICLE_KEY, VehicleInfo type)
    {
        Intent intent = newIntent(context);
        // Read only when no list extra is present. Its brand and series drive the network fetch.
        intent.putExtra(VehicleInfo.class.getName(), type.toJson());
        intent.putExtra("VEHICLE_KEY", VEHICLE_KEY);
        ActivityHelper.startActivity(context, intent);
    }

    private static Intent newIntent(Context context)
    {
        // Unlike the mileage screen, no vehicle ID is passed to the shared vehicle intent.
        return CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, VehicleModelFragment.class));
    }

    /**
     * A null list is left alone. Otherwise the list is sorted in place and the first entry of each
     * run of equal notice dates gets that date as its nickname. For example, dates 2015, 2017,
     * 2016, 2017 sort to 2017, 2017, 2016, 2015, and only the first 2017, the 2016 and the 2015
     * get nicknames. Nicknames on the other entries are not touched here.
     */
    private static void filterTypeList(List<VehicleInfo> list)
    {
        if (list == null)
            return;

        Collections.sort(list, new Comparator<VehicleInfo>()
        {
            @Override
            public int compare(VehicleInfo arg0, VehicleInfo arg1)
            {
                // Subtracting arg0 from arg1 orders by notice date from largest to smallest.
                return arg1.getNoticeDate() - arg0.getNoticeDate();
            }
        });

        // newest year first; only the first entry of each year gets the year as its group header
        String _Nickname = "";
        String nickname;
        for (VehicleInfo item : list)
        {
            // Turns the numeric date into a string so it can be compared with the previous group
            // and stored as the header text.
            nickname = item.getNoticeDate() + "";
            if (!_Nickname.equals(nickname))
            {
                _Nickname = nickname;
                item.setNickname(nickname);
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title is set before the view is built.
        setTopView(R.string.title_select_vehicletype);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private ModelListAdapter mModelListAdapter = null;
        private List<VehicleInfo> mModelList = null;
        private ListView mModelListView = null;
        private BaseNoRecordView mBaseNoRecordView;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_select_vehicle_model);

            initView();
            // Must follow initView, because setTypeList uses the adapter, the list and the
            // no-record view that initView creates.
            loadTypeList();
        }

        private void initView()
        {
            // Starts hidden. Its click handler reruns loadTypeList, so it also serves as a retry
            // after an empty or failed load.
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    loadTypeList();
                }
            });

            mModelListView = (ListView) findViewById(R.id.fragment_select_vehicle_model_lv);
            mModelListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    // The tapped position is looked up in mModelList, and the "VEHICLE_KEY" extra
                    // is forwarded as it came in, whichever entry point was used.
                    VehicleDetailFragment.start(getContext(), VehicleModelFragment.this.getActivity().getIntent().getStringExtra("VEHICLE_KEY"), mModelList.get(position));
                }
            });

            // Created once. setTypeList clears and refills this instance instead of replacing it.
            mModelList = new ArrayList<>();
            mModelListAdapter = new ModelListAdapter(getContext(), mModelList);
            mModelListView.setAdapter(mModelListAdapter);
        }

        private void loadTypeList()
        {
            Intent intent = VehicleModelFragment.this.getActivity().getIntent();
            // If this extra is present, the list came from fromSearch and no network call is made.
            String list = intent.getStringExtra(List.class.getName());

            if (list != null)
            {
                setTypeList(BaseJson.parseList(list, VehicleInfo.class));
            } else
            {
                VehicleInfo type = VehicleInfo.parse(intent.getStringExtra(VehicleInfo.class.getName()));
                new GetVehiclesTask(type.getBrand(), type.getSeries()).start(new LoadingTaskHandler(getContext(), R.string.common_loading)
                {
                    @Override
                    public void onPreExecute()
                    {
                        super.onPreExecute();
                        // The no-record view is hidden while loading. When the task finishes,
                        // onPostExecute shows it, and setTypeList sets it from whether the list is
                        // empty.
                        FragmentView.this.mBaseNoRecordView.hide();
                    }

                    @Override
                    public void onPostExecute()
                    {
                        super.onPostExecute();
                        FragmentView.this.mBaseNoRecordView.show();
                    }

                    @Override
                    public void onSucceed(Object result)
                    {
                        // The result is cast unchecked to a list of VehicleInfo.
                        FragmentView.this.setTypeList((List<VehicleInfo>) result);
                    }
                });
            }
        }

        private void setTypeList(List<VehicleInfo> result)
        {
            // Sorting and header tagging happen on the incoming list before it is copied into
            // mModelList. A null result leaves the list empty and shows the no-record view.
            filterTypeList(result);

            mModelList.clear();

            if (result != null)
                mModelList.addAll(result);
            mModelListAdapter.notifyDataSetChanged();

            if (mModelList.isEmpty())
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        private class ModelListAdapter extends BaseCommonAdapter<VehicleInfo>
        {

            ModelListAdapter(Context context, List<VehicleInfo> mList)
            {
                super(context, mList);
            }

            @Override
            public BaseCommonAdapter<VehicleInfo>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<VehicleInfo>.BaseCommonItemView
            {
                private TextView mBarTextView = null;
                private TextView mNameTextView = null;
                private TextView mDisplacementTextView = null;
                private TextView mYearTextView = null;
                private TextView mWeightTextView = null;
                private TextView mTransmissionTypeTextView = null;

                private ListItemView()
                {
                    super(R.layout.select_vehicle_model_item);
                    mBarTextView = (TextView) findViewById(R.id.select_vehicle_model_item_bar_tv);
                    mNameTextView = (TextView) findViewById(R.id.select_vehicle_model_item_name_tv);
                    mDisplacementTextView = (TextView) findViewById(R.id.select_vehicle_model_item_displacement_tv);
                    mYearTextView = (TextView) findViewById(R.id.select_vehicle_model_item_year_tv);
                    mWeightTextView = (TextView) findViewById(R.id.select_vehicle_model_item_weight_tv);
                    mTransmissionTypeTextView = (TextView) findViewById(R.id.select_vehicle_model_item_transmission_type_tv);
                }

                @Override
                public void setData(VehicleInfo data, int item_position)
                {
                    // A null nickname hides the header bar, so only entries tagged by
                    // filterTypeList show a year header.
                    if (data.getNickname() == null)
                    {
                        mBarTextView.setVisibility(View.GONE);
                    } else
                    {
                        mBarTextView.setVisibility(View.VISIBLE);
                        mBarTextView.setText(data.getNickname());
                    }

                    mNameTextView.setText(data.getType());
                    // The value is divided by 1000 and shown in liters. For example, 1598 becomes
                    // 1.598 before formatting, then "L" is appended.
                    mDisplacementTextView.setText(NumberFormatter.formatShortest1(data.getPl() / 1000f) + "L");
                    mYearTextView.setText(data.getNoticeDate() + "年");
                    mWeightTextView.setText(data.getWeight() + "KG");
                    mTransmissionTypeTextView.setText(data.getGearboxesType());
                }
            }
        }
    }
}
