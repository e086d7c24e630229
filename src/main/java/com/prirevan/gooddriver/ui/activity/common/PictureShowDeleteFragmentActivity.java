/*
 * Pages through a list of pictures and lets the user delete them. loadData takes the list and a
 * start index from the intent, keeps its own copy in mLocalPictures and builds one
 * PictureShowDeleteFragment per picture. Each page change records mCurrentPosition and sets the
 * title to position/count. The right button asks for confirmation; delete then removes the current
 * picture and rebuilds the pager. Both back paths go through back(), which returns the remaining
 * list with RESULT_OK only if something was deleted.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.local.PictureSource;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.PictureShowDeleteFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PictureShowDeleteFragmentActivity extends BaseCommonTopFragmentActivity
{
    /*---------------------------------------------上部按钮事件-----------------------------------------------------------*/
    @Override
    protected void onBackClick()
    {
        back();
    }

    @Override
    public void onBackPressed()
    {
        back();
    }
    /*---------------------------------------------上部按钮事件-----------------------------------------------------------*/

    private void initView()
    {
        // Transparent top bar with a white title and back icon; the right text view shows a delete
        // icon drawn to the left of its text.
        setTopView("", "", true);
        ((View) getCenterTextView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
        getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
        getRightTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.route_item_delete_sel, 0, 0, 0);

        // Created here so that loadData, which runs next, can fill it.
        mLocalPictures = new ArrayList<PictureSource>();

        mViewPager = (ViewPager) findViewById(R.id.picture_show_delete_vp);
        mFragments = new ArrayList<Fragment>();
        mPagerAdapter = new CommonFragmentStatePagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                _onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    private void loadData()
    {
        @SuppressWarnings("unchecked")
        ArrayList<PictureSource> localPictures = (ArrayList<PictureSource>) getIntent().getSerializableExtra(PictureSource.class.getName());
        int position = getIntent().getIntExtra("INDEX", 0);
        // An index outside the list falls back to the first page: with 3 pictures, INDEX 5 or -1
        // both open picture 1. The intent must carry the list, because its size is read here.
        if (position < 0 || position >= localPictures.size()) position = 0;
        mLocalPictures.addAll(localPictures);

        for (PictureSource localPicture : localPictures)
            mFragments.add(PictureShowDeleteFragment.newInstance(localPicture));
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(position);
        // Called directly so the title and mCurrentPosition are set for the start page even if the
        // pager reports no change.
        _onPageSelected(position);
    }

    private void _onPageSelected(int position)
    {
        // delete reads this value, so it must track the visible page.
        mCurrentPosition = position;
        int count = mFragments.size();
        // With 3 pages and position 1 the title reads 2/3; an empty pager clears the title.
        if (count <= 0) getCenterTextView().setText("");
        else getCenterTextView().setText((position + 1) + "/" + count);
    }

    private List<Fragment> mFragments = null;
    private ViewPager mViewPager = null;
    private CommonFragmentStatePagerAdapter mPagerAdapter = null;
    /**
     * Stays -1 until loadData selects the start page.
     */
    private int mCurrentPosition = -1;
    private ArrayList<PictureSource> mLocalPictures = null;
    /**
     * Set by the first deletion and never cleared; decides whether back() returns a result.
     */
    private boolean isDataSetChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show_delete);
        initView();
        loadData();
    }

    @Override
    protected void onRightClick()
    {
        PromptUtils.showOkCancelDialog(getContext(), "删除图片", "确定删除图片", new PromptUtils.TwoButtonCallback()
        {
            @Override
            public void onCallback(int result)
            {
                switch (result)
                {
                    // Only result 1 deletes; every other value leaves the pictures alone.
                    case 1:
                        delete(mCurrentPosition);
                        break;
                }
            }
        });
    }

    private void delete(int position)
    {
        isDataSetChanged = true;
        mLocalPictures.remove(position);
        // Deleting the last remaining picture ends the activity through back(), which returns an
        // empty list.
        if (mLocalPictures.isEmpty()) back();
        else
        {
            // The old list is emptied and its adapter notified; then a fresh list and adapter are
            // built from mLocalPictures, so every page is made again.
            mFragments.clear();
            mPagerAdapter.notifyDataSetChanged();
            // When the removed picture was the last page, step back one: deleting index 2 of 3
            // leaves 2 pictures and shows index 1. Otherwise the same index now shows the next
            // picture.
            if (position == mLocalPictures.size()) position = mLocalPictures.size() - 1;
            mFragments = new ArrayList<Fragment>();
            for (PictureSource localPicture : mLocalPictures)
                mFragments.add(PictureShowDeleteFragment.newInstance(localPicture));
            mPagerAdapter = new CommonFragmentStatePagerAdapter(getSupportFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(position);
            _onPageSelected(position);
        }
    }

    private void back()
    {
        // Without a deletion no result is set, so the caller sees the default RESULT_CANCELED.
        if (isDataSetChanged)
        {
            Intent intent = new Intent();
            intent.putExtra(PictureSource.class.getName(), mLocalPictures);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
