/*
 * Shows the guidance steps of the current navigation route as a list, under a line that names the
 * route's points. The static start method puts a USER_NAVI into the settings-host intent.
 * onCreateFragmentView sets the title and builds FragmentView, whose constructor inflates the
 * layout, wires the list, reads the USER_NAVI back from the activity intent, then fills the title
 * text and the list. Guide rows come from the AMapNavi singleton's current guide list, copied into
 * USER_NAVI_GUIDE beans that RouteListAdapter renders through ListItemView.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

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
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GUIDE;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class UserNaviDrivingLineFragment extends SettingCommonActivity.BaseSettingFragment {

    /**
     * Holds the view state for one screen; all setup runs from its constructor.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {
        /**
         * Backing list handed to RouteListAdapter in initView and filled in place by loadData.
         */
        private List<USER_NAVI_GUIDE> mGuideList;
        private ListView mListView = null;
        private TextView mRouteTextView;
        private RouteListAdapter mRouteListAdapter = null;
        /**
         * Route read from the launching intent; loadData reads its points directly, so the
         * activity has to be launched through start, which stores it under the matching key.
         */
        private USER_NAVI mUSER_NAVI;

        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            super(layoutInflater, viewGroup, bundle, R.layout.fragment_user_navi_route_line);
            // Order matters: initView creates the views and the list that loadData writes to, and
            // getDataFromIntent must set mUSER_NAVI before loadData reads its points.
            initView();
            getDataFromIntent();
            loadData();
        }

        private void getDataFromIntent() {
            // The key is USER_NAVI's class name, the same key start passes to putExtra.
            this.mUSER_NAVI = (USER_NAVI) UserNaviDrivingLineFragment.this.getActivity().getIntent().getSerializableExtra(USER_NAVI.class.getName());
        }

        private void initView() {
            this.mListView = (ListView) findViewById(R.id.user_navi_route_line_lv);
            // Header and footer are inflated with no parent and added before setAdapter, so they
            // scroll with the guide rows and still show when the list is empty.
            this.mListView.addHeaderView(View.inflate(getContext(), R.layout.layout_user_navi_route_lv_head, null));
            this.mListView.addFooterView(View.inflate(getContext(), R.layout.layout_user_navi_route_lv_foot, null));
            this.mRouteTextView = (TextView) findViewById(R.id.user_navi_route_line_name_tv);
            this.mGuideList = new ArrayList<>();
            // The adapter gets the same list object that loadData later appends to before calling
            // notifyDataSetChanged.
            this.mRouteListAdapter = new RouteListAdapter(getContext(), this.mGuideList);
            this.mListView.setAdapter(this.mRouteListAdapter);
        }

        private void loadData() {
            // Sorts the points by UNP_TYPE: types 1, 2 and 3 fill the first, second and third
            // slot, and other types are ignored. If a type repeats, the later point wins.
            USER_NAVI_POINT user_navi_point = null;
            USER_NAVI_POINT user_navi_point2 = null;
            USER_NAVI_POINT user_navi_point3 = null;
            for (USER_NAVI_POINT user_navi_point4 : this.mUSER_NAVI.getUSER_NAVI_POINTs()) {
                if (user_navi_point4.getUNP_TYPE() == 1) {
                    user_navi_point = user_navi_point4;
                } else if (user_navi_point4.getUNP_TYPE() == 2) {
                    user_navi_point2 = user_navi_point4;
                } else if (user_navi_point4.getUNP_TYPE() == 3) {
                    user_navi_point3 = user_navi_point4;
                }
            }
            StringBuilder sb = new StringBuilder();
            // Builds the title as first→second→third. A missing first name falls back to a fixed
            // label, while a missing second or third name is left out together with its arrow.
            // Example: no type-1 point, a type-2 point named A and a type-3 point named B give the
            // fallback label followed by →A→B.
            if (user_navi_point == null || user_navi_point.getUNP_NAME() == null) {
                sb.append("我的位置");
            } else {
                sb.append(user_navi_point.getUNP_NAME());
            }
            if (user_navi_point2 != null && user_navi_point2.getUNP_NAME() != null) {
                sb.append("→");
                sb.append(user_navi_point2.getUNP_NAME());
            }
            if (user_navi_point3 != null && user_navi_point3.getUNP_NAME() != null) {
                sb.append("→");
                sb.append(user_navi_point3.getUNP_NAME());
            }
            this.mRouteTextView.setText(sb);
            // Guide steps come from the shared AMapNavi instance, not from mUSER_NAVI. When it
            // returns null the list stays empty and no notify is sent.
            List<AMapNaviGuide> naviGuideList = AMapNavi.getInstance(getContext()).getNaviGuideList();
            if (naviGuideList != null) {
                for (AMapNaviGuide aMapNaviGuide : naviGuideList) {
                    // Each SDK guide is copied field by field, with its coordinate split into lat
                    // and lng.
                    USER_NAVI_GUIDE user_navi_guide = new USER_NAVI_GUIDE();
                    user_navi_guide.setTime(aMapNaviGuide.getTime());
                    user_navi_guide.setLength(aMapNaviGuide.getLength());
                    user_navi_guide.setLat(aMapNaviGuide.getCoord().getLatitude());
                    user_navi_guide.setLng(aMapNaviGuide.getCoord().getLongitude());
                    user_navi_guide.setIconType(aMapNaviGuide.getIconType());
                    user_navi_guide.setName(aMapNaviGuide.getName());
                    this.mGuideList.add(user_navi_guide);
                }
                // Called once after all rows are appended, so the list redraws a single time.
                this.mRouteListAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Renders each USER_NAVI_GUIDE row; findView gives BaseCommonAdapter a new ListItemView
         * holder.
         */
        private class RouteListAdapter extends BaseCommonAdapter<USER_NAVI_GUIDE> {
            public RouteListAdapter(Context context, List<USER_NAVI_GUIDE> list) {
                super(context, list);
            }

            @Override
            public BaseCommonAdapter<USER_NAVI_GUIDE>.BaseCommonItemView findView() {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonAdapter<USER_NAVI_GUIDE>.BaseCommonItemView {
                private ImageView mNaviImageView = null;
                private TextView mLocationTextView = null;
                private TextView mMileageTextView = null;

                public ListItemView() {
                    super(R.layout.item_user_navi_route);
                    initView();
                }

                private void initView() {
                    this.mNaviImageView = (ImageView) findViewById(R.id.item_user_navi_route_icon_iv);
                    this.mLocationTextView = (TextView) findViewById(R.id.item_user_navi_route_location_tv);
                    this.mMileageTextView = (TextView) findViewById(R.id.item_user_navi_route_mileage_tv);
                }

                @Override
                public void setData(USER_NAVI_GUIDE user_navi_guide, int i) {
                    // Maps the icon type to a drawable. Types 2–8 and 11–16 use the drawable with
                    // the same number, and 29–32 use type17 through type20. Any other value,
                    // including 0, 1, 9, 10 and 17–28, falls back to type09. Example: icon type 30
                    // misses the first two switches and lands on type18.
                    switch (user_navi_guide.getIconType()) {
                        case 2:
                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type02);
                            break;
                        case 3:
                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type03);
                            break;
                        case 4:
                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type04);
                            break;
                        case 5:
                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type05);
                            break;
                        case 6:
                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type06);
                            break;
                        case 7:
                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type07);
                            break;
                        case 8:
                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type08);
                            break;
                        default:
                            switch (user_navi_guide.getIconType()) {
                                case 11:
                                    this.mNaviImageView.setImageResource(R.drawable.user_navi_type11);
                                    break;
                                case 12:
                                    this.mNaviImageView.setImageResource(R.drawable.user_navi_type12);
                                    break;
                                case 13:
                                    this.mNaviImageView.setImageResource(R.drawable.user_navi_type13);
                                    break;
                                case 14:
                                    this.mNaviImageView.setImageResource(R.drawable.user_navi_type14);
                                    break;
                                case 15:
                                    this.mNaviImageView.setImageResource(R.drawable.user_navi_type15);
                                    break;
                                case 16:
                                    this.mNaviImageView.setImageResource(R.drawable.user_navi_type16);
                                    break;
                                default:
                                    switch (user_navi_guide.getIconType()) {
                                        case 29:
                                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type17);
                                            break;
                                        case 30:
                                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type18);
                                            break;
                                        case 31:
                                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type19);
                                            break;
                                        case 32:
                                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type20);
                                            break;
                                        default:
                                            this.mNaviImageView.setImageResource(R.drawable.user_navi_type09);
                                            break;
                                    }
                            }
                    }
                    // A null or empty name shows a fixed placeholder; the length is formatted by
                    // USER_NAVI.formatDistance.
                    this.mLocationTextView.setText(StringUtils.isNullOrEmpty(user_navi_guide.getName()) ? "未知路段" : user_navi_guide.getName());
                    this.mMileageTextView.setText(USER_NAVI.formatDistance(user_navi_guide.getLength()));
                }
            }
        }
    }

    /**
     * Launches the settings host showing this fragment, with setNoScrollView applied to the intent
     * and the route stored under its class name for getDataFromIntent.
     */
    public static void start(Context context, USER_NAVI user_navi) {
        Intent settingIntent = SettingCommonActivity.getSettingIntent(context, UserNaviDrivingLineFragment.class);
        CommonFragmentActivity.setNoScrollView(settingIntent);
        settingIntent.putExtra(USER_NAVI.class.getName(), user_navi);
        ActivityUtil.startActivity(context, settingIntent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The title is set before FragmentView is built, and that constructor does all loading
        // synchronously.
        setTopView("导航路线");
        return new FragmentView(layoutInflater, viewGroup, bundle);
    }
}
