/*
 * Shows the step-by-step guide list for a navigation route inside the settings host activity. A
 * caller uses start to open the page with a serialized USER_NAVI record. The fragment's view then
 * builds a one-line route label from the record's start, via and destination points. It fills a
 * ListView from the guide list currently held by the AMapNavi singleton, and each step is copied
 * into a USER_NAVI_GUIDE and shown with an icon, road name and formatted distance. The constructor
 * creates the views and the empty backing list first, reads the record second and calls loadData
 * last, because loadData needs both.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviGuide;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.TextCheckUtils;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class UserNaviDrivingLineFragment extends SettingCommonActivity.BaseSettingFragment
{
    /**
     * Builds SettingCommonActivity's generic intent for this fragment, switches it to no-scroll
     * mode, stores the record under USER_NAVI's class name and launches it. getDataFromIntent
     * reads the record back under that same key.
     */
    public static void start(Context context, USER_NAVI format_data)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, UserNaviDrivingLineFragment.class);
        SettingCommonActivity.setNoScrollView(intent);
        intent.putExtra(USER_NAVI.class.getName(), format_data);
        ScreenLauncher.start(context, intent);
    }

    /**
     * Called by the base fragment to obtain the page view; all building and loading happens inside
     * the FragmentView constructor.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the page's widgets and data. It is an inner class, so it reaches the host activity and
     * its intent through UserNaviDrivingLineFragment.this.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView
    {

        private ListView mListView = null;
        private RouteListAdapter mRouteListAdapter = null;
        private TextView mRouteTextView;
        /**
         * Backing list shared with mRouteListAdapter. loadData appends to this same instance and
         * then notifies the adapter, so the field must keep pointing at the list the adapter was
         * built with.
         */
        private List<USER_NAVI_GUIDE> mGuideList;
        private USER_NAVI mUSER_NAVI;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_navi_route_line);
            UserNaviDrivingLineFragment.this.getHeadActivity().setTopView("导航路线");
            initView();
            getDataFromIntent();
            loadData();
        }

        /**
         * Reads the record from the host activity's launch intent. loadData iterates its points
         * without a null check, so the extra must be present.
         */
        private void getDataFromIntent()
        {
            mUSER_NAVI = (USER_NAVI) UserNaviDrivingLineFragment.this.getActivity().getIntent().getSerializableExtra(USER_NAVI.class.getName());
        }

        private void initView()
        {
            mListView = (ListView) findViewById(R.id.user_navi_route_line_lv);
            // Header and footer are added before setAdapter is called, the order older ListView
            // versions require.
            mListView.addHeaderView(View.inflate(getContext(), R.layout.layout_user_navi_route_lv_head, null));
            mListView.addFooterView(View.inflate(getContext(), R.layout.layout_user_navi_route_lv_foot, null));
            mRouteTextView = (TextView) findViewById(R.id.user_navi_route_line_name_tv);
            mGuideList = new ArrayList<>();
            mRouteListAdapter = new RouteListAdapter(getContext(), mGuideList);
            mListView.setAdapter(mRouteListAdapter);
        }

        private void loadData()
        {
            // [0] start (type 1), [1] via point (type 2), [2] destination (type 3)
            USER_NAVI_POINT[] crossPoints = new USER_NAVI_POINT[3];
            // Sorts points into slots by UNP_TYPE. If several points share a type, the last one
            // wins, and any type other than 1, 2 or 3 is ignored.
            for (USER_NAVI_POINT naviPoint : mUSER_NAVI.getUSER_NAVI_POINTs())
            {
                if (naviPoint.getUNP_TYPE() == 1)
                {
                    crossPoints[0] = naviPoint;
                } else if (naviPoint.getUNP_TYPE() == 2)
                {
                    crossPoints[1] = naviPoint;
                } else if (naviPoint.getUNP_TYPE() == 3)
                {
                    crossPoints[2] = naviPoint;
                }
            }

            StringBuilder routeLabel = new StringBuilder();

            // A missing start point, or one without a name, falls back to the text "我的位置". The via
            // point is added only when it has a name, so start "A", via "C" and destination "B"
            // give "A→C→B".
            if (crossPoints[0] != null && crossPoints[0].getUNP_NAME() != null)
            {
                routeLabel.append(crossPoints[0].getUNP_NAME());
            } else
            {
                routeLabel.append("我的位置");
            }
            if (crossPoints[1] != null && crossPoints[1].getUNP_NAME() != null)
            {
                routeLabel.append("→");
                routeLabel.append(crossPoints[1].getUNP_NAME());
            }
            // The destination is shown only when it exists and has a name. For example, start "A", no
            // via point and destination "B" give "A→B", and no start gives "我的位置→B".
            if (crossPoints[2] != null && crossPoints[2].getUNP_NAME() != null)
            {
                routeLabel.append("→");
                routeLabel.append(crossPoints[2].getUNP_NAME());
            }

            // The label is set before the guide list is read, so it shows even when no guides are
            // available.
            mRouteTextView.setText(routeLabel);
            // Steps come from the navigator singleton, not from the USER_NAVI record, so the list
            // reflects the route AMapNavi currently holds. A null result leaves the list empty,
            // and only the header and footer are shown.
            List<AMapNaviGuide> guideList = AMapNavi.getInstance(getContext()).getNaviGuideList();
            if (guideList != null)
            {
                for (AMapNaviGuide mAMapNaviGuide : guideList)
                {
                    USER_NAVI_GUIDE mUSER_NAVI_GUIDE = new USER_NAVI_GUIDE();
                    mUSER_NAVI_GUIDE.setTime(mAMapNaviGuide.getTime());
                    mUSER_NAVI_GUIDE.setLength(mAMapNaviGuide.getLength());
                    // getCoord is dereferenced directly, so each guide is expected to carry a
                    // coordinate.
                    mUSER_NAVI_GUIDE.setLat(mAMapNaviGuide.getCoord().getLatitude());
                    mUSER_NAVI_GUIDE.setLng(mAMapNaviGuide.getCoord().getLongitude());
                    mUSER_NAVI_GUIDE.setIconType(mAMapNaviGuide.getIconType());
                    mUSER_NAVI_GUIDE.setName(mAMapNaviGuide.getName());
                    mGuideList.add(mUSER_NAVI_GUIDE);
                }
                // Called once after all steps are appended, so the ListView redraws a single time.
                mRouteListAdapter.notifyDataSetChanged();
            }
        }


        //指南列表适配器
        private class RouteListAdapter extends BaseCommonAdapter<USER_NAVI_GUIDE>
        {

            public RouteListAdapter(Context context, List<USER_NAVI_GUIDE> list)
            {
                super(context, list);
            }

            /**
             * Gives BaseCommonAdapter a new ListItemView each time it asks for a row view.
             */
            @Override
            public BaseCommonAdapter<USER_NAVI_GUIDE>.BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            //指南列表Item
            private class ListItemView extends BaseCommonAdapter<USER_NAVI_GUIDE>.BaseCommonItemView
            {
                private ImageView mNaviImageView = null;
                private TextView mLocationTextView = null;
                private TextView mMileageTextView = null;

                public ListItemView()
                {
                    super(R.layout.item_user_navi_route);
                    initView();
                }

                /**
                 * Finds the three row widgets once when the row view is created, so setData only
                 * has to set their content.
                 */
                private void initView()
                {
                    mNaviImageView = (ImageView) findViewById(R.id.item_user_navi_route_icon_iv);
                    mLocationTextView = (TextView) findViewById(R.id.item_user_navi_route_location_tv);
                    mMileageTextView = (TextView) findViewById(R.id.item_user_navi_route_mileage_tv);
                }

                @Override
                public void setData(USER_NAVI_GUIDE format_data)
                {
                    // The default branch is grouped with 1, 9 and 10, so any icon type without its
                    // own case, such as 0 or 21, shows the user_navi_type09 drawable. Types 2–8
                    // and 11–20 each map to the drawable with the matching number, e.g. 14 →
                    // user_navi_type14.
                    switch (format_data.getIconType())
                    {
                        default:
                        case 1:
                        case 9:
                        case 10:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type09);
                            break;
                        case 2:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type02);
                            break;
                        case 3:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type03);
                            break;
                        case 4:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type04);
                            break;
                        case 5:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type05);
                            break;
                        case 6:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type06);
                            break;
                        case 7:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type07);
                            break;
                        case 8:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type08);
                            break;
                        case 11:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type11);
                            break;
                        case 12:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type12);
                            break;
                        case 13:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type13);
                            break;
                        case 14:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type14);
                            break;
                        case 15:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type15);
                            break;
                        case 16:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type16);
                            break;
                        case 17:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type17);
                            break;
                        case 18:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type18);
                            break;
                        case 19:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type19);
                            break;
                        case 20:
                            mNaviImageView.setImageResource(R.drawable.user_navi_type20);
                            break;
                    }
                    // A null or empty road name shows the placeholder "未知路段" instead of a blank
                    // row.
                    if(TextCheckUtils.isNullOrEmpty(format_data.getName())){
                        mLocationTextView.setText("未知路段");
                    }else{
                        mLocationTextView.setText(format_data.getName());
                    }
                    // The step's raw length is turned into display text by
                    // USER_NAVI.formatDistance; the step's time and coordinates are stored but not
                    // shown in the row.
                    mMileageTextView.setText(USER_NAVI.formatDistance(format_data.getLength()));
                }
            }
        }
    }
}
