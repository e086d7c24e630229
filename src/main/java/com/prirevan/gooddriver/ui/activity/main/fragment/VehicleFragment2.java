/*
 * Shows up to three of the user's vehicles as tabs above a detail view, and switches the detail
 * view when an unselected tab is tapped. Each time the page is shown, loadVehicle refills the tabs
 * from VehicleLookupUtils.getUserVehicles and picks a vehicle: the one shown before if a tab
 * vehicle still has its UV_ID, otherwise the outer fragment's getVehicle result. showVehicle
 * records the current vehicle, redraws tab highlights and names, and passes the vehicle to
 * VehicleFragmentDetailView. Show and hide events reach the detail view after the tabs are
 * updated.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.List;

public class VehicleFragment2 extends AbsMainFragment {
    public static VehicleFragment2 newInstance() {
        return new VehicleFragment2();
    }

    @Override
    protected String getPageName() {
        return "VehicleFragment";
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        // 车辆 TAB
        private final class TabView {
            /**
             * Tab root view. It holds the tab's USER_VEHICLE as its view tag and is the view that
             * onClick receives and compares by identity.
             */
            private View mView = null;

            private TextView mNameTextView = null;
            private View mLineView = null;

            private TabView(View view) {
                mView = view;
                mNameTextView = (TextView) view.findViewById(R.id.layout_fragment_main_vehicle_tab_name_tv);
                mLineView = view.findViewById(R.id.layout_fragment_main_vehicle_tab_line_tv);
            }

            private void setVisibility(int visibility) {
                mView.setVisibility(visibility);
            }

            public USER_VEHICLE getTag() {
                return (USER_VEHICLE) mView.getTag();
            }

            /**
             * The name text's selected state serves as the tab's highlight flag.
             */
            public boolean isHighlight() {
                return mNameTextView.isSelected();
            }

            /**
             * The underline is made INVISIBLE rather than GONE, so it keeps its space and the tab
             * keeps its size when it is deselected.
             */
            public void setHighlight(boolean highlight) {
                if (highlight) {
                    mNameTextView.setSelected(true);
                    mLineView.setVisibility(View.VISIBLE);
                } else {
                    mNameTextView.setSelected(false);
                    mLineView.setVisibility(View.INVISIBLE);
                }
            }

            public void setOnClickListener(View.OnClickListener l) {
                mView.setOnClickListener(l);
            }

            public void setTag(USER_VEHICLE object) {
                mView.setTag(object);
            }

            public void setText(CharSequence text) {
                mNameTextView.setText(text);
            }
        }

        private TabView[] mTabViews = null;
        private VehicleFragmentDetailView mVehicleFragmentDetailView = null;

        private USER_VEHICLE mVehicle = null;

        public FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState, R.layout.fragment_main_vehicle2);

            initView();
        }

        private void initView() {
            // These three container IDs fix the tab count at three, which also caps how many
            // vehicles loadVehicle can show.
            final int[] mResIds = {R.id.fragment_main_vehicle_tab1_fl, R.id.fragment_main_vehicle_tab2_fl, R.id.fragment_main_vehicle_tab3_fl};
            mTabViews = new TabView[mResIds.length];
            for (int index = 0; index < mTabViews.length; index++) {
                mTabViews[index] = new TabView(findViewById(mResIds[index]));
                mTabViews[index].setHighlight(false);
                mTabViews[index].setOnClickListener(this);
                mTabViews[index].setText(null);
            }

            mVehicleFragmentDetailView = new VehicleFragmentDetailView(this);
        }

        private void loadVehicle() {
            // All tabs are hidden first so that tabs beyond the vehicle count stay hidden. With a
            // null list the method returns with every tab hidden and the detail view unchanged.
            for (TabView tabView : mTabViews)
                tabView.setVisibility(View.GONE);

            List<USER_VEHICLE> vehicles = VehicleLookupUtils.getUserVehicles();
            if (vehicles == null)
                return;

            USER_VEHICLE defUserVehicle = null;
            // Only the first three vehicles get tabs; for example, five vehicles fill tabs 0 to 2.
            // The earlier selection is kept only if its UV_ID matches one of these tab vehicles.
            for (int index = 0; index < vehicles.size() && index < mTabViews.length; index++) {
                mTabViews[index].setVisibility(View.VISIBLE);
                USER_VEHICLE userVehicle = vehicles.get(index);
                mTabViews[index].setTag(userVehicle);
                if (mVehicle != null && userVehicle.getUV_ID() == mVehicle.getUV_ID())
                    defUserVehicle = userVehicle;
            }

            // Falls back to the outer fragment's vehicle when nothing was shown before or the old
            // one is no longer among the tabs; if that is also null, nothing is shown.
            if (defUserVehicle == null)
                defUserVehicle = VehicleFragment2.this.getVehicle();

            if (defUserVehicle != null)
                showVehicle(defUserVehicle);
        }

        /**
         * Highlights the tab whose vehicle has this UV_ID and rewrites every tagged tab's name
         * from DVS_NAME; untagged tabs are skipped.
         */
        private void setTab(int uvId) {
            for (TabView tabView : mTabViews) {
                USER_VEHICLE tag = tabView.getTag();
                if (tag == null)
                    continue;
                tabView.setHighlight(tag.getUV_ID() == uvId);
                tabView.setText(tag.getDVS_NAME());
            }
        }

        private void showVehicle(USER_VEHICLE v) {
            mVehicle = v;

            setTab(v.getUV_ID());

            mVehicleFragmentDetailView.updateVehicle(v);
        }

        @Override
        public void onClick(View v) {
            // The click listener was attached to each tab's root view, so the clicked view is
            // matched by reference against those roots.
            for (TabView tabView : mTabViews) {
                if (tabView.mView != v)
                    continue;
                if (!tabView.isHighlight()) // 只在点击未选中的 TAB 时切换车辆
                    showVehicle(tabView.getTag());
                break;
            }
        }

        @Override
        protected void onHide() {
            super.onHide();

            mVehicleFragmentDetailView.onHide();
        }

        @Override
        protected void onShow() {
            super.onShow();

            loadVehicle();

            mVehicleFragmentDetailView.onShow();
        }
    }
}
