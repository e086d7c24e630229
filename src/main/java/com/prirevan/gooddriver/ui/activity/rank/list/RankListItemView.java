/*
 * Binds one row of the rank list layout from three kinds of rank record: an overall user rank with
 * a rank type, a monthly rank and a weekly rank. The constructor inflates the layout with the
 * owning adapter's context and caches its child views. Each of the three adapters in this document
 * calls one of setData, setMonthRank or setWeekRank for every row it binds. Each binder sets the
 * medal icon, avatar, masked nickname and place label, then shows or hides the vehicle, progress
 * and value views for its record kind. Image loads report back to the owning adapter, which is
 * notified to redraw when a bitmap arrives.
 */
package com.prirevan.gooddriver.ui.activity.rank.list;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.ImageUrls;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.adapter.AbsAdapter;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

class RankListItemView
{
    /**
     * Owning adapter. It supplies the context for inflation and is notified when an avatar, or for
     * weekly rows a brand logo, finishes loading.
     */
    private AbsAdapter mAdapter;
    private View mView;

    private ImageView mRankImageView = null;
    private ImageView mUserImageView = null;
    private TextView mUserTextView = null;
    private LinearLayout mVehicleLinearLayout = null;
    private ImageView mVehicleImageView = null;
    private TextView mVehicleTextView = null;
    private TextView mVehicleTypeTextView = null;
    private TextView mTitleTextView = null;
    private TextView mMileageTextView = null;
    private ProgressBar mExperienceProgressBar = null;
    private TextView mWordTextView = null;
    private TextView mRankTextView = null;
    private TextView mValueTextView = null;
    private TextView mUnitTextView = null;

    RankListItemView(AbsAdapter adapter)
    {
        mAdapter = adapter;
        // Inflated with a null parent, so the layout is not attached here; the adapter receives it
        // through getView.
        mView = View.inflate(mAdapter.getContext(), R.layout.item_user_rank_list, null);

        initView();
    }

    private View findViewById(int id)
    {
        return mView.findViewById(id);
    }

    private static String format1(float val)
    {
        return NumberFormatter.format1Decimal(val);
    }

    private static String format2(float val)
    {
        return NumberFormatter.format2Decimals(val);
    }

    private static String formatAvgfuel(float val)
    {
        return DisplayFormatter.formatFloatCapped(val);
    }

    /**
     * Divides by 1000 and picks the precision from the raw value. For example, 12345 becomes
     * 12.345 and is formatted with one decimal, while 850 becomes 0.85 and is formatted with two.
     * The threshold of 10000 falls at a result of 10.
     */
    private static String formatMileage(float val)
    {
        if (val >= 10000F)
        {
            return format1(val / 1000F);
        } else
        {
            return format2(val / 1000F);
        }
    }

    private static String formatSubMileage(float val)
    {
        return DisplayFormatter.formatTens(val);
    }

    private void initView()
    {
        mRankImageView = (ImageView) findViewById(R.id.item_user_rank_list_rank_iv);
        mUserImageView = (ImageView) findViewById(R.id.item_user_rank_list_user_iv);
        mUserTextView = (TextView) findViewById(R.id.item_user_rank_list_user_tv);
        mVehicleLinearLayout = (LinearLayout) findViewById(R.id.item_user_rank_list_vehicle_ll);
        mVehicleImageView = (ImageView) findViewById(R.id.item_user_rank_list_vehicle_logo_iv);
        mVehicleTextView = (TextView) findViewById(R.id.item_user_rank_list_vehicle_brand_tv);
        mVehicleTypeTextView = (TextView) findViewById(R.id.item_user_rank_list_vehicle_type_tv);
        mTitleTextView = (TextView) findViewById(R.id.item_user_rank_list_title_tv);
        mMileageTextView = (TextView) findViewById(R.id.item_user_rank_list_mileage_tv);
        mExperienceProgressBar = (ProgressBar) findViewById(R.id.item_user_rank_list_experience_pb);
        mWordTextView = (TextView) findViewById(R.id.item_user_rank_list_word_tv);
        mRankTextView = (TextView) findViewById(R.id.item_user_rank_list_rank_tv);
        mValueTextView = (TextView) findViewById(R.id.item_user_rank_list_value_tv);
        mUnitTextView = (TextView) findViewById(R.id.item_user_rank_list_value_unit_tv);
    }

