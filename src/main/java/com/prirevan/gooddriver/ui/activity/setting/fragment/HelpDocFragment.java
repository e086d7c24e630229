/*
 * Builds a deprecated help screen that shows one of three web pages in a child content area, with
 * tab views to switch between them. start() launches the settings activity with the no-scroll
 * option set on its intent. FragmentView sets a title with a refresh action that reloads the
 * current page. It also builds a CommonFragmentManager that maps three tags to
 * CommonWebViewFragment pages and marks the matching tab after each switch. Back presses go to the
 * current page first. The connection-questions page opens first, and the guide tab is hidden.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.fragment.CommonWebViewFragment;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.mirror.R;

@Deprecated
public class HelpDocFragment extends SettingCommonActivity.BaseSettingFragment {
	/**
	 * 启动
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		// The settings intent is passed through setNoScrollView before launch, so this screen
		// opens with the no-scroll option.
		ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(SettingCommonActivity.getSettingIntent(context, HelpDocFragment.class)));
	}

	/**
	 * Returns a bare instance with no arguments, for hosts that embed the fragment directly
	 * instead of calling start().
	 */
	public static Fragment newInstance() {
		return new HelpDocFragment();
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
		// 使用指南
		private View mGuideView = null;
		// 连接问题
		private View mConnectQuestionView = null;
		// 常见问题
		private View mNormalQuestionView = null;

		private CommonFragmentManager mCommonFragmentManager = null;

		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, R.layout.fragment_help_doc);

			// Title "使用帮助" (usage help), with the refresh string as the right-hand action.
			HelpDocFragment.this.setTopView("使用帮助", HelpDocFragment.this.getString(R.string.common_refresh), true);

			HelpDocFragment.this.setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The manager is assigned later, in initView, but this listener runs only on a
					// click. The cast holds because getFragment returns only web fragments, and
					// the null check covers the case where no page is shown.
					CommonWebViewFragment commonWebViewFragment = (CommonWebViewFragment) mCommonFragmentManager
							.getCurrentFragment();

					if (commonWebViewFragment != null) {
						commonWebViewFragment.reload();
					}
				}
			});

			initView();
		}

		/**
		 * Each tag is a manager key that getFragment maps to one page URL.
		 */
		private static final String TAG_GUIDE = "TAG_GUIDE";
		private static final String TAG_CONNECT_QUESTION = "TAG_CONNECT_QUESTION";
		private static final String TAG_NORMAL_QUESTION = "TAG_NORMAL_QUESTION";

		private void initView() {
			mGuideView = findViewById(R.id.fragment_help_guide_view);
			// The guide tab is hidden and so cannot be clicked, though its tag still has a page
			// mapped.
			mGuideView.setVisibility(View.GONE);// 隐藏使用指南
			mGuideView.setOnClickListener(this);

			mConnectQuestionView = findViewById(R.id.fragment_help_connect_question_view);
			mConnectQuestionView.setOnClickListener(this);

			mNormalQuestionView = findViewById(R.id.fragment_help_normal_question_view);
			mNormalQuestionView.setOnClickListener(this);

			// Pages live in this fragment's child FragmentManager, inside the content view.
			mCommonFragmentManager = new CommonFragmentManager(HelpDocFragment.this.getChildFragmentManager(), R.id.fragment_help_content_view) {
				@Override
				protected Fragment getFragment(String tag) {
					String webUrl = null;

					if (TAG_GUIDE.equals(tag)) {
						webUrl = "http://m.company.example/pages/about.html";
					} else if (TAG_CONNECT_QUESTION.equals(tag)) {
						webUrl = "http://m.company.example/home/problem?type=2";
					} else if (TAG_NORMAL_QUESTION.equals(tag)) {
						webUrl = "http://www.company.example/Mobile/Problem";
					} else {
						// A tag other than the three constants throws IllegalArgumentException.
						throw new IllegalArgumentException("tag " + tag + " no support");
					}

					return CommonWebViewFragment.newInstance(webUrl);
				}

				@Override
				protected void onAfterFragmentChanged(Fragment oldFragment, Fragment newFragment, String tag) {
					// Exactly one tab ends up selected, and the hidden guide tab is updated too;
					// tag is never null because only the constants are passed to showFragment.
					mGuideView.setSelected(tag.equals(TAG_GUIDE));
					mConnectQuestionView.setSelected(tag.equals(TAG_CONNECT_QUESTION));
					mNormalQuestionView.setSelected(tag.equals(TAG_NORMAL_QUESTION));
				}
			};

			// The first page shown is the connection questions page.
			mCommonFragmentManager.showFragment(TAG_CONNECT_QUESTION);
		}

		@Override
		public boolean onBackPressed() {
			CommonWebViewFragment commonWebViewFragment = (CommonWebViewFragment) mCommonFragmentManager.getCurrentFragment();

			if (commonWebViewFragment != null) {
				// The web fragment's answer is returned as is, so super.onBackPressed runs only
				// when no page is shown.
				return commonWebViewFragment.onBackPressed();
			}

			return super.onBackPressed();
		}

		@Override
		public void onClick(View v) {
			if (v == mGuideView) {
				mCommonFragmentManager.showFragment(TAG_GUIDE);
			} else if (v == mConnectQuestionView) {
				mCommonFragmentManager.showFragment(TAG_CONNECT_QUESTION);
			} else if (v == mNormalQuestionView) {
				mCommonFragmentManager.showFragment(TAG_NORMAL_QUESTION);
			}
		}
	};
}
