/*
 * Drives the index screen's header. Clicking the vehicle image or text opens a vehicle list popup,
 * and clicking the coloured head view goes to the subclass's onHeadClick. loadVehicle fills the
 * image and text from dictionary data for a vehicle, falling back to the vehicle's own fields.
 * setScrollChanged turns a scroll offset into a background alpha through setHeadBackgroundAlpha,
 * which then passes the clamped value to the onAlphaChanged hook. All views are found once in the
 * constructor through IndexView, so the main view must already contain them.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.main.fragment.BaseMainFragment;
import com.prirevan.gooddriver.ui.popup.IndexVehicleListPop;
import com.prirevan.gooddriver.ui.popup.IndexVehicleListPop.OnVehicleSelectListener;

public abstract class IndexHeadView extends IndexView
{
    private ImageView mVehicleImageView = null;

    private TextView mVehicleTextView = null;

    private View mHeadColorView = null;

    private IndexVehicleListPop mIndexVehicleListPop = null;

    public IndexHeadView(View mainView)
    {
        super(mainView);
        // initView runs after super has stored the main view, because every findViewById here goes
        // through that view.
        initView();
    }

    private void initView()
    {
        // One listener serves all three clickable views and tells them apart by identity.
        OnClickListener onClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (view == mVehicleImageView || view == mVehicleTextView)
                {
                    // Clicks on the vehicle are ignored while the subclass reports that it is
                    // loading.
                    if (!isShowLoading())
                    {
                        // The popup is built on the first click and then kept, so its select
                        // listener is set only once; each selection goes to onVehicleChanged.
                        if (mIndexVehicleListPop == null)
                        {
                            mIndexVehicleListPop = new IndexVehicleListPop(view.getContext());
                            mIndexVehicleListPop.setOnVehicleSelectListener(new OnVehicleSelectListener()
                            {
                                @Override
                                public void onVehicleSelect(USER_VEHICLE vehicle)
                                {
                                    onVehicleChanged(vehicle);
                                }
                            });
                        }
                        // The vehicle list is handed over again on every click, so the popup shows
                        // the current list each time it opens.
                        mIndexVehicleListPop.setVehicleList(VehicleController.getUserVehicles());
                        mIndexVehicleListPop.show(view);
                    }
                    return;
                }
                if (view == mHeadColorView)
                {
                    onHeadClick();
                    return;
                }
            }
        };

        mVehicleImageView = (ImageView) findViewById(R.id.index_head_vehicle_image);
        mVehicleImageView.setOnClickListener(onClickListener);
        mVehicleTextView = (TextView) findViewById(R.id.index_head_vehicle_text);
        mVehicleTextView.setOnClickListener(onClickListener);

        mHeadColorView = findViewById(R.id.index_head_color_view);
        mHeadColorView.setOnClickListener(onClickListener);

        BaseMainFragment.setStatusBarOfViewList(
                findViewById(R.id.index_head_color_view),
                findViewById(R.id.index_head_status_bar));
    }

    protected abstract boolean isShowLoading();

    protected abstract void onHeadClick();

    public final void loadVehicle(final USER_VEHICLE vehicle)
    {
        // The lookup happens in doInBackground, and onPostExecute applies whatever it returned to
        // the two header views.
        new ResultTask<DICT_VEHICLE_NEW>(){
            @Override
            protected DICT_VEHICLE_NEW doInBackground()
            {
                return VehicleDataHelper.getDictVehicle(vehicle);
            }

            @Override
            protected void onPostExecute(DICT_VEHICLE_NEW result)
            {
                String logoImage;
                String brandSeries;
                // With no dictionary entry, the logo and the text come from the USER_VEHICLE
                // itself; otherwise the text is brand and series joined by one space, so "A" and
                // "B" give "A B".
                if (result == null)
                {
                    logoImage = vehicle.getDB_LOGO_NEW();
                    brandSeries = vehicle.getBrandSeries();
                }
                else
                {
                    logoImage = result.getDVN_BRAND_LOGO();
                    brandSeries = result.getDVN_BRAND() + " " + result.getDVN_SERIES();
                }
                UrlImageRequest.showBrandImage(logoImage, mVehicleImageView);
                mVehicleTextView.setText(brandSeries);
            }
        }.execute();
    }

    protected abstract void onVehicleChanged(USER_VEHICLE vehicle);

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void setHeadBackgroundAlpha(float headAlpha)
    {
        // Alpha is clamped to the range 0 to 1 before scaling, so 1.4 becomes 1 and -0.2 becomes
        // 0.
        if (headAlpha < 0)
            headAlpha = 0;
        else if (headAlpha > 1)
            headAlpha = 1;
        // Only the alpha channel varies, over fixed colour channels; for example 0.5 gives (int)
        // 127.5 = 127.
        mHeadColorView.setBackgroundColor(Color.argb((int) (headAlpha * 255), 7, 155, 255));

        onAlphaChanged(headAlpha);
    }

    public final void setScrollChanged(int scroll)
    {
        // Full opacity is reached after scrolling 2.5 header heights. With a height of 100, a
        // scroll of 125 gives 0.5, and a scroll of 300 gives 1.2, which is clamped to 1. Before
        // layout the height is 0 and the update is skipped.
        int height = mHeadColorView.getHeight();
        if (height > 0)
            setHeadBackgroundAlpha(scroll / (height * 2.5f));
    }

    /**
     * Package-private hook that does nothing here; it receives the alpha after clamping and after
     * the background has been set.
     */
    void onAlphaChanged(float headAlpha)
    {
    }
}