    /**
     * Loads the avatar into mUserImageView. A non-null bitmap triggers notifyDataSetChanged on the
     * owning adapter, and a null one leaves the list as it is.
     */
    private void loadUserImage(String imagePath)
    {
        UrlImageRequest.showWithCallback(new UrlImageRequest(imagePath, 2, 100, 100), new BitmapLoadTask.LoadCallback()
        {
            @Override
            public void onPreExecute()
            {

            }

            @Override
            public void onResult(Bitmap bitmap)
            {
                if (bitmap != null) mAdapter.notifyDataSetChanged();
            }
        }, mUserImageView);
    }

    public View getView()
    {
        return mView;
    }

    /**
     * Binds an overall user rank. rankType 3 shows the level and experience progress, 4 shows
     * total mileage, and any other value throws UnsupportedOperationException. The vehicle block
     * and the value and unit views are hidden in both cases.
     */
    void setData(USER_RANK userRank, int rankType)
    {
        int rowNumber = userRank.getU_ROWNUMBER();

        // Places 1 to 3 get their medal image. Any other place, including 0 or a negative number,
        // hides the image.
        switch (userRank.getU_ROWNUMBER())
        {
            case 1:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_fist);
                break;
            case 2:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_rank_2);
                break;
            case 3:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_rank_3);
                break;
            default:
                mRankImageView.setVisibility(View.GONE);
                break;
        }

        loadUserImage(ImageUrls.withImageHost(userRank.getU_USERAVATAR()));

        mUserTextView.setText(StringUtils.maskPhone(userRank.getU_NICKNAME()));

        mVehicleLinearLayout.setVisibility(View.GONE);

        switch (rankType)
        {
            case 3:
                mTitleTextView.setText("LV." + userRank.getU_LEVEL_EXP());
                mMileageTextView.setVisibility(View.GONE);

                // The percent comes from UserHelper.calcPercent of the current experience over the
                // level's experience value. The same number drives both the progress bar and the
                // text, so 42 shows as "42%".
                int progress = UserHelper.calcPercent(userRank
                        .getU_EXP_VALUE(), userRank.getU_LEVEL_EXP_VALUE());
                mExperienceProgressBar.setVisibility(View.VISIBLE);
                mExperienceProgressBar.setProgress(progress);
                mWordTextView.setText(progress + "%");
                break;
            case 4:
                mTitleTextView.setText("总里程");
                // Total mileage is formatted by DisplayFormatter.formatTens, and the title is a
                // fixed label in this case.
                mMileageTextView.setText(formatSubMileage(userRank
                        .getUV_T_MILEAGE()));
                mExperienceProgressBar.setVisibility(View.GONE);
                mWordTextView.setVisibility(View.GONE);
                break;
            default:
                throw new UnsupportedOperationException();
        }

        // Places above 50 share one capped label, so 51 and 120 both show the fixed 50+ text,
        // while 7 shows its own number inside the same pattern.
        mRankTextView.setText(userRank.getU_ROWNUMBER() > 50 ? "第50+名" : ("第" + rowNumber + "名"));

        mValueTextView.setVisibility(View.GONE);
        mUnitTextView.setVisibility(View.GONE);
    }

    /**
     * Binds a monthly vehicle rank. Unlike setWeekRank, it loads the brand logo without a
     * callback, so the adapter is not notified when the logo arrives.
     */
    void setMonthRank(USER_RANK_MONTH rankMonth)
    {
        int rmRowNumber = rankMonth.getRM_ROWNUMBER();
        switch (rmRowNumber)
        {
            case 1:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_fist);
                break;
            case 2:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_rank_2);
                break;
            case 3:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_rank_3);
                break;
            default:
                mRankImageView.setVisibility(View.GONE);
                break;
        }

        loadUserImage(ImageUrls.withImageHost(rankMonth.getU_USERAVATAR()));

        mUserTextView.setText(StringUtils.maskPhone(rankMonth.getU_NICKNAME()));

        UrlImageRequest.showBrandImage(rankMonth.getDVN_LOGO(), mVehicleImageView);
        mVehicleTextView.setText(rankMonth.getDVN_BRAND() + "");
        // The vehicle type label is shown only when the fuel type equals this fixed string.
        // Because equals is called on the literal, a null fuel type hides the label.
        if ("油电混合动力".equals(rankMonth.getDVN_FUEL_TYPE()))
        {
            mVehicleTypeTextView.setVisibility(View.VISIBLE);
        } else
        {
            mVehicleTypeTextView.setVisibility(View.GONE);
        }
        mTitleTextView.setText(rankMonth.getDVN_SERIES() + " " + rankMonth.getDVN_NOTIC_DATE() + "年款");
        mMileageTextView.setVisibility(View.GONE);

        mExperienceProgressBar.setVisibility(View.GONE);
        mWordTextView.setVisibility(View.GONE);

        if (rmRowNumber > 50)
        {
            mRankTextView.setText("第50+名");
        } else
        {
            mRankTextView.setText("第" + rmRowNumber + "名");
        }

        // RM_TYPE 0, 1 and 4 to 10 show a capped float with the unit_lp100km string, and 2 shows a
        // mileage value with unit_km. Any other type, such as 3, throws
        // UnsupportedOperationException.
        switch (rankMonth.getRM_TYPE())
        {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                mValueTextView.setText(formatAvgfuel(rankMonth.getRM_VAL()));
                mUnitTextView.setText(R.string.unit_lp100km);
                break;
            case 2:
                mValueTextView.setText(formatSubMileage(rankMonth.getRM_VAL()));
                mUnitTextView.setText(R.string.unit_km);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Binds a weekly vehicle rank the same way as setMonthRank, with two differences: the brand
     * logo load notifies the adapter on success, and the value format follows RW_TYPE.
     */
    void setWeekRank(USER_RANK_WEEK rankWeek)
    {
        int rwRowNumber = rankWeek.getRW_ROWNUMBER();
        switch (rwRowNumber)
        {
            case 1:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_fist);
                break;
            case 2:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_rank_2);
                break;
            case 3:
                mRankImageView.setVisibility(View.VISIBLE);
                mRankImageView.setImageResource(R.drawable.icon_rank_3);
                break;
            default:
                mRankImageView.setVisibility(View.GONE);
                break;
        }

        loadUserImage(ImageUrls.withImageHost(rankWeek.getU_USERAVATAR()));

        mUserTextView.setText(StringUtils.maskPhone(rankWeek.getU_NICKNAME()));

        UrlImageRequest.showBrandImageWithCallback(rankWeek.getDVN_LOGO(), new BitmapLoadTask.LoadCallback()
        {
            @Override
            public void onPreExecute()
            {

            }

            @Override
            public void onResult(Bitmap bitmap)
            {
                if (bitmap != null) mAdapter.notifyDataSetChanged();
            }
        }, mVehicleImageView);
        mVehicleTextView.setText(rankWeek.getDVN_BRAND() + "");
        if ("油电混合动力".equals(rankWeek.getDVN_FUEL_TYPE()))
        {
            mVehicleTypeTextView.setVisibility(View.VISIBLE);
        } else
        {
            mVehicleTypeTextView.setVisibility(View.GONE);
        }
        mTitleTextView.setText(rankWeek.getDVN_SERIES() + " " + rankWeek.getDVN_NOTIC_DATE() + "年款");
        mMileageTextView.setVisibility(View.GONE);

        mExperienceProgressBar.setVisibility(View.GONE);
        mWordTextView.setVisibility(View.GONE);

        if (rwRowNumber > 50)
        {
            mRankTextView.setText("第50+名");
        } else
        {
            mRankTextView.setText("第" + rwRowNumber + "名");
        }

        // RW_TYPE 2 uses the capped float with unit_lp100km, 5 uses one decimal with unit_score,
        // and 3, 4 and 6 use formatMileage with unit_km. Any other type sets neither the value
        // text nor the unit text and does not throw.
        switch (rankWeek.getRW_TYPE())
        {
            case 2:
                mValueTextView.setText(formatAvgfuel(rankWeek.getRW_VAL()));
                mUnitTextView.setText(R.string.unit_lp100km);
                break;
            case 5:
                mValueTextView.setText(format1(rankWeek.getRW_VAL()));
                mUnitTextView.setText(R.string.unit_score);
                break;
            case 3:
            case 4:
            case 6:
                mValueTextView.setText(formatMileage(rankWeek.getRW_VAL()));
                mUnitTextView.setText(R.string.unit_km);
                break;
        }
    }

}
