/*
 * Shows a list of pictures as swipeable pages on a full-screen black background, with an
 * "index/count" counter in the title and, when the intent asks for it, a delete button. The static
 * helpers pack the list and an optional start index into an intent. The inner view reads them
 * back, builds one child page per picture and keeps the counter in step with the pager. Deletions
 * edit the list read from the intent, and leaving after any deletion returns the shortened list as
 * the activity result.
 */
package com.prirevan.gooddriver.ui.activity.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentStatePagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class PictureShowMainFragment extends UserCommonActivity.BaseUserFragment {
    /**
     * Builds the shared launch intent. The list extra is always added, but a negative index leaves
     * the index extra out, so the view falls back to page 0.
     */
    private static Intent _getIntent(Context context, ArrayList<ValueHolder> list, int index) {
        Intent result = UserCommonActivity.getUserIntent(context, PictureShowMainFragment.class);
        if (index >= 0)
            result.putExtra("_index", index);
        result.putExtra(ValueHolder.class.getName(), list);
        return CommonFragmentActivity.setNoScrollView(result);
    }

    /**
     * Same launch intent with the delete flag set. The shortened list comes back through
     * setResult, so it only reaches a caller that started this screen for a result.
     */
    public static Intent getShowDeleteIntent(Context context, ArrayList<ValueHolder> list, int index) {
        return _getIntent(context, list, index).putExtra("_show_delete", true);
    }

    public static void start(Context context, ValueHolder picture) {
        ArrayList<ValueHolder> list = new ArrayList<>();
        list.add(picture);
        start(context, list);
    }

    /**
     * Passes -1 so no index extra is stored and the first picture is shown.
     */
    public static void start(Context context, ArrayList<ValueHolder> list) {
        start(context, list, -1);
    }

    public static void start(Context context, ArrayList<ValueHolder> list, int index) {
        ActivityUtil.startActivity(context, _getIntent(context, list, index));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonTopFragmentActivity activity = getHeadActivity();
        // Read before the top bar is set up, because it decides whether setTopView gets an empty
        // right text or null and whether the right view gets the delete icon.
        boolean showDelete = activity.getIntent().getBooleanExtra("_show_delete", false);
        activity.getRootLayout().setBackgroundColor(Color.BLACK);
        activity.setTopView("", showDelete ? "" : null, true);
        activity.getHeadView().setBackgroundColor(Color.TRANSPARENT);
        activity.getCenterTextView().setTextColor(getResources().getColor(R.color.common_white));
        activity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
        if (showDelete)
            activity.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.picture_show_delete_icon, 0, 0, 0);
        return new FragmentView(inflater, container, savedInstanceState, showDelete);
    }

    /**
     * Pager view that holds the picture list, the page fragments built from it and the current
     * position, which the delete confirmation reads.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {
        /**
         * Count taken at creation. onBackPressed compares it with the current size to tell whether
         * anything was deleted.
         */
        private final int mSize;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean showDelete) {
            super(inflater, container, savedInstanceState, R.layout.layout_common_pager);
            // initView must run before loadData, because loadData adds to the fragment list and
            // notifies the adapter that initView creates.
            initView();
            Intent intent = PictureShowMainFragment.this.getActivity().getIntent();
            //noinspection unchecked
            mLocalPictures = (ArrayList<ValueHolder>) intent.getSerializableExtra(ValueHolder.class.getName());
            mSize = mLocalPictures.size();
            // A missing index extra reads as 0.
            loadData(mLocalPictures, intent.getIntExtra("_index", 0));

            if (showDelete) {
                PictureShowMainFragment.this.setRightClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MessageHelper.showConfirmDialog(getContext(), "删除图片", "确定删除图片", new MessageHelper.ButtonCallback() {

                            @Override
                            public void onCallback(int id) {
                                // Button id 1 is taken as confirm, and any other id leaves the
                                // list untouched. mCurrentPosition is read at confirm time, so the
                                // page shown at that moment is the one deleted.
                                if (id == 1)
                                    delete(mCurrentPosition);
                            }
                        });
                    }
                });
            }
        }

        private ArrayList<ValueHolder> mLocalPictures;

        private List<Fragment> mFragments = null;
        private ViewPager mViewPager = null;
        private CommonFragmentStatePagerAdapter mPagerAdapter = null;

        /**
         * Stays -1 until showPage first runs. loadData always calls showPage, so it holds a real
         * page once the constructor finishes.
         */
        private int mCurrentPosition = -1;

        /**
         * Returns the possibly shortened list with RESULT_OK and closes the screen.
         */
        private void back() {
            Intent intent = new Intent();
            intent.putExtra(ValueHolder.class.getName(), mLocalPictures);
            PictureShowMainFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            PictureShowMainFragment.this.finish();
        }

        @Override
        protected boolean onBackPressed() {
            // A size mismatch means at least one picture was deleted, so the result list is sent.
            // Otherwise the default back handling runs and no result is set here.
            if (mSize != mLocalPictures.size()) {
                back();
                return true;
            }
            return super.onBackPressed();
        }

        /**
         * Rebuilds the pager from scratch instead of removing one page: it clears the old list,
         * notifies the old adapter, then installs a fresh list and adapter. Example: with 3
         * pictures, deleting index 2 leaves 2 pictures, so index drops to 1 and the counter shows
         * 2/2. Deleting index 0 keeps index 0 and shows 1/2.
         */
        private void delete(int index) {
            mLocalPictures.remove(index);
            // Deleting the only remaining picture leaves nothing to show, so the screen closes and
            // returns the empty list.
            if (mLocalPictures.isEmpty()) {
                back();
                return;
            }
            mFragments.clear();
            mPagerAdapter.notifyDataSetChanged();
            if (index == mLocalPictures.size())
                index--;
            mFragments = new ArrayList<>();
            for (ValueHolder picture : mLocalPictures) {
                mFragments.add(PictureShowFragment.newInstance(picture));
            }
            mPagerAdapter = new CommonFragmentStatePagerAdapter(PictureShowMainFragment.this.getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(index);
            showPage(index);
        }

        private void initView() {
            mViewPager = (ViewPager) findViewById(R.id.layout_common_pager);
            mFragments = new ArrayList<>();
            mPagerAdapter = new CommonFragmentStatePagerAdapter(PictureShowMainFragment.this.getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    showPage(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }

        /**
         * An out-of-range index, such as 5 with 3 pictures, falls back to 0. The pager is moved
         * only for index 1 or more, since a ViewPager with a new adapter already starts on page 0.
         */
        private void loadData(List<ValueHolder> list, int index) {
            if (index < 0 || index >= list.size())
                index = 0;
            for (ValueHolder picture : list) {
                mFragments.add(PictureShowFragment.newInstance(picture));
            }
            mPagerAdapter.notifyDataSetChanged();
            if (index >= 1)
                mViewPager.setCurrentItem(index);
            showPage(index);
        }

        /**
         * Records the position used by delete and updates the title counter. Example: index 0 of 3
         * shows "1/3". With fewer than two pages the counter is blanked.
         */
        private void showPage(int index) {
            mCurrentPosition = index;
            int count = mFragments.size();
            if (count >= 2)
                PictureShowMainFragment.this.getHeadActivity().getCenterTextView().setText((index + 1) + "/" + count);
            else
                PictureShowMainFragment.this.getHeadActivity().getCenterTextView().setText("");
        }
    }
}
