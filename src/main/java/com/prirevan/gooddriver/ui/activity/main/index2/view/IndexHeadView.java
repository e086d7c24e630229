/*
 * Abstract header for the main index screen that shows the current vehicle's logo and name and
 * fades a colored head background as the page scrolls. Taps on the logo or name open a reusable
 * vehicle list popup whose choice is passed to onVehicleChanged, and a tap on the head background
 * calls onHeadClick. loadVehicle looks up dictionary data in a background task and then fills the
 * logo and name. setScrollChanged sizes the background to its parent and turns the scroll offset
 * into a clamped alpha.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.b.VehicleInfoUtils;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.popwindow.IndexVehicleListPop;

public abstract class IndexHeadView extends IndexView
{
    private View mHeadColorView;
    private ImageView mVehicleImageView;
    private TextView mVehicleTextView;
    /**
     * Created on the first logo or name tap and reused afterwards, so the select listener is
     * attached only once.
     */
    private IndexVehicleListPop mIndexVehicleListPop;

    public IndexHeadView(View rootView)
    {
        super(rootView);

        initView();
    }

    private void initView()
    {
        View.OnClickListener onVehilceClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // One listener serves all three views and tells them apart by identity.
                if (v == mVehicleImageView || v == mVehicleTextView)
                {
                    // Taps on the vehicle are ignored while the subclass reports loading.
                    if (isShowLoading()) return;

                    if (mIndexVehicleListPop == null)
                    {
                        mIndexVehicleListPop = new IndexVehicleListPop(v.getContext());
                        mIndexVehicleListPop.setOnVehicleSelectListener(new IndexVehicleListPop.OnVehicleSelectListener()
                        {
                            @Override
                            public void onVehicleSelect(USER_VEHICLE uVehicle)
                            {
                                onVehicleChanged(uVehicle);
                            }
                        });
                    }
                    // The list is re-read on every open, so vehicles added or removed since the
                    // last open appear.
                    mIndexVehicleListPop.setVehicleList(VehicleLookupUtils.getUserVehicles());
                    mIndexVehicleListPop.show(v);
                    return;
                }
                if (v == mHeadColorView)
                {
                    onHeadClick();
                }
            }
        };
        mVehicleImageView = (ImageView) findViewById(R.id.fragment_main_index_vehicle_iv);
        mVehicleImageView.setOnClickListener(onVehilceClickListener);
        mVehicleTextView = (TextView) findViewById(R.id.fragment_main_index_vehicle_tv);
        mVehicleTextView.setOnClickListener(onVehilceClickListener);
        mHeadColorView = findViewById(R.id.fragment_main_index_head_color_v);
        mHeadColorView.setOnClickListener(onVehilceClickListener);
    }

    /**
     * 是否在加载中
     */
    protected abstract boolean isShowLoading();

    /**
     * 加载车辆信息
     */
    public final void loadVehicle(final USER_VEHICLE uVehicle)
    {
        // Runs the dictionary lookup in doInBackground and updates the views in onPostExecute.
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<DICT_VEHICLE_NEW>()
        {
            @Override
            protected DICT_VEHICLE_NEW doInBackground()
            {
                return VehicleInfoUtils.getDictVehicle(uVehicle);
            }

            @Override
            protected void onPostExecute(DICT_VEHICLE_NEW dvNew)
            {
                String url;
                String name;
                // With no dictionary match, the logo and brand/series text come from the user
                // vehicle itself.
                if (dvNew == null)
                {
                    url = uVehicle.getDB_LOGO_NEW();
                    name = uVehicle.getBrandSeries();
                } else
                {
                    url = dvNew.getDVN_BRAND_LOGO();
                    // For example, brand "A" and series "B" are shown as "A B".
                    name = dvNew.getDVN_BRAND() + " " + dvNew.getDVN_SERIES();
                }
                ImageLoadHelper.display(url, mVehicleImageView);
                mVehicleTextView.setText(name);
            }
        }.execute();
    }

    protected abstract void onHeadClick();

    protected abstract void onVehicleChanged(USER_VEHICLE uVehicle);

    /**
     * 设置顶部背景透明度
     */
    @TargetApi(11)
    public final void setHeadBackgroundAlpha(float alpha)
    {
        // Clamps to 0..1, so a negative scroll gives 0 and any overshoot gives 1.
        if (alpha < 0F) alpha = 0F;
        else if (alpha > 1F) alpha = 1F;

        // Below API 11 the view is left unchanged and only onAlphaChanged sees the value.
        if (Build.VERSION.SDK_INT >= 11) mHeadColorView.setAlpha(alpha);
        onAlphaChanged(alpha);
    }

    /**
     * No-op hook that subclasses may override; it receives the already clamped alpha.
     */
    void onAlphaChanged(float alpha)
    {

    }

    public final void setScrollChanged(int top)
    {
        // Until the parent has been laid out with a nonzero height, nothing changes. With a parent
        // height of 400, top 500 gives 500/1000 = 0.5, and top 1200 gives 1.2, which is clamped to
        // 1.
        int maxHeight = ((View) mHeadColorView.getParent()).getHeight();
        if (maxHeight > 0)
        {
            // A background with zero height is stretched to the parent's height once. After that,
            // its nonzero height skips this step.
            if (mHeadColorView.getHeight() == 0)
            {
                FrameLayout.LayoutParams clp = (FrameLayout.LayoutParams) mHeadColorView.getLayoutParams();
                clp.height = maxHeight;
                mHeadColorView.setLayoutParams(clp);
            }
            // fully opaque once scrolled 2.5 times the parent's height
            setHeadBackgroundAlpha(top / (maxHeight * 2.5f));
        }
    }
}
