/*
 * Keeps a save view disabled and selected while the watched text is empty or equals the TextView's
 * text at construction. The view is enabled and unselected as soon as the text differs from both.
 */
package com.prirevan.gooddriver.main.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

public class OnTextChangedListenerAdapter implements TextWatcher
{
	private View mSaveView = null;
	private String[] disableStrings = null;

	public OnTextChangedListenerAdapter(View saveView, TextView currentValue)
	{
		mSaveView = saveView;
		mSaveView.setEnabled(false);
		mSaveView.setSelected(true);

		// A snapshot taken once. With an initial "abc", typing "abd" enables the save view, and
		// clearing the text or returning to "abc" disables it again.
		disableStrings = new String[] { "", currentValue.getText().toString() };
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String text = s.toString();

		boolean enable = true;
		for (String string : disableStrings)
		{
			if (text.equals(string))
			{
				enable = false;
				break;
			}
		}
		mSaveView.setSelected(!enable);

		mSaveView.setEnabled(enable);
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

}
