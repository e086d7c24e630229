/*
 * Hosts a back button and a child container that shows one of two ErrorGuideOrientationFragment
 * instances, chosen by screen orientation and built with the TYPE argument given to newInstance.
 * The inner view creates the child manager once. onShow and onConfigurationChanged then ask it for
 * the landscape or portrait tag, and its getFragment factory builds the matching child. The back
 * button and the system back press both hand control to the parent MainErrorFragment through
 * onGuideBack, so this fragment must sit inside a MainErrorFragment.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;

/**
 * 行车
 *
 */
public class ErrorGuideMainFragment extends BaseErrorFragment
{
    /**
     * The type is kept in the arguments under TYPE so the child factory can read it whenever it
     * builds a child, including after the fragment is recreated.
     */
    public static ErrorGuideMainFragment newInstance(int type)
    {
        ErrorGuideMainFragment fragment = new ErrorGuideMainFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected ErrorFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private static final String TAG_LANDSCAPE = "DRIVING_ERROR_GUIDE_LANDSCAPE";
    private static final String TAG_PORTRAIT = "DRIVING_ERROR_GUIDE_PORTRAIT";

    private class FragmentView extends ErrorFragmentView implements View.OnClickListener
    {
        private View mBackView = null;

        private FragmentManagerOfChild mFragmentManager;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_error_guide);

            initView();
        }

        private void initView()
        {
            mBackView = findViewById(R.id.fragment_driving_error_guide_back_iv);
            mBackView.setOnClickListener(this);

            // The anonymous getFragment turns a tag into a new child fragment; it accepts only the
            // two tags below and throws for any other.
            mFragmentManager = new FragmentManagerOfChild(ErrorGuideMainFragment.this, R.id.fragment_driving_error_guide_fl)
            {
                @Override
                protected Fragment getFragment(String tag)
                {
                    if (tag.equals(TAG_LANDSCAPE))
                        return ErrorGuideOrientationFragment.landscape(getArguments().getInt("TYPE"));
                    else if (tag.equals(TAG_PORTRAIT))
                        return ErrorGuideOrientationFragment.portrait(getArguments().getInt("TYPE"));
                    throw new IllegalArgumentException("tag is " + tag);
                }
            };
        }

        @Override
        protected boolean onBackPressed()
        {
            ((MainErrorFragment) getParentFragment()).onGuideBack();

            // Returning true reports the back press as handled once the parent has been told.
            return true;
        }

        @Override
        public void onClick(View v)
        {
            if (v == mBackView)
            {
                ((MainErrorFragment) getParentFragment()).onGuideBack();
            }
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig)
        {
            super.onConfigurationChanged(newConfig);

            // A hidden fragment does not swap children, and the next onShow picks the child
            // instead; orientations other than landscape and portrait leave the current child in
            // place.
            if (!isHidden())
            {
                switch (newConfig.orientation)
                {
                    case Configuration.ORIENTATION_LANDSCAPE:
                        mFragmentManager.showFragment(TAG_LANDSCAPE);
                        break;
                    case Configuration.ORIENTATION_PORTRAIT:
                        mFragmentManager.showFragment(TAG_PORTRAIT);
                        break;
                }
            }
        }

        @Override
        protected void onShow()
        {
            super.onShow();

            // Any orientation other than portrait, including an undefined one, falls back to the
            // landscape child.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                mFragmentManager.showFragment(TAG_PORTRAIT);
            else
                mFragmentManager.showFragment(TAG_LANDSCAPE);
        }
    }
}
