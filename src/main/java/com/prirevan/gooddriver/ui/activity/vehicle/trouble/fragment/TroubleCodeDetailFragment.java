/*
 * Shows every dictionary entry found for one trouble code, looked up against the current vehicle's
 * database. start packs the code and vehicle id into an intent. onCreateFragmentView reads them
 * back, titles the screen with the code and builds FragmentView. FragmentView's constructor sets
 * up an empty list and adapter, then starts a background lookup. When the lookup returns, the list
 * is refilled and either the rows or a no-record placeholder is shown; each row renders a priority
 * badge and several text fields from one DictionaryData.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.dict.database.DictTroubleCodeOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;

public class TroubleCodeDetailFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Read from the "code" extra. It must be set before FragmentView is built, because both the
     * title and the background lookup use it.
     */
    private String mCode = null;
    private USER_VEHICLE mVehicle;

    /**
     * Must run before the view is created, since loadDTCs reads mCode and mVehicle from its
     * background task; filling them later would make the lookup run with null values.
     */
    private void getDataFromIntent()
    {
        mCode = getActivity().getIntent().getStringExtra("code");
        mVehicle = getVehicle();
    }

    /**
     * The "code" key written here is the one getDataFromIntent reads, so changing either side
     * alone loses the code. The intent goes through setNoScrollView before launch.
     */
    public static void start(Context context, String code, int vehicleId)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, TroubleCodeDetailFragment.class, vehicleId);
        intent.putExtra("code", code);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
                                                      ViewGroup container, Bundle savedInstanceState)
    {
        getDataFromIntent();

        // The title is the fixed label with the raw code appended; for example, code P0300 gives
        // the label followed directly by P0300.
        setTopView("故障码" + mCode);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        /**
         * Placeholder laid over the list when the lookup yields nothing.
         */
        private BaseNoRecordView mBaseNoRecordView = null;
        private ListView mListView = null;
        /**
         * Backing list handed to the adapter. setData only clears and refills it and never
         * reassigns the field, so the adapter built over it keeps working on the same list.
         */
        private List<DictionaryData> mDOFs = null;
        private TroubleCodeListAdapter mListAdapter = null;

        FragmentView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_troublecode_detail);

            // initView must come before loadDTCs, because setData, reached from the task, uses the
            // list, adapter and placeholder that initView creates.
            initView();

            loadDTCs(mCode);
        }

        private void initView()
        {
            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.setMessage("没有该故障码相关信息");
            // Starts hidden so the no-record message is not shown before the lookup has answered.
            mBaseNoRecordView.hide();

            mListView = (ListView) findViewById(R.id.trouble_code_detail_lv);
            mDOFs = new ArrayList<DictionaryData>();
            mListAdapter = new TroubleCodeListAdapter(getContext(), mDOFs);
            mListView.setAdapter(mListAdapter);
        }

        private void loadDTCs(String code)
        {
            new ResultTask<List<DictionaryData>>()
            {

                @Override
                protected List<DictionaryData> doInBackground()
                {
                    // Runs off the UI thread. When there is no vehicle, null is passed as the
                    // database name alongside the code.
                    return DictTroubleCodeOperation.getFaultsByPidWithVehicle(mVehicle == null ? null : mVehicle.getDB_NAME(), code);
                }

                @Override
                protected void onPostExecute(List<DictionaryData> result)
                {
                    // Drops the result if the view is being torn down, so the list and toast are
                    // not touched after the screen closes.
                    if (FragmentView.this.isFinishing()) return;

                    FragmentView.this.setData(result);

                    // A null or empty result both shows the placeholder, through setData, and
                    // raises a toast with the same message.
                    if (result == null || result.isEmpty())
                        MessageHelper.showToast("没有该故障码相关信息");
                }

            }.execute();
        }

        /**
         * Null is handled like an empty list: the rows are cleared and the placeholder is shown.
         * Any non-empty data hides the placeholder again.
         */
        private void setData(List<DictionaryData> data)
        {
            mDOFs.clear();
            if (data != null)
                mDOFs.addAll(data);

            mListAdapter.notifyDataSetChanged();

            if (mDOFs.isEmpty())
                mBaseNoRecordView.show();
            else
                mBaseNoRecordView.hide();
        }

        /**
         * Display-only adapter over mDOFs. Each row is a ListItemView, and every position reports
         * itself as disabled.
         */
        private class TroubleCodeListAdapter extends BaseCommonAdapter<DictionaryData>
        {

            TroubleCodeListAdapter(Context context, List<DictionaryData> dataList)
            {
                super(context, dataList);
            }

            @Override
            public BaseCommonAdapter<DictionaryData>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            /**
             * With every position disabled, the ListView also delivers no item clicks; this screen
             * sets no click listener anyway.
             */
            @Override
            public boolean isEnabled(int position)
            {
                //禁止点击变色
                return false;
            }

            /**
             * Row view inflated from item_trouble_code_detail. Its setData receives the entry for
             * the row and fills every view from it.
             */
            private class ListItemView extends BaseCommonAdapter<DictionaryData>.BaseCommonItemView
            {
                private TextView mLevelTextView = null;
                private TextView mCarTextView = null;
                private TextView mCnNameTextView = null;
                private TextView mEnNameTextView = null;
                private TextView mCategoryTextView = null;
                private TextView mBackgroundTextView = null;

                ListItemView()
                {
                    super(R.layout.item_trouble_code_detail);
                    initView();
                }

                private void initView()
                {
                    mLevelTextView = (TextView) findViewById(R.id.item_trouble_code_detail_level_tv);
                    mCarTextView = (TextView) findViewById(R.id.item_trouble_code_detail_car_tv);
                    mCnNameTextView = (TextView) findViewById(R.id.item_trouble_code_detail_name_cn_tv);
                    mEnNameTextView = (TextView) findViewById(R.id.item_trouble_code_detail_name_en_tv);
                    mCategoryTextView = (TextView) findViewById(R.id.item_trouble_code_detail_category_tv);
                    mBackgroundTextView = (TextView) findViewById(R.id.item_trouble_code_detail_background_tv);
                }

                @Override
                public void setData(DictionaryData data, int position)
                {
                    // Maps priority to a badge. 0 or 10 uses the high background, 20 or 25 the
                    // middle one, and 30 the low one; any other value, such as 15, hides the
                    // badge. Every branch sets visibility, so a row view that is used again never
                    // keeps an earlier entry's badge state.
                    switch (data.getPriority())
                    {
                        case 0:
                        case 10:
                            mLevelTextView.setVisibility(View.VISIBLE);
                            mLevelTextView.setText("危险");
                            mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_high_bg);
                            break;
                        case 20:
                        case 25:
                            mLevelTextView.setVisibility(View.VISIBLE);
                            mLevelTextView.setText("严重");
                            mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_middle_bg);
                            break;
                        case 30:
                            mLevelTextView.setVisibility(View.VISIBLE);
                            mLevelTextView.setText("警告");
                            mLevelTextView.setBackgroundResource(R.drawable.trouble_code_level_low_bg);
                            break;
                        default:
                            mLevelTextView.setVisibility(View.GONE);
                            break;
                    }
                    // Fields are routed by getter: word follows the applies-to label, explain goes
                    // to the Chinese-name view, source to the English-name view, and pinyin to the
                    // category view.
                    mCarTextView.setText("故障码适用于：" + data.getWord());
                    mCnNameTextView.setText(data.getExplain());
                    mEnNameTextView.setText(data.getSource());
                    mCategoryTextView.setText(data.getPinyin());
                    // category fills the background view. A null or empty value sets no text,
                    // rather than leaving whatever the view showed before.
                    String background = data.getCategory();
                    if (StringUtils.isNullOrEmpty(background))
                        mBackgroundTextView.setText(null);
                    else
                        mBackgroundTextView.setText(background);
                }
            }
        }
    }
}
