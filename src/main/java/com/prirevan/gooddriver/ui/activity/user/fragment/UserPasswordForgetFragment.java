/*
 * Hosts the forgot-password screen with two tabs, recovery by phone and recovery by security
 * question, each backed by a child fragment. FragmentView builds a CommonFragmentManagerOfChild
 * bound to fupf_frame_layout, which maps a tag string both to a new child fragment and to the tab
 * view acting as its indicator. Tapping either tab asks the manager to show the fragment for its
 * tag, and the constructor simulates a phone-tab click so the phone flow is shown first.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;

public class UserPasswordForgetFragment extends UserCommonActivity.BaseUserFragment
{
    /**
     * Launches this fragment inside UserCommonActivity through the shared user-intent helper.
     */
    public static Intent getIntent(Context context)
    {
        return UserCommonActivity.getUserIntent(context, UserPasswordForgetFragment.class);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Sets the title before the view is built.
        setTopView("找回密码");
        return new FragmentView(layoutInflater, viewGroup, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TextView mPhoneTextView = null;

        private TextView mQuestionTextView = null;

        private CommonFragmentManager mCommonFragmentManager = null;

        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
        {
            super(layoutInflater, viewGroup, bundle, R.layout.fragment_user_password_forget);

            initView();

            // Must follow initView, since the click needs both mPhoneTextView and the manager;
            // calling onClick directly selects the phone tab without any user input.
            onClick(mPhoneTextView);
        }

        private void initView()
        {
            mPhoneTextView = (TextView) findViewById(R.id.fupf_phone);
            mPhoneTextView.setText("通过手机找回");
            mPhoneTextView.setOnClickListener(this);

            mQuestionTextView = (TextView) findViewById(R.id.fupf_question);
            mQuestionTextView.setText("通过密保问题找回");
            mQuestionTextView.setOnClickListener(this);

            // The manager is attached to this fragment, so the tab fragments fill
            // fupf_frame_layout inside it.
            mCommonFragmentManager = new CommonFragmentManagerOfChild(UserPasswordForgetFragment.this, R.id.fupf_frame_layout)
            {
                @Override
                protected Fragment getFragment(String tag)
                {
                    // Both overrides accept only the two tag constants and throw for any other
                    // tag, so a new tab needs a branch in each.
                    if (TAG_PHONE.equals(tag))
                        return UserPasswordFindPhoneFragment.newInstance();
                    else if (TAG_QUESTION.equals(tag))
                        return UserPasswordFindQuestionFragment.newInstance();

                    throw new IllegalArgumentException("tag " + tag + " no support");
                }

                @Override
                protected View getIndicatorView(Fragment fragment, String tag)
                {
                    if (TAG_PHONE.equals(tag))
                        return mPhoneTextView;
                    else if (TAG_QUESTION.equals(tag))
                        return mQuestionTextView;

                    throw new IllegalArgumentException("tag " + tag + " no support");
                }
            };
        }

        /**
         * Keys passed to showFragment and matched in getFragment and getIndicatorView.
         */
        private static final String TAG_PHONE = "TAG_PHONE";
        private static final String TAG_QUESTION = "TAG_QUESTION";

        @Override
        public void onClick(View view)
        {
            // Taps on any other view are ignored.
            if (view == mPhoneTextView)
                mCommonFragmentManager.showFragment(TAG_PHONE);
            else if (view == mQuestionTextView)
                mCommonFragmentManager.showFragment(TAG_QUESTION);
        }
    }

}
