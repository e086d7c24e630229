/*
 * Base for fragments nested inside a main driving fragment, narrowing the created view to
 * DrivingChildFragmentView.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseChildFragment extends BaseDrivingFragment
{
    @Override
    protected abstract DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * View base for child fragments; both constructors pass straight through to the driving view
     * base.
     */
    abstract static class DrivingChildFragmentView extends BaseDrivingFragment.DrivingFragmentView
    {
        public DrivingChildFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int id)
        {
            super(inflater, container, savedInstanceState, id);
        }

        DrivingChildFragmentView(View contentView)
        {
            super(contentView);
        }
    }

    /**
     * Fixed to false and final, so no child fragment subclass can return true.
     */
    @Override
    protected final boolean requestStat()
    {
        return false;
    }
}
