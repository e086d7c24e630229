/*
 * Shows a swipeable gallery of pictures handed over by the launching intent and keeps a
 * "current/total" label in step with the visible page. onCreate reads the "PATH", "COMMON_LIST"
 * and "INDEX" extras, fills the list that the pager adapter was built on, and then jumps to the
 * requested page. The inner listener reads the same list to relabel on each page change, and the
 * back button closes the screen.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.pager.PictureScanPagerAdapter;

import java.util.ArrayList;

public class PictureScanActivity extends BaseActivity implements View.OnClickListener
{
	private ViewPager viewPager = null;
	private ImageButton backButton = null;
	private TextView indexText = null;

	private ArrayList<String> pictures = null;
	private String path = null;
	private PictureScanPagerAdapter adapter = null;

	@Override
	public void onClick(View arg0)
	{
		if (arg0 == backButton)
			finish();
	}

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.picture_scan);

		// 获取传参
		path = getIntent().getStringExtra("PATH");

		backButton = (ImageButton) findViewById(R.id.picture_scan_back_ib);
		backButton.setOnClickListener(this);

		indexText = (TextView) findViewById(R.id.picture_scan_index_tv);
		viewPager = (ViewPager) findViewById(R.id.picture_scan_vp);

		pictures = new ArrayList<String>();
		// The adapter is built over a still-empty list, so pages only appear once the list is
		// filled and notifyDataSetChanged is called below.
		adapter = new PictureScanPagerAdapter(this, path, pictures);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageIndexListener(indexText));

		// 获取传参
		Intent intent = getIntent();
		ArrayList<String> list = intent.getStringArrayListExtra("COMMON_LIST");
		int index = intent.getIntExtra("INDEX", 0);

		pictures.addAll(list);
		adapter.notifyDataSetChanged();

		// An index outside the list leaves the pager on its first page with the label unset; for
		// example, INDEX 2 with 5 pictures shows page 3 labelled "3/5".
		if (index >= 0 && index < pictures.size())
		{
			viewPager.setCurrentItem(index);

			int size = pictures.size();
			// A single picture gets an empty label instead of "1/1".
			if (size == 1)
				indexText.setText("");
			else
				indexText.setText(String.valueOf(index + 1) + "/" + size);
		}
	}

	public final class PageIndexListener implements ViewPager.OnPageChangeListener
	{
		private TextView indexText = null;

		public PageIndexListener(TextView indexText)
		{
			this.indexText = indexText;
		}

		@Override
		public final void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public final void onPageSelected(int position)
		{
			// Reads the activity's pictures list, so the total tracks that list rather than a
			// count taken when the listener was created.
			int size = pictures.size();
			if (size == 1)
				indexText.setText("");
			else
				indexText.setText(String.valueOf(position + 1) + "/" + size);
		}
	}

}
