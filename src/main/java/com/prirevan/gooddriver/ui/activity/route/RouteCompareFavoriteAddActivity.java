/*
 * Shows up to three routes passed in by the calling screen and saves them, with an optional note,
 * as a new route-comparison favorite. onCreate binds the views, loads the displayed vehicle, reads
 * the route list from the intent and fills the slots. The add button builds a
 * ROUTE_COMPARE_FAVORITE from the vehicle's ids, a single timestamp, the note and one data entry
 * per route, then uploads it. On success it returns that favorite to the caller with RESULT_OK and
 * finishes.
 */
package com.prirevan.gooddriver.ui.activity.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.AddCompareFavoriteRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE_DATA;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;

import java.util.ArrayList;
import java.util.Date;

public class RouteCompareFavoriteAddActivity extends BaseCommonTopActivity implements View.OnClickListener {
    private RouteCompareView[] mRouteCompareViews = null;
    private EditText mNoteEditText;
    private Button mAddButton;

    /**
     * Comes from the calling intent; loadData and onClick use it without a null check, so the
     * caller must supply it.
     */
    private ArrayList<ROUTE_COMPARE> mRouteCompares = null;
    private USER_VEHICLE mVehicle;

    private void getDataFromIntent() {
        // Read under the ROUTE_COMPARE class name, the same key the favorites list uses when it
        // opens a comparison.
        mRouteCompares = (ArrayList<ROUTE_COMPARE>) this.getIntent().getSerializableExtra(ROUTE_COMPARE.class.getName());
    }

    private void initView() {
        // Three fixed slots: routes beyond the third are not displayed, but onClick still saves
        // every route in the list.
        mRouteCompareViews = new RouteCompareView[3];
        for (int i = 0; i < mRouteCompareViews.length; i++) {
            mRouteCompareViews[i] = new RouteCompareView(i);
        }
        mNoteEditText = (EditText) findViewById(R.id.route_compare_favorite_add_note_et);
        mAddButton = (Button) findViewById(R.id.route_compare_favorite_add_bt);
        mAddButton.setOnClickListener(this);
    }

    private void loadData() {
        for (int i = 0; i < mRouteCompareViews.length; i++) {
            // For example, two incoming routes fill slots 0 and 1, and slot 2 gets null and is
            // hidden.
            if (i < mRouteCompares.size()) {
                mRouteCompareViews[i].setData(mRouteCompares.get(i));
            } else {
                mRouteCompareViews[i].setData(null);
            }
        }
    }

    private void uploadRouteCompareFavorite(final ROUTE_COMPARE_FAVORITE routeCompareFavorite) {
        // LoadingRequestCallback is given the submitting string; only onSucceed is overridden
        // here.
        new AddCompareFavoriteRequest(routeCompareFavorite).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object result) {
                PromptUtils.showToast("收藏成功");
                Intent intent = new Intent();
                // The built favorite goes back to the caller under its class name, and then the
                // screen closes.
                intent.putExtra(ROUTE_COMPARE_FAVORITE.class.getName(), routeCompareFavorite);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mAddButton) {
            // When LoginUserUtils.g() is true, nothing is built or uploaded, and PromptUtils.a() is called instead.
            if (LoginUserUtils.g()) {
                PromptUtils.a();
            } else {
                ROUTE_COMPARE_FAVORITE routeCompareFavorite = new ROUTE_COMPARE_FAVORITE();
                routeCompareFavorite.setU_ID(mVehicle.getU_ID());
                routeCompareFavorite.setUV_ID(mVehicle.getUV_ID());
                // The timestamp is read once, so the add time and the last time are equal.
                long time = LoginUserUtils.getValidTimestamp();
                routeCompareFavorite.setRCF_ADD_TIME(new Date(time));
                routeCompareFavorite.setRCF_LAST_TIME(new Date(time));
                String note = mNoteEditText.getText().toString();
                // An empty note is stored as null; the favorites list shows its "no note"
                // placeholder for null or empty notes.
                routeCompareFavorite.setRCF_NOTE(TextUtils.isEmpty(note) ? null : note);
                ArrayList<ROUTE_COMPARE_FAVORITE_DATA> routeCompareFavoriteDatas = new ArrayList<>();
                // Copies the id, times and addresses of each route, the reverse of the mapping the
                // favorites list uses when it rebuilds routes for viewing.
                for (ROUTE_COMPARE routeCompare : mRouteCompares) {
                    ROUTE_COMPARE_FAVORITE_DATA favoriteData = new ROUTE_COMPARE_FAVORITE_DATA();
                    favoriteData.setR_ID(routeCompare.getR_ID());
                    favoriteData.setR_START_TIME(routeCompare.getR_START_TIME());
                    favoriteData.setR_END_TIME(routeCompare.getR_END_TIME());
                    favoriteData.setR_START_ADDRESS(routeCompare.getR_START_ADDRESS());
                    favoriteData.setR_END_ADDRESS(routeCompare.getR_END_ADDRESS());
                    routeCompareFavoriteDatas.add(favoriteData);
                }
                routeCompareFavorite.setROUTE_COMPARE_FAVORITE_DATAs(routeCompareFavoriteDatas);
                uploadRouteCompareFavorite(routeCompareFavorite);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_compare_favorite_add);
        setTopView("收藏行程比较");

        initView();

        // Supplies the user and vehicle ids that onClick writes into the new favorite.
        mVehicle = VehicleLookupUtils.getShownVehicle((Context) this);

        // Must run before loadData, which reads mRouteCompares.
        getDataFromIntent();

        loadData();
    }

