/*
 * Base for error-screen child fragments, whose views take no recorder refreshes.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public abstract class BaseErrorFragment extends BaseChildFragment
{
    abstract static class ErrorFragmentView extends BaseChildFragment.DrivingChildFragmentView
    {
        public ErrorFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int id)
        {
            super(inflater, container, savedInstanceState, id);
        }

        /**
         * Final empty override: refreshes pushed down from the main fragment stop here, and
         * subclasses cannot opt back in.
         */
        @Override
        protected final void onRefreshView(DrivingRecorder recorder)
        {
            // 无需实现此方法
        }
    }

    @Override
    protected abstract ErrorFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
