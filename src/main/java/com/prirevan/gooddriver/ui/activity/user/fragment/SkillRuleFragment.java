/*
 * Shows the title rating rules by re-colouring the last three characters of each of four rule
 * texts in the common blue colour. The texts come from the layout; loadData reads each view's
 * current text back and replaces it with a styled copy.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * 称号评定规则
 */
public class SkillRuleFragment extends UserCommonActivity.BaseUserFragment {

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTopView("称号评定规则");
		return new FragmentView(inflater, container, savedInstanceState);
	}
	
	private class FragmentView extends CommonFragment.CommonFragmentView {
		
		private TextView mSkillRule41TextView = null;
		private TextView mSkillRule42TextView = null;
		private TextView mSkillRule51TextView = null;
		private TextView mSkillRule52TextView = null;
		
		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			super(inflater, container, savedInstanceState, 2131296954);
			
			initView();
			
			loadData();
		}

		// 初始化View
		private void initView() {
			mSkillRule41TextView = (TextView) findViewById(R.id.user_skillrule_text_41);
			mSkillRule42TextView = (TextView) findViewById(R.id.user_skillrule_text_42);
			mSkillRule51TextView = (TextView) findViewById(R.id.user_skillrule_text_51);
			mSkillRule52TextView = (TextView) findViewById(R.id.user_skillrule_text_52);
		}
		
		// 加载数据
		private void loadData() {
			setText(mSkillRule41TextView);
			setText(mSkillRule42TextView);
			setText(mSkillRule51TextView);
			setText(mSkillRule52TextView);
		}
		
		private void setText(TextView textView) {
			// 设置末尾三个字的颜色
			String text = textView.getText().toString();
			SpannableString ss = new SpannableString(textView.getText().toString());
			// The span runs from length−3 to length, covering exactly the final three characters;
			// a 10-character text colours indices 7–9. SPAN_EXCLUSIVE_INCLUSIVE means text
			// appended at the end later would also take the colour.
			ss.setSpan(new ForegroundColorSpan(SkillRuleFragment.this.getResources().getColor(R.color.common_custom_blue)),
					text.length()-3, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			textView.setText(ss);
		}

	}

}
