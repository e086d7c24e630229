/*
 * Shows a guide for one error type, choosing a landscape or portrait child fragment to match the
 * screen orientation. newInstance stores the type in the arguments, and it is passed to each child
 * fragment built by the child fragment manager. Leaving the guide, by the back icon or the system
 * back key, is delegated to the parent MainErrorFragment.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;

public class ErrorDetailMainFragment extends BaseErrorFragment
{
    /**
     * Use this instead of the constructor so the type is kept in the arguments, which survive
     * fragment recreation.
     */
    public static ErrorDetailMainFragment newInstance(int type)
    {
        ErrorDetailMainFragment fragment = new ErrorDetailMainFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inner rather than static, so it can reach the enclosing fragment's arguments, hidden state
     * and parent.
     */
    private class FragmentView extends ErrorFragmentView implements View.OnClickListener
    {
        private static final String TAG_LANDSCAPE = "DRIVING_ERROR_GUIDE_LANDSCAPE";
        private static final String TAG_PORTRAIT = "DRIVING_ERROR_GUIDE_PORTRAIT";

        private View mBackView = null;

        private FragmentManagerOfChild mFragmentManager;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_error_detail);
            initView();
        }

        private void initView()
        {
            mBackView = findViewById(R.id.fragment_driving_error_detail_back_iv);
            mBackView.setOnClickListener(this);

            // Maps each tag to a new orientation fragment for the stored type; any other tag
            // throws IllegalArgumentException.
            mFragmentManager = new FragmentManagerOfChild(ErrorDetailMainFragment.this, R.id.fragment_driving_error_detail_fl)
            {
                @Override
                protected Fragment getFragment(String tag)
                {
                    if (tag.equals(TAG_LANDSCAPE)) return ErrorDetailOrientationFragment.landscape(ErrorDetailMainFragment.this.getArguments().getInt("TYPE"));
                    if (tag.equals(TAG_PORTRAIT)) return ErrorDetailOrientationFragment.portrait(ErrorDetailMainFragment.this.getArguments().getInt("TYPE"));
                    throw new IllegalArgumentException("tag is " + tag);
                }
            };
        }

        @Override
        public void onClick(View view)
        {
            // Both exits assume the parent is a MainErrorFragment and let it close the guide.
            if (view == mBackView) ((MainErrorFragment) ErrorDetailMainFragment.this.getParentFragment()).onGuideBack();
        }

        @Override
        protected boolean onBackPressed()
        {
            ((MainErrorFragment) ErrorDetailMainFragment.this.getParentFragment()).onGuideBack();
            // The press is consumed, so the back key does not propagate past this guide.
            return true;
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig)
        {
            super.onConfigurationChanged(newConfig);
            // A hidden guide ignores rotation; onShow picks the matching layout when it becomes
            // visible again.
            if (ErrorDetailMainFragment.this.isHidden()) return;
            // Orientations other than landscape and portrait leave the current child in place.
            switch (newConfig.orientation)
            {
                case Configuration.ORIENTATION_LANDSCAPE:// 横向
                    mFragmentManager.showFragment(TAG_LANDSCAPE);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:// 纵向
                    mFragmentManager.showFragment(TAG_PORTRAIT);
                    break;
            }
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // Only portrait selects the portrait child; any other orientation value falls back to
            // landscape.
            if (ErrorDetailMainFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) mFragmentManager.showFragment(TAG_PORTRAIT);
            else mFragmentManager.showFragment(TAG_LANDSCAPE);
        }
    }

    @Override
    protected ErrorFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
