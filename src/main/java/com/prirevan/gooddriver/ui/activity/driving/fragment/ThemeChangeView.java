/*
 * Runs an overlay that lets the user pick a driving theme from a paged gallery of previews.
 * loadData must run first, because it fills the theme list from IndexItemSelector and showView
 * will not open while that list is null. showView builds preview sources for the current
 * orientation and opens on the theme that IndexItemSelector currently picks. A tap on the current
 * page hides the overlay and, when the theme differs, notifies the OnThemeChangeListener; tapping
 * the overlay's root view also hides it.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.theme.Theme;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.IndexItemSelector;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.ui.view.gallery.GalleryPagerAdapter;
import com.prirevan.gooddriver.ui.view.gallery.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class ThemeChangeView {
    private View mMainView;
    private GalleryViewPager mViewPager;

    private boolean isDriving;
    private USER_VEHICLE mVehicle;
    private boolean isRearview;
    private List<Theme> themeList;

    public ThemeChangeView(View mainView, boolean isDriving) {
        this.mMainView = mainView;
        this.isDriving = isDriving;
        // Starts hidden, and a click on the root view closes the overlay.
        mMainView.setVisibility(View.GONE);
        mMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });
        initView();
    }

    private void initView() {
        mViewPager = (GalleryViewPager) findViewById(R.id.theme_gallery_vp);
    }

    public final boolean isShow() {
        return mMainView.getVisibility() == View.VISIBLE;
    }

    public final boolean showView() {
        // Opens only when hidden and after loadData; each opening builds a new adapter, so the
        // previews match the orientation and theme list at that moment.
        if (mMainView.getVisibility() != View.VISIBLE && themeList != null) {
            mMainView.setVisibility(View.VISIBLE);
            final List mList = getDataSource();
            GalleryPagerAdapter adapter = new GalleryPagerAdapter(getContext(), mList, new Callback<Integer>() {

                @Override
                public void callback(Integer data) {
                    // The pager's current item is reduced modulo the list size before comparing,
                    // so a tap counts only on the selected page; e.g. with 3 themes and current
                    // item 7, only index 1 is accepted.
                    if (data.equals(mViewPager.getCurrentItem() % mList.size())) {
                        hideView();
                        chooseTheme(data);
                    }
                }
            });
            mViewPager.setAdapter(adapter);
            // Jumps without animation to the index of the active theme, or to 0 when that theme is
            // not in the list.
            mViewPager.setCurrentItem(getCurrentIndex(), false);
            return true;
        }
        return false;
    }

    public final boolean hideView() {
        if (mMainView.getVisibility() == View.VISIBLE) {
            mMainView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public final Context getContext() {
        return mMainView.getContext();
    }

    public final View findViewById(int id) {
        return mMainView.findViewById(id);
    }

    /**
     * The passed isDriving is used only for filtering here; the current-theme lookups in
     * getCurrentIndex and chooseTheme use the value given to the constructor.
     */
    public void loadData(USER_VEHICLE vehicle, boolean isRearview, boolean isDriving) {
        themeList = IndexItemSelector.filterItems(getContext(), vehicle, isRearview, isDriving);
        this.mVehicle = vehicle;
        this.isRearview = isRearview;
    }

    public boolean canShowView() {
        // Offers the switcher only when there are at least two themes to choose from.
        return themeList != null && themeList.size() >= 2;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the adapter 100 ms later so the previews match the new orientation, then
        // restores the same page index; getDataSource reads themeList, so loadData must have run
        // first.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentItem = mViewPager.getCurrentItem();
                final List mList = getDataSource();
                GalleryPagerAdapter adapter = new GalleryPagerAdapter(getContext(), mList, new Callback<Integer>() {

                    @Override
                    public void callback(Integer data) {
                        // Unlike the callback in showView, this one does not hide first;
                        // chooseTheme hides the overlay at its end.
                        if (data.equals(mViewPager.getCurrentItem() % mList.size()))
                            chooseTheme(data);
                    }
                });
                mViewPager.setAdapter(adapter);
                mViewPager.setCurrentItem(currentItem, false);
            }
        }, 100);
    }

    private int getCurrentIndex() {
        Theme theme = IndexItemSelector.pickItem(getContext(), mVehicle, isRearview, isDriving);
        if (theme != null) {
            for (Theme mTheme : themeList) {
                // Matches by theme id, and the first match in list order wins.
                if (mTheme.getThemeId() == theme.getThemeId())
                    return themeList.indexOf(mTheme);
            }
        }
        return 0;
    }

    private void chooseTheme(Integer index) {
        Theme theme = themeList.get(index);
        if (theme != null) {
            Theme themeNow = IndexItemSelector.pickItem(getContext(), mVehicle, isRearview, isDriving);
            // The listener hears of a change only when the chosen id differs, and start and finish
            // are called back to back.
            if (themeNow.getThemeId() != theme.getThemeId()) {
                if (mListener != null) {
                    mListener.onThemeChangeStart(theme.getThemeId());
                    mListener.onThemeChangeFinish();
                }
            }
        }
        hideView();
    }

    private List getDataSource() {
        List mList = new ArrayList();
        for (Theme theme : themeList) {
            Object id;
            // Default themes use a bundled drawable resource id and other themes a preview URL,
            // each picked by the current orientation, so the list mixes both kinds of value.
            if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (theme.isDefaultTheme())
                    id = R.drawable.driving_theme_preview_default_portrait;
                else
                    id = theme.getPreviewProtraitUrl();
            } else {
                if (theme.isDefaultTheme())
                    id = R.drawable.driving_theme_preview_default_landscape;
                else
                    id = theme.getPreviewUrl();
            }
            mList.add(id);
        }
        return mList;
    }

    private OnThemeChangeListener mListener;

    public void setOnThemeChangeListener(OnThemeChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnThemeChangeListener {
        void onThemeChangeStart(int themeId);

        void onThemeChangeFinish();
    }
}
