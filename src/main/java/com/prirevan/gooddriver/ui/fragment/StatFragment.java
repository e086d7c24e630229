/*
 * Reports each show and hide to UsageReporter as paired events named by the simple class name,
 * unless a subclass makes requestStat return false.
 */
package com.prirevan.gooddriver.ui.fragment;

import com.prirevan.gooddriver.session.UsageReporter;

public abstract class StatFragment extends UIFragment {

	protected String getPageName() {
		return getClass().getSimpleName();
	}

	protected boolean requestStat() {
		return true;
	}
	
	@Override
	protected void onHide() {
		super.onHide();
		if(requestStat()){
			UsageReporter.trackEventEnd(getActivity(), getPageName());
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		if(requestStat()){
			UsageReporter.trackEvent(getActivity(), getPageName());
		}
	}

}
