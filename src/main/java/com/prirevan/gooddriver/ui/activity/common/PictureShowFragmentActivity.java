/*
 * Shows a list of pictures, read-only, in a ViewPager. loadData takes the picture list and a start
 * index from the intent and makes one PictureShowFragment per picture. Each fragment gets a
 * ValueHolder with the picture's URL as the unit and its local path as the name. The activity is
 * its own page listener, and each selection sets the title to position/count.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.model.local.PictureSource;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PictureShowFragmentActivity extends BaseCommonTopFragmentActivity implements ViewPager.OnPageChangeListener
{
    private void initView()
    {
        setTopView("");
        ((View) getCenterTextView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
        getLeftImageButton().setImageResource(R.drawable.common_click_left_white);

        mViewPager = (ViewPager) findViewById(R.id.picture_show_vp);
        mFragments = new ArrayList<Fragment>();
        mPagerAdapter = new CommonFragmentStatePagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        // Registers this activity as the page listener; only onPageSelected acts.
        mViewPager.setOnPageChangeListener(this);
    }

    private void loadData()
    {
        @SuppressWarnings("unchecked")
        ArrayList<PictureSource> localPictures = (ArrayList<PictureSource>) getIntent().getSerializableExtra(PictureSource.class.getName());
        int position = getIntent().getIntExtra("INDEX", 0);
        // An out-of-range index opens the first page; with 4 pictures, INDEX 4 opens page 1. The
        // intent must carry the list, because its size is read here.
        if (position < 0 || position >= localPictures.size()) position = 0;

        for (PictureSource localPicture : localPictures)
            mFragments.add(PictureShowFragment.newInstance(new ValueHolder().setUnit(localPicture.getUrl()).setName(localPicture.getLocalPath())));
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(position);
        // Called directly because the pager may not report selecting the start page, which would
        // leave the title blank.
        onPageSelected(position);
    }

    private List<Fragment> mFragments = null;
    private ViewPager mViewPager = null;
    private CommonFragmentStatePagerAdapter mPagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show);
        initView();
        loadData();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        int count = mFragments.size();
        // One picture or none gets no counter; otherwise position 0 of 3 shows 1/3.
        if (count == 0 || count == 1) getCenterTextView().setText("");
        else getCenterTextView().setText((position + 1) + "/" + count);
    }
}
