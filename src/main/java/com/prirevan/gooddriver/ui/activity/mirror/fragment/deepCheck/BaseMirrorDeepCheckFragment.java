/*
 * Base class for child fragments of MirrorDeepCheckMainFragment that pass the vehicle lookup, the
 * start of a deep check and the opening of a report on to that parent. Each helper casts
 * getParentFragment, so the fragment has to be nested in that parent type. With no parent, the
 * vehicle lookup returns null and the other calls do nothing.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment.deepCheck;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.ui.fragment.UIFragment;

public abstract class BaseMirrorDeepCheckFragment extends UIFragment
{
	final MirrorDeepCheckMainFragment getDeepCheckParentFragment()
	{
		return (MirrorDeepCheckMainFragment) getParentFragment();
	}
	
	final USER_VEHICLE getDeepCheckVehicle()
	{
		MirrorDeepCheckMainFragment parentFragment = getDeepCheckParentFragment();
		if (parentFragment != null)
			return parentFragment.getDeepCheckVehicle();
		return null;
	}
	
	final void toDeepCheck()
	{
		MirrorDeepCheckMainFragment parentFragment = getDeepCheckParentFragment();
		if (parentFragment != null)
			parentFragment.toDeepCheck();
	}
	
	final void toReport(DiagnosisRecord record)
	{
		MirrorDeepCheckMainFragment parentFragment = getDeepCheckParentFragment();
		if (parentFragment != null)
			parentFragment.toReport(record);
	}
}