    /**
     * Unlike the list row version, this looks up its views in the activity's own layout, so it
     * must be built after setContentView.
     */
    private class RouteCompareView {
        private View mMainView = null;
        private TextView mTimeTextView = null;
        private TextView mAddressTextView = null;

        private int index = 0;

        RouteCompareView(int index) {
            this.index = index;
            initView();
        }

        private void initView() {
            switch (index) {
                case 0:
                    mMainView = findViewById(R.id.route_compare_favorite_add_route1_ll);
                    mTimeTextView = (TextView) findViewById(R.id.route_compare_favorite_add_route1_time_tv);
                    mAddressTextView = (TextView) findViewById(R.id.route_compare_favorite_add_route1_address_tv);
                    break;
                case 1:
                    mMainView = findViewById(R.id.route_compare_favorite_add_route2_ll);
                    mTimeTextView = (TextView) findViewById(R.id.route_compare_favorite_add_route2_time_tv);
                    mAddressTextView = (TextView) findViewById(R.id.route_compare_favorite_add_route2_address_tv);
                    break;
                case 2:
                    mMainView = findViewById(R.id.route_compare_favorite_add_route3_ll);
                    mTimeTextView = (TextView) findViewById(R.id.route_compare_favorite_add_route3_time_tv);
                    mAddressTextView = (TextView) findViewById(R.id.route_compare_favorite_add_route3_address_tv);
                    break;
            }
        }

        /**
         * null hides the block; otherwise it uses the same time and colored address format as the
         * favorites list rows.
         */
        private void setData(ROUTE_COMPARE routeCompare) {
            if (routeCompare == null) {
                mMainView.setVisibility(View.GONE);
            } else {
                mMainView.setVisibility(View.VISIBLE);

                mTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(routeCompare.getR_START_TIME(), "yyyy-MM-dd HH:mm") + " 至 " + com.prirevan.gooddriver.i.DateTimeUtils.format(routeCompare.getR_END_TIME(), "HH:mm"));
                if (routeCompare.getR_START_ADDRESS() == null || routeCompare.getR_END_ADDRESS() == null) {
                    mAddressTextView.setText("无起止点信息");
                } else {
                    String startAddressHtml = "<font color=\"#1c7dfb\">" + routeCompare.getR_START_ADDRESS() + "</font>";
                    mAddressTextView.setText(Html.fromHtml(startAddressHtml));
                    mAddressTextView.append(" 至 ");
                    String endAddressHtml = "<font color=\"#1c7dfb\">" + routeCompare.getR_END_ADDRESS() + "</font>";
                    mAddressTextView.append(Html.fromHtml(endAddressHtml));
                }
            }
        }
    }
}
