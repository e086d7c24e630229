/*
 * Shows a comparison of a list of ROUTE_COMPARE records on two tabs, data and map, inside a child
 * fragment container. The static start method puts the list and an optional favorite flag into the
 * intent of a RouteCommonActivity host, and the inner view reads them back from the activity
 * intent in its constructor. If the comparison is not yet a favorite, the header's right-hand
 * button launches RouteCompareFavoriteFragment for a result, and a successful result hides that
 * button. A CommonFragmentManager builds each tab's fragment from a tag, and the data tab is shown
 * first.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

import java.util.ArrayList;

public class RouteCompareMainFragment extends RouteCommonActivity.BaseRouteFragment
{
    /**
     * The list is stored under the ROUTE_COMPARE class name, the same key getDataFromIntent reads.
     * The flag is added only when true, and it is read back with a default of false, so a missing
     * extra means the comparison is not a favorite.
     */
    public static void start(Context context, ArrayList<ROUTE_COMPARE> routeCompares, boolean isFavorite)
    {
        Intent intent = RouteCommonActivity.getRouteIntent(context, RouteCompareMainFragment.class, null);
        if (isFavorite) intent.putExtra("_isFavorite", true);
        intent.putExtra(ROUTE_COMPARE.class.getName(), routeCompares);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private final static int REQUEST_CODE_FAVORITE = 1;

        private final static String TAG_DATA = "TAG_DATA";

        private final static String TAG_MAP = "TAG_MAP";

        private ArrayList<ROUTE_COMPARE> mRouteCompares = null;

        private boolean isFavorite = false;

        private TextView mDataTextView = null;

        private TextView mMapTextView = null;

        private CommonFragmentManager mCommonFragmentManager = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.a_route_compare);

            // This call must come before setTopView, because isFavorite decides whether the header
            // gets the right-hand label and its click listener.
            getDataFromIntent();

            setTopView("行程数据比较", !isFavorite ? "收藏" : null, true);

            if (!isFavorite)
            {
                setRightClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The request code is what onActivityResult checks to recognise the reply
                        // from the favorite screen.
                        RouteCompareMainFragment.this.startActivityForResult(RouteCompareFavoriteFragment.getIntent(getContext(), mRouteCompares), REQUEST_CODE_FAVORITE);
                    }
                });
            }

            initView();

            // A simulated tap on the data tab makes the data comparison the first content shown.
            // It must follow initView, which creates both mDataTextView and
            // mCommonFragmentManager.
            onClick(mDataTextView);
        }

        private void getDataFromIntent()
        {
            Intent intent = RouteCompareMainFragment.this.getActivity().getIntent();
            mRouteCompares = (ArrayList<ROUTE_COMPARE>) intent.getSerializableExtra(ROUTE_COMPARE.class.getName());
            isFavorite = intent.getBooleanExtra("_isFavorite", false);
        }

        private void initView()
        {
            mDataTextView = (TextView) findViewById(R.id.a_route_compare_data_text_view);
            mDataTextView.setText("数据对比");
            mDataTextView.setOnClickListener(this);

            mMapTextView = (TextView) findViewById(R.id.a_route_compare_map_text_view);
            mMapTextView.setText("地图对比");
            mMapTextView.setOnClickListener(this);

            // The manager maps each of the two tags to a new fragment built from the same
            // mRouteCompares and to its indicator view. Any other tag throws
            // IllegalArgumentException.
            mCommonFragmentManager = new CommonFragmentManager(getChildFragmentManager(), R.id.a_route_fragment_layout)
            {
                @Override
                protected Fragment getFragment(String tag)
                {
                    if (TAG_DATA.equals(tag)) return RouteCompareDataFragment.newInstance(mRouteCompares);
                    else if (TAG_MAP.equals(tag)) return RouteCompareMapFragment.newInstance(mRouteCompares);
                    else throw new IllegalArgumentException("tag " + tag + " no support");
                }

                @Override
                protected View getIndicatorView(Fragment fragment, String tag)
                {
                    if (TAG_DATA.equals(tag)) return mDataTextView;
                    else if (TAG_MAP.equals(tag)) return mMapTextView;
                    else throw new IllegalArgumentException("tag " + tag + " no support");
                }
            };
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE_FAVORITE)
            {
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    // Only RESULT_OK with a non-null data intent counts as saved. On a cancel, the
                    // button stays visible so the user can try again.
                    isFavorite = true;
                    getHeadActivity().getRightTextView().setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v)
        {
            // Views are matched by identity, so a click from any other view does nothing.
            if (v == mDataTextView)
            {
                mCommonFragmentManager.showFragment(TAG_DATA);
            }
            else if (v == mMapTextView)
            {
                mCommonFragmentManager.showFragment(TAG_MAP);
            }
        }
    }
}
