/*
 * Previews a whole HUD setting full screen. start serializes the US_HUD_SETTING to JSON along with
 * an orientation code, and the view parses both back. It then builds one CustomHudGridFrameLayout
 * per US_HUD_PAGE inside a ReflectViewPager and opens the setting's current page. A vertical swipe
 * in either direction toggles the pager's reflected display. Tapping a page shows or hides a back
 * control that finishes the activity, and the back key hides that control first. On resume, each
 * page is told the current configuration orientation.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectViewPager;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.hud.ItemViewHelp;

import java.util.ArrayList;
import java.util.List;

public class HudPreViewFragment extends SettingCommonActivity.BaseSettingFragment
{
    public static Fragment newInstance()
    {
        return new HudPreViewFragment();
    }

    public static void start(Context pContext, US_HUD_SETTING pSetting, int screenInt)
    {
        Intent pIntent = SettingCommonActivity.getSettingIntent(pContext, HudPreViewFragment.class);
        pIntent.putExtra(US_HUD_SETTING.class.getName(), pSetting.toJson());
        // The orientation code is read in loadData: 1 means sensor, 2 sensor landscape, 3
        // landscape and 4 reverse landscape. A missing extra counts as 1, and any other value
        // leaves the orientation unchanged.
        pIntent.putExtra("orientation", screenInt);
        ActivityUtil.startActivity(pContext, CommonFragmentActivity.setNoScrollView(pIntent));
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TextView mBackTextView = null;
        private ReflectViewPager mViewPager = null;

        private List<CustomHudGridFrameLayout> mViews = null;
        private CommonPagerAdapter mPagerAdapter = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_fragment_viewpager_relativelayout);

            // Fullscreen is set before the views are built, so the preview is laid out without the
            // status bar.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏

            initView();

            loadData();
        }

        private void initView()
        {
            mBackTextView = (TextView) findViewById(R.id.activity_fragment_viewpager_relativelayout_back_text);
            mBackTextView.setVisibility(View.GONE);
            // Registered now but hidden, so it only reacts after a page tap has shown it.
            mBackTextView.setOnClickListener(this);

            mViewPager = (ReflectViewPager) findViewById(R.id.activity_fragment_viewpager_relativelayout_viewpager);
            mViewPager.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter()
            {
                @Override
                public boolean fromDownToUp(MotionEvent e1, MotionEvent e2)
                {
                    // Up and down swipes both flip the same reflect flag; fromUpToDown simply
                    // delegates here.
                    mViewPager.setShowReflect(!mViewPager.isShowReflect());
                    return true;
                }

                @Override
                public boolean fromUpToDown(MotionEvent e1, MotionEvent e2)
                {
                    return fromDownToUp(e1, e2);
                }
            });
            // The adapter is given this list object, so loadPageData clears and refills it and
            // then notifies, rather than swapping adapters.
            mViews = new ArrayList<>();
            mPagerAdapter = new CommonPagerAdapter(mViews);
            mViewPager.setAdapter(mPagerAdapter);
        }

        private void loadData()
        {
            Activity pActivity = getActivity();

            switch (pActivity.getIntent().getIntExtra("orientation", 1))
            {
                case 1:
                    pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                case 2:
                    pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 3:
                    pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case 4:
                    pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }

            // parseJson returns the parsed value as a general type, hence the cast back to
            // US_HUD_SETTING.
            US_HUD_SETTING pUS_HUD_SETTING = (US_HUD_SETTING) new US_HUD_SETTING()
                    .parseJson(pActivity.getIntent().getStringExtra(US_HUD_SETTING.class.getName()));
            loadPageData(pUS_HUD_SETTING);
        }

        private void loadPageData(US_HUD_SETTING us_hud_setting)
        {
            mViews.clear();

            List<US_HUD_PAGE> us_hud_pages = us_hud_setting.getUS_HUD_PAGEs();
            for (US_HUD_PAGE us_hud_page : us_hud_pages)
            {
                CustomHudGridFrameLayout customFrameLayout = new CustomHudGridFrameLayout(getContext(), us_hud_page);
                customFrameLayout.setAutoUpdate(true);
                customFrameLayout.setOnClickListener(this);
                mViews.add(customFrameLayout);

                final boolean fullPageTire = us_hud_page.isFullPageTire();

                // Navigation pages order their items by row and other pages by column, before the
                // item views are created in that order.
                if (us_hud_page.isNaviPage()) US_HUD_ITEM.sortPageItemBaseRow(us_hud_page.getUS_HUD_ITEMs());
                else US_HUD_ITEM.sortPageItemBaseColumn(us_hud_page.getUS_HUD_ITEMs());

                final List<View> children = new ArrayList<>();
                for (US_HUD_ITEM us_hud_item : us_hud_page.getUS_HUD_ITEMs())
                {
                    View itemView = ItemViewHelp.createItemView(getContext(), us_hud_page, us_hud_item, null);
                    if (!fullPageTire)
                    {
                        // Scales each item by its height share of the page. For example, an item
                        // with R_H 2 on a page with R_H 8 gives 2/8 × 1.5 + 1 = 1.375, and an item
                        // as tall as the page gets 2.5. Full-page tire pages are not scaled.
                        float zoom = ((us_hud_item.getR_H() * 1.0F) / us_hud_page.getR_H()) * 1.5F + 1;
                        ItemViewHelp.onItemViewZoom(itemView, zoom);
                    }
                    children.add(itemView);
                }
                // Children are added from a posted runnable. If postAddAllView refuses them, the
                // runnable re-posts itself every 100 ms until they are accepted or the host is
                // finishing.
                customFrameLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (isFinishing()) return;

                        if (!customFrameLayout.postAddAllView(children))
                            customFrameLayout.postDelayed(this, 100);
                    }
                });
            }
            mPagerAdapter.notifyDataSetChanged();

            int newPosition = us_hud_setting.getCURRENT_PAGE();
            int newCount = us_hud_pages.size();
            // Clamps a stale page index. With 5 pages and CURRENT_PAGE 7, the pager opens page 4.
            if (newPosition >= newCount) newPosition = newCount - 1;

            mViewPager.setCurrentItem(newPosition, false);
        }

        @Override
        public boolean onBackPressed()
        {
            // The first back press only hides a visible back control; otherwise the base handling
            // applies.
            if (mBackTextView.getVisibility() == View.VISIBLE)
            {
                mBackTextView.setVisibility(View.GONE);
                return true;
            }

            return super.onBackPressed();
        }

        @Override
        public void onClick(View v)
        {
            // Any other click comes from a page, since each page registers this listener, and
            // toggles the back control.
            if (v == mBackTextView) getActivity().finish();
            else mBackTextView.setVisibility(mBackTextView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onResume()
        {
            super.onResume();

            // Each page receives the current configuration orientation after the requested
            // orientation has taken effect.
            int orientation = getResources().getConfiguration().orientation;
            for (CustomHudGridFrameLayout layout : mViews)
                layout.setOrientation(orientation);
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Hides the host's top bar so the preview uses the whole screen.
        getHeadActivity().setShowTop(false);

        return new FragmentView(inflater, container, savedInstanceState);
    }
}
