/*
 * Lets the user pick a vehicle series, showing the list grouped under letter headers with a
 * touchable A–Z index bar beside it. The list comes either from a JSON array in the launch intent
 * (fromSearch) or from a network fetch by the brand in the intent (fromBrand). Either way the list
 * is sorted and labelled on a background task, then copied into mSeriesList, the one list instance
 * shared by the adapter, the item click handler and the index bar handler. Tapping a row forwards
 * the intent's VEHICLE_KEY and the chosen series to the model selection screen.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.capture.VehicleInfo;
import com.prirevan.gooddriver.net.task.GetSeriesTask;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.pinyin.ChineseToPinyin;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 车型选择(系列) */
public class VehicleSeriesFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Mutates the list in place: the uppercase pinyin of each series is stored with setPlateNumber
     * and used as the sort key. After sorting, only the first item of each run with the same
     * initial gets its nickname set to that initial, and all digit initials share the label "0-9".
     * For sorted keys "3X", "A4", "A6", "X5", the labels are "0-9", "A", none, "X".
     */
    private static void filterSeriesList(List<VehicleInfo> list)
    {
        if (list == null) return;
        for (VehicleInfo vi : list) vi.setPlateNumber(ChineseToPinyin.convertToPinyin(vi.getSeries()).toUpperCase());
        Collections.sort(list, new Comparator<VehicleInfo>()
        {
            @Override
            public int compare(VehicleInfo arg0, VehicleInfo arg1)
            {
                return arg0.getPlateNumber().compareTo(arg1.getPlateNumber());
            }
        });
        // lastBar starts empty, so the first item always gets a label.
        String lastBar = "";
        for (VehicleInfo vi : list)
        {
            // Integer.parseInt succeeds only when this single character is a digit, so spell stays
            // -1 for letters and other characters.
            String spellString = vi.getPlateNumber().substring(0, 1);
            int spell = -1;
            try
            {
                spell = Integer.parseInt(spellString);
            } catch (Exception e)
            {
                // 首字母不是数字
            }
            if (spell != -1)
            {
                spellString = "0-9";
            }
            if (!lastBar.equals(spellString))
            {
                vi.setNickname(spellString);
                lastBar = spellString;
            }
        }
    }

    /**
     * No List extra is added here, so loadSeriesList falls back to fetching series for this brand.
     */
    public static void fromBrand(Context context, VehicleInfo vehicleInfo, VehicleInfo brandInfo)
    {
        Intent intent = newIntent(context);
        intent.putExtra(VehicleInfo.class.getName(), brandInfo.toJson());
        intent.putExtra("VEHICLE_KEY", vehicleInfo.toJson());
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * The List extra takes precedence in loadSeriesList, so no network fetch is made on this path.
     */
    public static void fromSearch(Context context, VehicleInfo vehicleInfo, List<VehicleInfo> list)
    {
        Intent intent = newIntent(context);
        intent.putExtra("VEHICLE_KEY", vehicleInfo.toJson());
        intent.putExtra(List.class.getName(), JsonModel.toJsonArray(list).toString());
        ActivityUtil.startActivity(context, intent);
    }

    // 按触摸位置换算索引栏的字母，'@' + 1 即 'A'
    private static String getGuideString(float y, float ih)
    {
        // The bar is treated as 28 rows: row 0 maps to "0-9", rows 1–26 to A–Z and row 27 and
        // beyond to "#". For example, y = 150 with ih = 50 gives row 3, which is 64 + 3 = 'C'.
        char item = (char) ((int) (y / ih) + 64);
        return item < 'A' ? "0-9" : (item > 'Z' ? "#" : "" + item);
    }

    private static Intent newIntent(Context context)
    {
        return CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, VehicleSeriesFragment.class));
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private View mMainView = null;
        private ListView mListView = null;
        private SeriesListAdapter mSeriesListAdapter = null;
        private List<VehicleInfo> mSeriesList = null;
        private View mGuideView = null;
        private float itemHeight = 0;
        private TextView mGuideShowTextView = null;
        private BaseNoRecordView mBaseNoRecordView;

        FragmentView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState)
        {
            super(inflater, parentView, savedInstanceState, R.layout.vehicle_series_fragment_view);
            initView();
            loadSeriesList();
        }

        private void initView()
        {
            mMainView = findViewById(R.id.vsfv_main_ll);
            // The list area stays hidden until setSeriesList receives a non-empty list.
            mMainView.setVisibility(View.GONE);

            mBaseNoRecordView = new BaseNoRecordView(getView());
            mBaseNoRecordView.hide();
            mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
            {
                @Override
                public void onClick()
                {
                    // Tapping the empty-state view retries the whole load, including the network
                    // fetch when there is no List extra.
                    loadSeriesList();
                }
            });


            mListView = (ListView) findViewById(R.id.vsfv_lv);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Intent intent = getActivity().getIntent();
                    // Position indexes mSeriesList directly, which matches the rows because it is
                    // the same list given to the adapter.
                    VehicleModelFragment.fromSeries(getContext(), intent.getStringExtra("VEHICLE_KEY"), mSeriesList.get(position));
                }
            });
            mGuideView = findViewById(R.id.vsfv_guide_iv);
            mGuideView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            // 28 matches the row count assumed by getGuideString; it is measured
                            // on each press so layout size changes are picked up.
                            itemHeight = v.getMeasuredHeight() / 28f;
                            // The list is disabled while the finger is on the bar, so its own
                            // scrolling does not fight the jumps made here.
                            mListView.setEnabled(false);
                            mGuideShowTextView.setVisibility(View.VISIBLE);
                            mGuideView.setSelected(true);
                            // 按下后继续按移动处理定位

                        case MotionEvent.ACTION_MOVE:
                            String guideString = getGuideString(event.getY(), itemHeight);
                            mGuideShowTextView.setText(guideString);
                            // Jumps to the first item whose header equals the touched letter; if
                            // no series starts with that letter the list does not move.
                            for (int i = 0; i < mSeriesList.size(); i++)
                            {
                                String string = mSeriesList.get(i).getNickname();
                                if (string != null && string.equals(guideString))
                                {
                                    mListView.setSelection(i);
                                    break;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            mListView.setEnabled(true);
                            mGuideShowTextView.setVisibility(View.GONE);
                            mGuideView.setSelected(false);
                            break;
                    }
                    // Consuming every event keeps the MOVE and UP events coming to this listener.
                    return true;
                }
            });

            // Assigned after the touch listener is set, which works because the listener reads it
            // only when a touch happens.
            mGuideShowTextView = (TextView) findViewById(R.id.vsfv_show_tv);
            mGuideShowTextView.setVisibility(View.GONE);

            // setSeriesList refills this instance instead of replacing it, so the adapter keeps
            // seeing current data.
            mSeriesList = new ArrayList<>();
            mSeriesListAdapter = new SeriesListAdapter(getContext(), mSeriesList);
            mListView.setAdapter(mSeriesListAdapter);
        }

        private void loadSeriesList()
        {
            final Intent intent = getActivity().getIntent();

            final LoadingDialog dialog = new LoadingDialog(getContext());
            String vehiclesJson = intent.getStringExtra(List.class.getName());
            if (vehiclesJson != null)
            {
                loadSeriesList(dialog, JsonModel.parseList(vehiclesJson, VehicleInfo.class));
            } else
            {
                VehicleInfo brandInfo = VehicleInfo.parse(intent.getStringExtra(VehicleInfo.class.getName()));
                new GetSeriesTask(brandInfo.getBrand()).start(new ToastTaskListener()
                {
                    @Override
                    public boolean isCancel()
                    {
                        // Reports cancellation while the hosting activity is finishing.
                        return isFinishing();
                    }

                    @Override
                    public void onPostExecute()
                    {
                        if (dialog.isShowing()) dialog.dismiss();

                        // The empty-state view is shown here; setSeriesList hides it again once a
                        // non-empty list is displayed.
                        mBaseNoRecordView.show();
                    }

                    @Override
                    public void onPreExecute()
                    {
                        dialog.show(R.string.common_loading);

                        mBaseNoRecordView.hide();
                    }

                    @Override
                    public void onSucceed(Object result)
                    {
                        loadSeriesList(dialog, (List<VehicleInfo>) result);
                    }
                });
            }
        }

        /**
         * The pinyin conversion and sort run in doInBackground, off the UI thread; the returned 0
         * carries no meaning. The dialog is dismissed and the list shown in onPostExecute.
         */
        private void loadSeriesList(final LoadingDialog dialog, final List<VehicleInfo> list)
        {
            new IntTask()
            {
                @Override
                protected void onPostExecute(int result)
                {
                    if (dialog.isShowing()) dialog.dismiss();
                    setSeriesList(list);
                }

                @Override
                protected int doInBackground()
                {
                    filterSeriesList(list);
                    return 0;
                }

                @Override
                protected void onPreExecute()
                {
                    dialog.show(R.string.common_loading);
                    mBaseNoRecordView.hide();
                }
            }.execute();
        }

        private void setSeriesList(List<VehicleInfo> seriesList)
        {
            // A null list is treated as empty and leads to the empty-state view below.
            mSeriesList.clear();
            if (seriesList != null)
            {
                mSeriesList.addAll(seriesList);
            }
            mSeriesListAdapter.notifyDataSetChanged();

            if (mSeriesList.isEmpty())
            {
                mMainView.setVisibility(View.GONE);
                mBaseNoRecordView.show();
            } else
            {
                mMainView.setVisibility(View.VISIBLE);
                mBaseNoRecordView.hide();
            }
        }

        private class SeriesListAdapter extends BaseCommonAdapter<VehicleInfo> // 列表 适配器
        {
            SeriesListAdapter(Context context, List<VehicleInfo> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonAdapter<VehicleInfo>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<VehicleInfo>.BaseCommonItemView // 列表 实体
            {
                private TextView mBarTextView = null;
                private TextView mNameTextView = null;
                private TextView mCountTextView = null;

                private ListItemView()
                {
                    super(R.layout.vehicle_series_list_item_view);
                    mBarTextView = (TextView) findViewById(R.id.vslyv_bar_tv);
                    mNameTextView = (TextView) findViewById(R.id.vslyv_name_tv);
                    mCountTextView = (TextView) findViewById(R.id.vslyv_count_tv);
                }

                @Override
                public void setData(VehicleInfo data, int position)
                {
                    // Only the first item of each initial group has a nickname, so the header
                    // appears once per group.
                    if (data.getNickname() == null)
                    {
                        mBarTextView.setVisibility(View.GONE);
                    } else
                    {
                        mBarTextView.setVisibility(View.VISIBLE);
                        mBarTextView.setText(data.getNickname());
                    }
                    mNameTextView.setText(data.getSeries());
                    mCountTextView.setText(data.getVehicleCount() + "个车型");
                }
            }
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState)
    {
        // The title is set before the view is built, so it shows even while the list is still
        // loading.
        setTopView(R.string.vehicle_series);
        return new FragmentView(inflater, parentView, savedInstanceState);
    }
}
