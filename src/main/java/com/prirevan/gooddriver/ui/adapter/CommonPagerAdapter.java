/*
 * Pages through a fixed list of prebuilt views. Each page is the view at its position:
 * instantiateItem adds it to the container and returns it, and destroyItem removes it again, so
 * the same view object serves its position each time.
 */
package com.prirevan.gooddriver.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CommonPagerAdapter extends AbsPagerAdapter {
    private List<? extends View> mViews;

    public CommonPagerAdapter(List<? extends View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // No null check, so the list passed in must not be null.
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

}
