/*
 * Previews a single HUD page full screen in sensor landscape. start serializes the US_HUD_PAGE to
 * JSON, and the fragment parses it back into one CustomHudGridFrameLayout placed inside a
 * ReflectFrameLayout root. Item views are scaled by their height share of the page unless it is a
 * full-page tire page. They are attached once the layout accepts them. A vertical swipe toggles
 * the reflected display, and tapping the page closes the activity.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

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

import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.custom.CustomHudGridFrameLayout;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectFrameLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.hud.ItemViewHelp;

import java.util.ArrayList;
import java.util.List;

public class HudPreViewFullFragment extends SettingCommonActivity.BaseSettingFragment
{
    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private ReflectFrameLayout mReflectView = null;

        private CustomHudGridFrameLayout mCustomHudGridFrameLayout = null;

        FragmentView(Context context)
        {
            // The root is created directly instead of being inflated from a layout; initView later
            // retrieves it through the no-argument getView.
            super(new ReflectFrameLayout(context));

            initView();
        }

        /**
         * Builds the page layout and its item views. It overloads the base getView(), which
         * returns the root.
         */
        private CustomHudGridFrameLayout getView(US_HUD_PAGE us_hud_page)
        {
            CustomHudGridFrameLayout customFrameLayout = new CustomHudGridFrameLayout(getContext(), us_hud_page);

            final boolean fullPageTire = us_hud_page.isFullPageTire();

            final List<View> children = new ArrayList<>();
            for (US_HUD_ITEM us_hud_item : us_hud_page.getUS_HUD_ITEMs())
            {
                View itemView = ItemViewHelp.createItemView(getContext(), us_hud_page, us_hud_item, null);
                if (!fullPageTire)
                {
                    // For example, an item with R_H 3 on a page with R_H 6 gives 3/6 × 1.5 + 1 =
                    // 1.75.
                    float zoom = ((us_hud_item.getR_H() * 1.0F) / us_hud_page.getR_H()) * 1.5F + 1;
                    ItemViewHelp.onItemViewZoom(itemView, zoom);
                }
                children.add(itemView);
            }
            // Retries every 100 ms while postAddAllView refuses the children, and stops once the
            // host is finishing.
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

            return customFrameLayout;
        }


        private void initView()
        {
            // Returns the ReflectFrameLayout passed to the constructor, so the cast always
            // matches.
            mReflectView = (ReflectFrameLayout) getView();
            mReflectView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter()
            {
                @Override
                public boolean fromDownToUp(MotionEvent e1, MotionEvent e2)
                {
                    mReflectView.setShowReflect(!mReflectView.isShowReflect());
                    return true;
                }

                @Override
                public boolean fromUpToDown(MotionEvent e1, MotionEvent e2)
                {
                    return fromDownToUp(e1, e2);
                }
            });


            // The page is read from the extra that start stores under the class name.
            US_HUD_PAGE pUS_HUD_PAGE = (US_HUD_PAGE) new US_HUD_PAGE()
                    .parseJson(getActivity().getIntent().getStringExtra(US_HUD_PAGE.class.getName()));
            mCustomHudGridFrameLayout = getView(pUS_HUD_PAGE);
            mCustomHudGridFrameLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Any tap on the page finishes the activity and ends the preview.
                    if (v == mCustomHudGridFrameLayout) getActivity().finish();
                }
            });
            // The page fills the reflect root, so the reflected view covers the whole page.
            mReflectView.addView(mCustomHudGridFrameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static Fragment newInstance()
    {
        return new HudPreViewFullFragment();
    }

    public static void start(Context context, US_HUD_PAGE us_hud_page)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, HudPreViewFullFragment.class);
        intent.putExtra(US_HUD_PAGE.class.getName(), us_hud_page.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getHeadActivity().setShowTop(false);

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
        // Fullscreen and sensor landscape are requested before the view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        return new FragmentView(getActivity());
    }
}
