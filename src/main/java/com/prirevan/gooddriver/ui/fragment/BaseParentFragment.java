/*
 * Lets a parent fragment pass its own show and hide to whichever child is current, so the child's
 * guarded hooks follow the parent. As a StatFragment, the parent's own show and hide are also
 * reported.
 */
package com.prirevan.gooddriver.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseParentFragment extends StatFragment {

	public static abstract class ParentFragmentView extends CommonFragmentView {
		public ParentFragmentView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState, int resourceId) 
		{
			super(inflater, container, savedInstanceState, resourceId);
		}

		/**
		 * May return null, in which case the parent's show or hide is not forwarded.
		 */
		protected abstract BaseChildFragment getCurrentFragment();
		
		@Override
		protected void onHide() 
		{
			super.onHide();
			BaseChildFragment currentFragment=getCurrentFragment();
			if(currentFragment!=null)currentFragment.doHide();
		}

		@Override
		protected void onShow() 
		{
			super.onShow();
			BaseChildFragment currentFragment=getCurrentFragment();
			if(currentFragment!=null)currentFragment.doShow();
		}
		
	}
	
	
    @Override
    protected abstract ParentFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
