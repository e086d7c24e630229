/*
 * Shows one OBD "more" child fragment on a white background. The constructor builds the child
 * manager in initView, then shows the OBD tag, the only tag it accepts.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;

public class MainMoreFragment extends BaseMainFragment {
	public static MainMoreFragment newInstance() {
		return new MainMoreFragment();
	}

	private class FragmentView extends DrivingMainFragmentView {
		private static final String TAG_OBD = "DRIVING_MAIN_MORE_OBD";
		
		private FragmentManagerOfChild mFragmentManager = null;

		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.common_fragment_main_root);
			
			getView().setBackgroundColor(0xFFFFFFFF);
			
			initView();

			// Must follow initView, which creates mFragmentManager.
			mFragmentManager.showFragment(TAG_OBD);
		}

		private void initView() {
			mFragmentManager = new FragmentManagerOfChild(MainMoreFragment.this, R.id.common_fragment_main_root_fl) {
				@Override
				protected Fragment getFragment(String tag) {
					// Any tag but TAG_OBD throws, so the OBD page is the only child this screen
					// can host.
					if (tag.equals(TAG_OBD)) {
						return MoreOBDFragment.newInstance();
					} else {
						throw new IllegalArgumentException("tag is " + tag);
					}
				}
			};
		}
		
		@Override
		protected BaseChildFragment getCurrentChildFragment() {
			return mFragmentManager.getCurrentFragment();
		}
		
	}

	@Override
	protected DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FragmentView(inflater, container, savedInstanceState);
	}

}
