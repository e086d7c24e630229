/*
 * Binds a list of USER_MAINTAIN records to list rows that show the mileage, date, cost, an
 * insert-type icon, the picture count, the next mileage and the shop name. getView inflates a row
 * once, stores its ListItemView holder in the view tag, and on reuse takes the holder back from
 * the tag before setData rebinds it. Each optional part is hidden or shown again for every item,
 * so a recycled row does not keep the previous item's visibility.
 */
package com.prirevan.gooddriver.main.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_UPLOAD;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.List;

public class MaintenanceListAdapter extends BaseListAdapter
{

    /**
     * Used as passed; getCount, getItem and getView index into it directly, so it must not be
     * null.
     */
    private List<USER_MAINTAIN> mM_USER_MAINTAINs = null;

    public MaintenanceListAdapter(Context context, List<USER_MAINTAIN> m_USER_MAINTAINs)
    {
        super(context);
        mM_USER_MAINTAINs = m_USER_MAINTAINs;
    }

    /**
     * Caches the inflated row and its child views so binding does no view lookups.
     */
    private class ListItemView
    {
        View mView = null;
        TextView mMileageTextView = null;
        TextView mTimeTextView = null;
        TextView mCostTextView = null;
        TextView mPictureCountTextView = null;
        LinearLayout mNextMileageLinearLayout = null;
        TextView mNextMileageTextView = null;
        TextView mShop4STextView = null;
        ImageView mTypeImageView = null;

        ListItemView()
        {
            initView();
        }

        private void initView()
        {
            mView = getLayoutInflater().inflate(R.layout.maintenance_list_item,
                    null);
            mMileageTextView = (TextView) mView
                    .findViewById(R.id.maintenance_list_item_mileage_tv);
            mTimeTextView = (TextView) mView
                    .findViewById(R.id.maintenance_list_item_time_tv);
            mCostTextView = (TextView) mView
                    .findViewById(R.id.maintenance_list_item_cost_tv);
            mPictureCountTextView = (TextView) mView
                    .findViewById(R.id.maintenance_list_item_picture_count_tv);
            mNextMileageLinearLayout = (LinearLayout) mView
                    .findViewById(R.id.maintenance_list_item_next_mileage_ll);
            mNextMileageTextView = (TextView) mView
                    .findViewById(R.id.maintenance_list_item_next_mileage_tv);
            mShop4STextView = (TextView) mView
                    .findViewById(R.id.maintenance_list_item_shop4s_tv);
            mTypeImageView = (ImageView) mView
                    .findViewById(R.id.maintenance_list_item_type_iv);
        }
    }

    private ListItemView findView()
    {
        return new ListItemView();
    }

    private void setData(ListItemView listItemView, USER_MAINTAIN object)
    {
        // Concatenating the unit makes a String, so setText does not read the mileage as a
        // resource id.
        listItemView.mMileageTextView.setText(object.getUM_MILE()
                + "公里保养");
        listItemView.mTimeTextView.setText(DateUtils.formatDate(
                object.getUM_MAINTAIN_TIME(), "yyyy-MM-dd"));
        listItemView.mCostTextView.setText(object.getUM_COST() + "元");
        // Insert types 0, 1 and 2 each select their own type drawable.
        switch (object.getUM_INSERT_TYPE())
        {
            case 0:
                listItemView.mTypeImageView
                        .setImageResource(R.drawable.maintenance_type_normal);
                break;
            case 1:
                listItemView.mTypeImageView
                        .setImageResource(R.drawable.maintenance_type_first);
                break;
            case 2:
                listItemView.mTypeImageView
                        .setImageResource(R.drawable.maintenance_type_second);
                break;
        }
        // A null upload list counts as zero pictures, so both null and empty hide the count; three
        // uploads show the count 3.
        int pictureCount = 0;
        List<USER_MAINTAIN_UPLOAD> m_pictures = object.getUSER_MAINTAIN_UPLOADs();
        if (m_pictures != null)
            pictureCount = m_pictures.size();
        if (pictureCount == 0)
        {
            listItemView.mPictureCountTextView.setVisibility(View.GONE);
        } else
        {
            listItemView.mPictureCountTextView.setVisibility(View.VISIBLE);
            listItemView.mPictureCountTextView.setText(pictureCount + "");
        }
        // A next mileage of 0 is treated as unset and hides that part; a value of 10000 shows as
        // 10000 with a kilometre suffix.
        if (object.getUM_NEXT_MILE() == 0)
        {
            listItemView.mNextMileageLinearLayout.setVisibility(View.GONE);
        } else
        {
            listItemView.mNextMileageLinearLayout.setVisibility(View.VISIBLE);
            listItemView.mNextMileageTextView.setText(object
                    .getUM_NEXT_MILE() + "公里");
        }
        // When there is no shop, the name view is hidden; otherwise it is made visible again for
        // recycled rows and shows the shop's S_NAME.
        if (object.getSHOP4S() == null)
        {
            listItemView.mShop4STextView.setVisibility(View.GONE);
        } else
        {
            listItemView.mShop4STextView.setVisibility(View.VISIBLE);
            listItemView.mShop4STextView.setText(object.getSHOP4S().getS_NAME()
                    + "");
        }
    }

    @Override
    public int getCount()
    {
        return mM_USER_MAINTAINs.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mM_USER_MAINTAINs.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A new row is inflated and tagged with its holder; a recycled row yields its holder from
        // the tag, and both paths then go through setData.
        ListItemView listItemView = null;
        if (view == null)
        {
            listItemView = findView();
            listItemView.mView.setTag(listItemView);
        } else
        {
            listItemView = (ListItemView) view.getTag();
        }
        setData(listItemView, mM_USER_MAINTAINs.get(i));

        return listItemView.mView;
    }

}
