/*
 * Lets the user pick up to three cities, province by province, and returns them as a list of
 * DictItem. Cities passed in the launch Intent under the DictItem class name seed mSaveCityList.
 * That one selection list drives the three slot rows, the check marks in the city list and the
 * saved result. Provinces load in a ResultTask and get a header entry per initial letter; tapping
 * a province fills the city list from its items, and tapping a city toggles it in the selection.
 * Save returns the list with RESULT_OK, or shows a toast while nothing is selected.
 */
package com.prirevan.gooddriver.ui.activity.violation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.database.dict.model.DictItem;
import com.prirevan.gooddriver.database.dict.model.DictSearchResult;
import com.prirevan.gooddriver.dict.database.DictCityDatabaseOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市
 */
public class ViolationCityFragment extends SettingCommonActivity.BaseSettingFragment
{
    public static Intent getIntent(Context context, ArrayList<DictItem> dictItemList)
    {
        final Intent result = SettingCommonActivity.getSettingIntent(context, ViolationCityFragment.class);
        // The selection travels as a Serializable extra keyed by DictItem's class name;
        // getDataFromIntent and the save handler use the same key.
        result.putExtra(DictItem.class.getName(), dictItemList);
        return CommonFragmentActivity.setNoScrollView(result);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
    {
        return new FragmentView(inflater, viewGroup, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, AdapterView.OnItemClickListener
    {
        /**
         * The current selection in slot order: index i is shown in mCityTextViews[i] and removed
         * by mCityImageButtons[i].
         */
        private ArrayList<DictItem> mSaveCityList = null;
        private TextView[] mCityTextViews = null;
        private ImageButton[] mCityImageButtons = null;

        private ListView mProvinceListView = null;
        private List<DictSearchResult> mProvinceList = null;
        private ProvinceListAdapter mProvinceListAdapter = null;

        private ListView mCityListView = null;
        private List<DictItem> mCityList = null;
        private CityListAdapter mCityListAdapter = null;

        FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
        {
            super(inflater, viewGroup, bundle, R.layout.activity_violation_city);
            // The right-hand top button is labelled with common_save, and the click handler below
            // returns the selection.
            setTopView("选择城市", getResources().getString(R.string.common_save), true);
            setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Saving needs at least one city; otherwise the screen stays open and only a
                    // toast is shown.
                    if (mSaveCityList.isEmpty())
                    {
                        MessageHelper.showToast("请选择城市");
                    } else
                    {
                        Intent intent = new Intent();
                        // The result uses the same extra key as getIntent, so the caller reads it
                        // back the way this screen reads its input.
                        intent.putExtra(DictItem.class.getName(), mSaveCityList);
                        ViolationCityFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
            // Order matters: initView creates mSaveCityList and the adapters, getDataFromIntent
            // then fills the selection, and onCityChanged draws the slots before the provinces
            // start loading.
            initView();
            getDataFromIntent();
            onCityChanged();
            loadData();
        }

        private void getDataFromIntent()
        {
            // The extra is absent when no list was passed. A passed list is not capped here, so
            // more than three cities can arrive, and only the first three get a slot.
            ArrayList<DictItem> intentDictItemList = (ArrayList<DictItem>) getActivity().getIntent().getSerializableExtra(DictItem.class.getName());
            if (intentDictItemList != null)
            {
                mSaveCityList.addAll(intentDictItemList);
            }
        }

        private void initView()
        {
            mSaveCityList = new ArrayList<DictItem>();

            mCityTextViews = new TextView[3];
            mCityTextViews[0] = (TextView) findViewById(R.id.violation_city_item0_textview);
            mCityTextViews[1] = (TextView) findViewById(R.id.violation_city_item1_textview);
            mCityTextViews[2] = (TextView) findViewById(R.id.violation_city_item2_textview);

            mCityImageButtons = new ImageButton[3];
            mCityImageButtons[0] = (ImageButton) findViewById(R.id.violation_city_item0_close_imagebutton);
            mCityImageButtons[1] = (ImageButton) findViewById(R.id.violation_city_item1_close_imagebutton);
            mCityImageButtons[2] = (ImageButton) findViewById(R.id.violation_city_item2_close_imagebutton);
            mCityImageButtons[0].setOnClickListener(this);
            mCityImageButtons[1].setOnClickListener(this);
            mCityImageButtons[2].setOnClickListener(this);

            mProvinceListView = (ListView) findViewById(R.id.violation_city_province_listview);
            mProvinceListView.setOnItemClickListener(this);
            mProvinceList = new ArrayList<DictSearchResult>();
            mProvinceListAdapter = new ProvinceListAdapter(getContext(), mProvinceList);
            mProvinceListView.setAdapter(mProvinceListAdapter);

            mCityListView = (ListView) findViewById(R.id.violation_city_listview);
            mCityListView.setOnItemClickListener(this);
            // The city list stays hidden until a province is tapped.
            mCityListView.setVisibility(View.GONE);
            mCityList = new ArrayList<DictItem>();
            mCityListAdapter = new CityListAdapter(getContext(), mCityList);
            mCityListView.setAdapter(mCityListAdapter);
        }

        private void loadData()
        {
            new ResultTask<List<DictSearchResult>>()
            {

                @Override
                protected List<DictSearchResult> doInBackground()
                {
                    List<DictSearchResult> provinceList = DictCityDatabaseOperation.getProvinces();
                    if (provinceList != null)
                    {
                        // insert a header item before each group of provinces sharing the same first letter
                        String key0 = "";
                        String key;
                        // key0 starts empty, so the first province always gets a header. Inserting
                        // at i shifts the current province to i+1, and the extra i++ skips past
                        // it. Example: keywords starting A, B, B give [A, a, B, b1, b2]. At i=0 a
                        // header goes in and i becomes 1; at i=2 another goes in and i becomes 3;
                        // at i=4 the key matches, so nothing is added. Only neighbouring provinces
                        // share a header, so the grouping follows the lookup's order.
                        for (int i = 0; i < provinceList.size(); i++)
                        {
                            // Every keyword must have at least one character, or substring throws
                            // inside the task.
                            key = provinceList.get(i).getKeyword().substring(0, 1);
                            if (!key.equals(key0))
                            {
                                key0 = key;
                                // A header is marked only by its non-null title, which isEnabled
                                // and the item view both check.
                                DictSearchResult dictSearchResult = new DictSearchResult();
                                dictSearchResult.setTitle(key0);
                                provinceList.add(i, dictSearchResult);
                                i++;
                            }
                        }
                    }
                    return provinceList;
                }

                @Override
                protected void onPostExecute(List<DictSearchResult> provinceList)
                {
                    setProvinceList(provinceList);
                }
            }.execute();
        }

        private void onCityChanged()
        {
            // Redrawing the city adapter updates its check marks after any change to the
            // selection.
            mCityListAdapter.notifyDataSetChanged();
            for (int i = 0; i < mCityTextViews.length; i++)
            {
                // Slots beyond the selection are blanked and their close buttons hidden, so no
                // visible button points at a missing index.
                if (i < mSaveCityList.size())
                {
                    mCityTextViews[i].setText(mSaveCityList.get(i).getDesc());
                    mCityImageButtons[i].setVisibility(View.VISIBLE);
                } else
                {
                    mCityTextViews[i].setText("");
                    mCityImageButtons[i].setVisibility(View.GONE);
                }
            }
        }

        private void setProvinceList(List<DictSearchResult> provinceList)
        {
            mProvinceList.clear();
            if (provinceList != null)
            {
                mProvinceList.addAll(provinceList);
            }

            mProvinceListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view)
        {
            for (int i = 0; i < mCityImageButtons.length; i++)
            {
                if (view == mCityImageButtons[i])
                {
                    // Slot i shows mSaveCityList index i, so removing by that index drops the city
                    // the button belongs to; a view matching no button removes nothing.
                    mSaveCityList.remove(i);
                    break;
                }
            }

            onCityChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
        {
            if (adapterView == mProvinceListView)
            {
                mCityListView.setVisibility(View.VISIBLE);
                // The tapped province is stored for the item views, which mark it selected by
                // reference, and the adapter is redrawn to move that mark.
                mProvinceListAdapter.setProvince(mProvinceList.get(i));
                mProvinceListAdapter.notifyDataSetChanged();

                mCityList.clear();
                // Header entries are disabled in the adapter, so i here is a real province whose
                // items fill the city list.
                mCityList.addAll(mProvinceList.get(i).getItems());
                mCityListAdapter.notifyDataSetChanged();
            } else if (adapterView == mCityListView)
            {
                DictItem dictItem = mCityList.get(i);
                // A city already selected is removed through DictItem.equals, so a second tap
                // undoes the first.
                if (!mSaveCityList.remove(dictItem))
                {
                    // The limit of three applies only when adding; the early return leaves the
                    // selection and views as they were.
                    if (mSaveCityList.size() >= 3)
                    {
                        MessageHelper.showToast("最多只能选择3个城市");
                        return;
                    }
                    mSaveCityList.add(dictItem);
                }
                onCityChanged();
            }
        }

        private class CityListAdapter extends BaseCommonAdapter<DictItem>
        {
            CityListAdapter(Context context, List<DictItem> list)
            {
                super(context, list);
            }

            @Override
            public CityListItemView findView()
            {
                return new CityListItemView();
            }

            private class CityListItemView extends BaseCommonAdapter<DictItem>.BaseCommonItemView
            {
                private TextView mNameTextView = null;

                CityListItemView()
                {
                    super(R.layout.activity_violation_city_list_item);

                    mNameTextView = (TextView) findViewById(R.id.violation_city_list_item_textview);
                }

                @Override
                public void setData(DictItem dictItem, int position)
                {
                    mNameTextView.setText(dictItem.getDesc());
                    // contains uses the same equality as the toggle, so the green round mark
                    // follows the selection.
                    if (mSaveCityList.contains(dictItem))
                    {
                        mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_round_green, 0);
                    } else
                    {
                        mNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        }

        private class ProvinceListAdapter extends BaseCommonAdapter<DictSearchResult>
        {
            /**
             * The province last tapped; it is null until the first tap, so no name is drawn
             * selected before then.
             */
            private DictSearchResult mProvince = null;

            ProvinceListAdapter(Context context, List<DictSearchResult> list)
            {
                super(context, list);
            }

            @Override
            public ProvinceListItemView findView()
            {
                return new ProvinceListItemView();
            }

            // header items (with a title) are not clickable
            @Override
            public boolean isEnabled(int position)
            {
                // Only a null title marks a real province, matching the headers built in loadData.
                return getItem(position).getTitle() == null;
            }

            void setProvince(DictSearchResult province)
            {
                mProvince = province;
            }

            private class ProvinceListItemView extends BaseCommonAdapter<DictSearchResult>.BaseCommonItemView
            {
                private TextView mHeadTextView = null;
                private View mNameLayout = null;
                private TextView mNameTextView = null;

                ProvinceListItemView()
                {
                    super(R.layout.activity_violation_city_province_list_item);
                    mHeadTextView = (TextView) findViewById(R.id.violation_city_province_list_item_head_textview);
                    mNameLayout = findViewById(R.id.violation_city_province_list_item_name_layout);
                    mNameTextView = (TextView) findViewById(R.id.violation_city_province_list_item_name_textview);
                }

                @Override
                public void setData(DictSearchResult item, int position)
                {
                    String title = item.getTitle();
                    if (title == null)
                    {
                        mHeadTextView.setVisibility(View.GONE);
                        mNameLayout.setVisibility(View.VISIBLE);
                        mNameTextView.setText(item.getSource());
                        // Reference comparison with mProvince, so only the exact entry that was
                        // tapped is highlighted.
                        mNameTextView.setSelected(mProvince == item);
                    } else
                    {
                        mHeadTextView.setVisibility(View.VISIBLE);
                        // A header shows only its letter, and the name row is hidden.
                        mHeadTextView.setText(item.getTitle());
                        mNameLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
