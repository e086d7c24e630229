/*
 * Shows one driving route's detail as a row of tab buttons above a ViewPager of fragments, using
 * the route read from the launching Intent. onCreate builds two parallel collections, tabViews and
 * fragments, where index i of each means the same page. Tapping a tab moves the pager, and swiping
 * the pager marks the matching tab as selected, so both stay in step. The share button starts a
 * task that loads a share URL; the static helpers shareRoute and setShareEnabled take the activity
 * as an argument and act on its views and route.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.RouteUtils;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.fragment.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.main.view.fragment.route.RouteDetailDataFragment;
import com.prirevan.gooddriver.main.view.fragment.route.RouteDetailFuelFragment;
import com.prirevan.gooddriver.main.view.fragment.route.RouteDetailGreenFragment;
import com.prirevan.gooddriver.main.view.fragment.route.RouteDetailSafeFragment;
import com.prirevan.gooddriver.main.view.fragment.route.RouteDetailSkillFragment;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.task.ShareRouteUrlLoadTask;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class RouteDetailFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    /**
     * 打开分享页面
     */
    static void shareRoute(RouteDetailFragmentActivity activity, ROUTE route, String url)
    {
        // The share page receives the loaded URL under the "URL" extra, and
        // RouteUtils.startRouteActivity is given the route so it can launch the intent with it.
        Intent intent = new Intent(activity, RouteShareActivity.class);
        intent.putExtra("URL", url);
        RouteUtils.startRouteActivity(activity, intent, route);
    }

    /**
     * 设置分享按钮是否可用，不可用时显示加载
     */
    static void setShareEnabled(RouteDetailFragmentActivity activity, boolean enabled)
    {
        // Disabling the button while loading stops the user from starting a second URL load; the
        // loading indicator is shown for exactly as long as the button is disabled.
        activity.shareButton.setEnabled(enabled);
        if (enabled)
            activity.hideLoading();
        else
            activity.showLoading();
    }

    /**
     * Returns the route read in onCreate; it is null before onCreate has run.
     */
    public final ROUTE getRoute()
    {
        return route;
    }

    // 各页Fragment
    private ArrayList<Fragment> fragments;

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            finish();
            return;
        }
        else if (v == shareButton)
        {
            // Only non-pro users start the share URL task; it is keyed by the route id, and its
            // callback is given this activity and the route.
            if (UserUtils.isProUser())
                ToastUtils.show();
            else
                new ShareRouteUrlLoadTask(route.getR_ID(), new RouteShareCallback(this, route)).start();
            return;
        }

        // A tab's position in tabViews is its page index, so the page shown always matches the
        // tapped tab even when the skill tab is left out.
        for (int i = 0; i < tabViews.length; i++)
        {
            if (v == tabViews[i])
            {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * 返回按钮
     */
    private ImageButton backButton = null;
    /**
     * 分享按钮
     */
    TextView shareButton = null;

    /**
     * 页按钮
     */
    private TextView[] tabViews = null;
    /**
     * 数据页按钮
     */
    private TextView dataTab = null;
    /**
     * 安全页按钮
     */
    private TextView safeTab = null;
    /**
     * 燃油页按钮
     */
    private TextView fuelTab = null;
    /**
     * 驾驶技能页按钮
     */
    private TextView skillTab = null;
    /**
     * 环保页按钮
     */
    private TextView greenTab = null;

    /**
     * 页对应的ViewPager
     */
    private ViewPager viewPager = null;

    private CommonFragmentPagerAdapter pagerAdapter = null;

    private ROUTE route = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_detail_main);

        // The route must be read before the score type check below, which picks the tab set from
        // it.
        route = RouteUtils.getRoute(getIntent());

        backButton = (ImageButton) findViewById(R.id.route_detail_main_back_ib);
        backButton.setOnClickListener(this);

        shareButton = (TextView) findViewById(R.id.route_detail_main_share_tv);
        shareButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.route_detail_main_vp);
        viewPager.setOnPageChangeListener(this);

        dataTab = (TextView) findViewById(R.id.route_detail_main_data_tv);
        // The pager starts on page 0, which is the data page in both layouts, so the data tab is
        // marked selected by hand here.
        dataTab.setSelected(true);

        safeTab = (TextView) findViewById(R.id.route_detail_main_safe_tv);
        fuelTab = (TextView) findViewById(R.id.route_detail_main_fuel_tv);
        skillTab = (TextView) findViewById(R.id.route_detail_main_skill_tv);
        greenTab = (TextView) findViewById(R.id.route_detail_main_green_tv);

        fragments = new ArrayList<>();

        pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Score type 0 has no skill page: the skill tab is hidden and left out of tabViews, so the
        // green tab moves to index 3 and lines up with the green fragment at index 3. Any other
        // type gives five tabs and five fragments.
        if (RouteUtils.getRouteScore(route).getRS_TYPE() == 0)
        {
            tabViews = new TextView[4];
            tabViews[0] = dataTab;
            tabViews[1] = safeTab;
            tabViews[2] = fuelTab;
            skillTab.setVisibility(View.GONE);
            tabViews[3] = greenTab;
            fragments.add(new RouteDetailDataFragment());
            fragments.add(new RouteDetailSafeFragment());
            fragments.add(new RouteDetailFuelFragment());
            fragments.add(new RouteDetailGreenFragment());
        }
        else
        {
            tabViews = new TextView[5];
            tabViews[0] = dataTab;
            tabViews[1] = safeTab;
            tabViews[2] = fuelTab;
            tabViews[3] = skillTab;
            tabViews[4] = greenTab;

            fragments.add(new RouteDetailDataFragment());
            fragments.add(new RouteDetailSafeFragment());
            fragments.add(new RouteDetailFuelFragment());
            fragments.add(new RouteDetailSkillFragment());
            fragments.add(new RouteDetailGreenFragment());
        }

        for (TextView tabButton : tabViews)
            tabButton.setOnClickListener(this);

        // The fragments are added after the adapter is set on the pager, so the adapter is told
        // once the list is filled.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int arg0)
    {
        // Marks only the tab whose index equals the new page as selected. For example, after
        // swiping to page 2, the fuel tab is selected and all the others are cleared.
        for (int i = 0; i < tabViews.length; i++)
            tabViews[i].setSelected(arg0 == i);
    }
}
