/*
 * Shows the vehicle series of one brand as a list grouped by initial letter, with a side strip of
 * letters for fast jumping; tapping a series opens VehicleModelActivity. The series come either
 * from a JSON list in the intent extras or from a VehicleSeriesRequest keyed by the brand name of
 * an entry passed in the intent. Each list is sorted and marked by filterSeriesList inside an
 * IntResultTask, then copied into mSeriesList by setSeriesList, which also switches between the
 * list and the no-record view. onTouch maps a finger position on the strip to a letter and scrolls
 * to the first entry carrying that group letter.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.d.PinyinUtils;
import com.prirevan.gooddriver.g.a.IntResultTask;
import com.prirevan.gooddriver.g.c.VehicleModelEntry;
import com.prirevan.gooddriver.g.d.a.ErrorToastCallback;
import com.prirevan.gooddriver.g.d.VehicleSeriesRequest;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleSeriesActivity extends BaseCommonTopActivity implements View.OnTouchListener, AdapterView.OnItemClickListener
{
    private View mMainView = null;
    private ListView mListView = null;
    private SeriesListAdapter mSeriesListAdapter = null;
    private List<VehicleModelEntry> mSeriesList = null;
    private View mGuideView = null;
    private float itemHeight = 0;

    private TextView mGuideShowTextView = null;

    private BaseNoRecordView mBaseNoRecordView;

    // Sorts the series by their upper-cased sort key and marks the first entry of each initial letter
    private static void filterSeriesList(List<VehicleModelEntry> seriesList)
    {
        if (seriesList == null)
            return;

        for (VehicleModelEntry series : seriesList)
            series.withPinyin(PinyinUtils.toPinyin(series.getSeriesName()).toUpperCase());

        Collections.sort(seriesList, new Comparator<VehicleModelEntry>()
        {
            @Override
            public int compare(VehicleModelEntry arg0, VehicleModelEntry arg1)
            {
                return arg0.getNamePinyin().compareTo(arg1.getNamePinyin());
            }
        });
        // Starts empty so the first entry always differs from it and gets a group letter.
        String bar = "";
        for (VehicleModelEntry series : seriesList)
        {
            // A key starting with a digit parses as a number, so all such entries share the single
            // "0-9" group; any other first character fails to parse and keeps number at -1. For
            // example, a key beginning with "5" becomes "0-9".
            String nowBar = series.getNamePinyin().substring(0, 1);
            int number = -1;
            try
            {
                number = Integer.parseInt(nowBar);
            } catch (Exception e)
            {
            }
            if (number != -1)
                nowBar = "0-9";
            // Only the first entry of each run gets a letter here; the rest are not marked, and
            // the adapter and onTouch treat a null letter as "no header".
            if (!bar.equals(nowBar))
            {
                bar = nowBar;
                series.withGroupLetter(nowBar);
            }
        }
    }

    private static String getGuideString(float y, float itemHeight)
    {
        // The strip is split into 28 slots. Slot 0 gives '@', which maps to "0-9"; slots 1 to 26
        // give 'A' to 'Z'; slot 27 and beyond map to "#". For example, with itemHeight 20 and y
        // 45, the slot is 2 and the result is "B". A y just above the strip truncates to slot 0.
        char c = (char) ('A' - 1 + (int) (y / itemHeight));
        return c < 'A' ? "0-9" : (c > 'Z' ? "#" : "" + c);
    }

    private void initView()
    {
        mMainView = findViewById(R.id.vehicle_series_main_fl);
        // Stays hidden until setSeriesList receives a non-empty list.
        mMainView.setVisibility(View.GONE);

        mBaseNoRecordView = new BaseNoRecordView(this);
        mBaseNoRecordView.hide();
        // Tapping the empty-state view retries the whole load, including the network request when
        // no list was passed in.
        mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
        {
            @Override
            public void onClick()
            {
                loadSeriesList();
            }
        });

        mListView = (ListView) findViewById(R.id.vehicle_series_lv);
        mListView.setOnItemClickListener(this);
        // 快速滚动
        mGuideView = findViewById(R.id.vehicle_series_guide_ll);
        mGuideView.setOnTouchListener(this);
        mGuideShowTextView = (TextView) findViewById(R.id.vehicle_series_show_tv);
        mGuideShowTextView.setVisibility(View.GONE);
        // setSeriesList refills this list in place and then notifies the adapter built from it, so
        // this field must not be reassigned.
        mSeriesList = new ArrayList<>();
        mSeriesListAdapter = new SeriesListAdapter(this, mSeriesList);
        mListView.setAdapter(mSeriesListAdapter);
    }

    private void loadSeriesList()
    {
        // The same dialog is shown by the request callbacks and again by the sorting task.
        final LoadingDialog dialog = new LoadingDialog(this);

        // When a serialized list is passed in, no request is made.
        String seriesList_string = getIntent().getStringExtra(List.class.getName());
        if (seriesList_string != null)
            loadSeriesList(dialog, com.prirevan.gooddriver.json.JsonModel.parseList(seriesList_string, VehicleModelEntry.class));
        else
        {
            // Otherwise the passed entry's brand name is used as the request key.
            VehicleModelEntry lastSeries = (VehicleModelEntry) new VehicleModelEntry().parseJson(getIntent().getStringExtra(VehicleModelEntry.class.getName()));

            new VehicleSeriesRequest(lastSeries.getBrandName()).start(new ErrorToastCallback()
            {
                @Override
                public boolean isCancel()
                {
                    // Ties cancellation of the request to the activity finishing.
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    dialog.show(R.string.common_loading);
                    mBaseNoRecordView.hide();
                }

                @Override
                public void onSucceed(Object data)
                {
                    loadSeriesList(dialog, (List<VehicleModelEntry>) data);
                }

                @Override
                public void onPostExecute()
                {
                    dialog.dismiss();
                    // The no-record view is shown here; after a successful load, setSeriesList
                    // decides the final visibility once sorting ends.
                    mBaseNoRecordView.show();
                }
            });
        }
    }

    private void loadSeriesList(final LoadingDialog dialog, final List<VehicleModelEntry> list)
    {
        new IntResultTask()
        {
            @Override
            protected void onPreExecute()
            {
                dialog.show(R.string.common_loading);
                mBaseNoRecordView.hide();
            }

            @Override
            protected int doInBackground()
            {
                // Sorts and marks the list in place; the returned 0 is not used.
                filterSeriesList(list);
                return 0;
            }

            @Override
            protected void onPostExecute(int result)
            {
                dialog.dismiss();
                // Hands the now-sorted list to setSeriesList.
                setSeriesList(list);
            }
        }.execute();
    }

    private void setSeriesList(List<VehicleModelEntry> list)
    {
        mSeriesList.clear();
        // A null list leaves mSeriesList empty, which shows the no-record view.
        if (list != null)
            mSeriesList.addAll(list);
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_series);
        setTopView(R.string.set_series);
        initView();
        loadSeriesList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        Intent intent = new Intent(getContext(), VehicleModelActivity.class);
        // Passes the chosen series as JSON and forwards this screen's VEHICLE_KEY extra unchanged.
        intent.putExtra(VehicleModelEntry.class.getName(), mSeriesList.get(position).toJson());
        intent.putExtra("VEHICLE_KEY", getIntent().getStringExtra("VEHICLE_KEY"));
        ScreenLauncher.start(getContext(), intent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // There are 28 slots: one for "0-9", 26 letters and one for "#". The height is
            // measured again on each press, so changes in layout are picked up.
            itemHeight = v.getMeasuredHeight() / 28f;
            // Disables the list while dragging on the strip and enables it again on UP or CANCEL.
            mListView.setEnabled(false);
            mGuideShowTextView.setVisibility(View.VISIBLE);
            mGuideView.setSelected(true);
            // falls through to jump to the touched letter
        case MotionEvent.ACTION_MOVE:
            String nowGuide = getGuideString(event.getY(), itemHeight);
            mGuideShowTextView.setText(nowGuide);
            // Scans linearly for the first entry whose group letter matches. If none matches, for
            // example "#" (which filterSeriesList never assigns) or a letter with no series, the
            // list keeps its position.
            for (int i = 0; i < mSeriesList.size(); i++)
            {
                String bar = mSeriesList.get(i).getGroupLetter();
                if (bar != null && bar.equals(nowGuide))
                {
                    mListView.setSelection(i);
                    break;
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            mListView.setEnabled(true);
            mGuideShowTextView.setVisibility(View.GONE);
            mGuideView.setSelected(false);
            break;
        }
        // Consuming every event keeps the MOVE and UP events coming to this listener.
        return true;
    }

    private class SeriesListAdapter extends BaseCommonAdapter<VehicleModelEntry>
    {
        public SeriesListAdapter(Context context, List<VehicleModelEntry> list)
        {
            super(context, list);
        }

        @Override
        public BaseCommonAdapter<VehicleModelEntry>.BaseCommonItemView findView()
        {
            return new ListItemView();
        }

        private class ListItemView extends BaseCommonItemView
        {
            private TextView mBarTextView = null;
            private TextView mNameTextView = null;
            private TextView mCountTextView = null;

            private ListItemView()
            {
                super(R.layout.vehicle_series_item);
                mBarTextView = (TextView) findViewById(R.id.vehicle_series_item_bar_tv);
                mNameTextView = (TextView) findViewById(R.id.vehicle_series_item_name_tv);
                mCountTextView = (TextView) findViewById(R.id.vehicle_series_item_count_tv);
            }

            @Override
            public void setData(VehicleModelEntry series)
            {
                // A null letter hides the header, so it appears only above the first series of
                // each group.
                if (series.getGroupLetter() == null)
                    mBarTextView.setVisibility(View.GONE);
                else
                {
                    mBarTextView.setVisibility(View.VISIBLE);
                    mBarTextView.setText(series.getGroupLetter());
                }
                mNameTextView.setText(series.getSeriesName());
                // Shows the entry's model count followed by a fixed Chinese suffix.
                mCountTextView.setText(series.getModelCount() + "个车型");
            }
        }
    }
}
