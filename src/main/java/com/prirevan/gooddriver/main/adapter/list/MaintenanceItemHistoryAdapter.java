/*
 * Binds a list of USER_MAINTAIN_CYCLE records to list rows that show each maintenance item's name
 * and, when the item has a last maintenance time, that date, the mileage at that time and a times
 * count. getView reuses a row's ListItemView through the view tag, and setData then rewrites every
 * text and visibility, because a recycled row still carries the previous item's state. The
 * first-use date given to the constructor only gates the detail button, which starts
 * MaintenanceEffectActivity with the item name and the last date as extras.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.MaintenanceEffectActivity;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_CYCLE;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class MaintenanceItemHistoryAdapter extends BaseListAdapter
{
    /**
     * Kept so the click listener can build the Intent and launch the activity long after the
     * constructor has returned.
     */
    Context mContext;

    private ArrayList<USER_MAINTAIN_CYCLE> mM_USER_MAINTAIN_CYCLEs = null;
    /**
     * May be null, and then no row shows the detail button.
     */
    private Date UV_FIRSTTIME = null;

    public MaintenanceItemHistoryAdapter(Context context, ArrayList<USER_MAINTAIN_CYCLE> m_USER_MAINTAIN_CYCLEs, Date UV_FIRSTTIME)
    {
        super(context);
        mContext = context;
        mM_USER_MAINTAIN_CYCLEs = m_USER_MAINTAIN_CYCLEs;
        this.UV_FIRSTTIME = UV_FIRSTTIME;
    }

    /**
     * Holds a row's inflated layout and its child views, so findViewById runs once for each new
     * row rather than on every bind.
     */
    private class ListItemView
    {
        View mView = null;
        TextView mNameTextView = null;
        TextView mTimeWordTextView = null;
        TextView mTimeTextView = null;
        TextView mCycleTextView = null;
        LinearLayout mCountLinearLayout = null;
        TextView mCountTextView = null;
        Button mDetailButton = null;

        ListItemView()
        {
            initView();
        }

        private void initView()
        {
            mView = getLayoutInflater().inflate(R.layout.maintenance_item_history_item, null);
            mNameTextView = (TextView) mView
                    .findViewById(R.id.maintenance_item_history_item_name_tv);
            mTimeWordTextView = (TextView) mView
                    .findViewById(R.id.maintenance_item_history_item_time_word_tv);
            mTimeTextView = (TextView) mView
                    .findViewById(R.id.maintenance_item_history_item_time_value_tv);
            mCycleTextView = (TextView) mView
                    .findViewById(R.id.maintenance_item_history_item_mileage_cycle_tv);
            mCountLinearLayout = (LinearLayout) mView
                    .findViewById(R.id.maintenance_item_history_item_count_ll);
            mCountTextView = (TextView) mView
                    .findViewById(R.id.maintenance_item_history_item_count_tv);
            mDetailButton = (Button) mView
                    .findViewById(R.id.maintenance_item_history_item_bt);
        }
    }

    private ListItemView findView()
    {
        return new ListItemView();
    }

    private void setData(ListItemView listItemView, final USER_MAINTAIN_CYCLE object)
    {
        listItemView.mNameTextView.setText(object.getUMC_NAME());
        // A null last time hides the date, mileage and count parts; the else branch must set them
        // VISIBLE again because this row may be recycled from one that hid them.
        if (object.getUMC_LAST_TIME() == null)
        {
            listItemView.mTimeWordTextView.setText("无保养记录");
            listItemView.mTimeTextView.setVisibility(View.GONE);
            listItemView.mCycleTextView.setVisibility(View.GONE);
            listItemView.mCountLinearLayout.setVisibility(View.GONE);
        } else
        {
            listItemView.mTimeWordTextView.setText("上次保养时间：");
            listItemView.mTimeTextView.setVisibility(View.VISIBLE);
            listItemView.mTimeTextView.setText(DateUtils.formatDate(
                    object.getUMC_LAST_TIME(), "yyyy-MM-dd"));
            listItemView.mCycleTextView.setVisibility(View.VISIBLE);
            listItemView.mCycleTextView
                    .setText("("
                            + StringUtils.formatNumber((double) object.getUMC_LAST_MILEAGE())
                            + "公里)");
            listItemView.mCountLinearLayout.setVisibility(View.VISIBLE);
            // Appending an empty string turns the count into text; setText given a bare int would
            // treat it as a string resource id.
            listItemView.mCountTextView.setText(object.getUMC_MT_TIMES() + "");
        }
        // Detail button only for the throttle cleaning item done on or after the first use day
        if (object.getUMC_NAME().equals("清洗节气门") && object.getUMC_LAST_TIME() != null && UV_FIRSTTIME != null && DateUtils.dayNumber(UV_FIRSTTIME.getTime()) <= DateUtils.dayNumber(object.getUMC_LAST_TIME().getTime())) {
            // Even when the outer gate passes, a zero count still hides the button. For example,
            // with a last time no earlier than the first-use day, 2 times shows the button and 0
            // times hides it.
            if (object.getUMC_MT_TIMES() != 0) {
                listItemView.mDetailButton.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so a recycled button launches for the item
                // now shown, which the listener captures through the final object parameter.
                listItemView.mDetailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MaintenanceEffectActivity.class);
                        intent.putExtra("UMC_NAME", object.getUMC_NAME());
                        // The date travels as a yyyy-MM-dd string, not as a Date.
                        intent.putExtra("UMC_DATE", DateUtils.formatDate(object.getUMC_LAST_TIME(), "yyyy-MM-dd"));
                        ActivityLauncher.startActivity(mContext, intent);
                    }
                });
            } else {
                // Both else branches hide the button explicitly, so a recycled row never keeps a
                // button that was shown for an earlier item.
                listItemView.mDetailButton.setVisibility(View.GONE);
            }
        } else {
            listItemView.mDetailButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount()
    {
        // The adapter keeps the caller's list reference, so a null list fails here with a
        // NullPointerException.
        return mM_USER_MAINTAIN_CYCLEs.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mM_USER_MAINTAIN_CYCLEs.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A new row stores its holder as its own tag, so the cast works when that view is reused;
        // this relies on the recycled view coming from this adapter.
        ListItemView listItemView = null;
        if (view == null)
        {
            listItemView = findView();
            listItemView.mView.setTag(listItemView);
        } else
        {
            listItemView = (ListItemView) view.getTag();
        }
        setData(listItemView, mM_USER_MAINTAIN_CYCLEs.get(i));

        return listItemView.mView;
    }

}
