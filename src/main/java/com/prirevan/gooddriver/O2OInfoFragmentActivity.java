/*
 * Shows a service provider's details as a three-page swipe view with a matching row of tab labels.
 * onCreate reads the chat partner from the "TALK_USER" extra and the first page from "INDEX"
 * (default 0), fills the header from the partner, and builds one fragment per page from the
 * partner's agent. Tab clicks move the pager, and the pager's selection callback marks the
 * matching tab. Both routes end in updateTabs, so tabs and page stay in step however the page
 * changes.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.ListFragmentPagerAdapter;
import com.prirevan.gooddriver.main.view.fragment.o2o.FragmentServicesRecord;
import com.prirevan.gooddriver.main.view.fragment.o2o.FragmentUserInfo;
import com.prirevan.gooddriver.main.view.fragment.o2o.FragmentUserService;
import com.prirevan.gooddriver.model.bean.M_TALK_USER;
import com.prirevan.gooddriver.task.image.ImageLoader;

import java.util.ArrayList;

/**
 * O2O信息管理界面
 */
public class O2OInfoFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private ImageButton backButton = null;
	private TextView titleText = null;// 标题
	private M_TALK_USER talkUser = null;
	private TextView nameText = null;// 当前服务商的名称
	private ImageView avatarImage = null;
	private ListFragmentPagerAdapter pagerAdapter = null;
	private FragmentUserInfo userInfoFragment = null;
	private FragmentUserService userServiceFragment = null;
	private FragmentServicesRecord servicesRecordFragment = null;
	private ViewPager viewPager = null;// 该页面的ViewPager
	private ArrayList<Fragment> fragments = null;
	private TextView infoIndicator = null;// 指示器：车辆资料
	private TextView serviceIndicator = null;// 指示器：服务套餐
	private TextView recordIndicator = null;// 指示器：服务记录
	private int startIndex = 0;// 默认显示哪个页面

	/**
	 * Marks exactly one tab as selected for indices 0, 1 and 2, which must match the fragment
	 * order built in onCreate; any other index leaves all three unselected.
	 */
	private void updateTabs(int index)
	{
		infoIndicator.setSelected(index == 0);
		serviceIndicator.setSelected(index == 1);
		recordIndicator.setSelected(index == 2);
	}

	@Override
	public void onClick(View view)
	{
		if (view == backButton)
		{
			finish();
		} else if (view == infoIndicator)
		{
			viewPager.setCurrentItem(0);
		} else if (view == serviceIndicator)
		{
			viewPager.setCurrentItem(1);
		} else if (view == recordIndicator)
		{
			viewPager.setCurrentItem(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o2o_fragment);
		// The "TALK_USER" extra must be present: its name, agent and avatar are read directly
		// below.
		talkUser = (M_TALK_USER) getIntent().getSerializableExtra("TALK_USER");
		startIndex = getIntent().getIntExtra("INDEX", 0);

		backButton = (ImageButton) findViewById(R.id.o2o_fragment_back_ib);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.o2o_fragment_title_tv);
		nameText = (TextView) findViewById(R.id.o2o_common_name_tv);
		avatarImage = (ImageView) findViewById(R.id.o2o_common_avator_iv);
		infoIndicator = (TextView) findViewById(R.id.o2o_fragment_indicator_info_tv);
		serviceIndicator = (TextView) findViewById(R.id.o2o_fragment_indicator_service_tv);
		recordIndicator = (TextView) findViewById(R.id.o2o_fragment_indicator_record_tv);
		infoIndicator.setOnClickListener(this);
		serviceIndicator.setOnClickListener(this);
		recordIndicator.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.o2o_fragment_vp);
		viewPager.setOnPageChangeListener(this);

		titleText.setText(talkUser.getTalkName());
		nameText.setText(talkUser.getAgent().getS_SIMPLE());
		// 设置头像
		new ImageLoader().displayAvatar(avatarImage, talkUser.getTaklUserAvatar());

		// The fragments are created in a different order from the list, but only the list order
		// below sets the page indices.
		userServiceFragment = new FragmentUserService(talkUser.getAgent());
		userInfoFragment = new FragmentUserInfo(talkUser.getAgent());
		servicesRecordFragment = new FragmentServicesRecord(talkUser.getAgent());

		// This order defines the page indices used by updateTabs and the tab clicks: 0 info, 1
		// service, 2 record.
		fragments = new ArrayList<Fragment>();
		fragments.add(userInfoFragment);// 车辆资料
		fragments.add(userServiceFragment);// 服务套餐
		fragments.add(servicesRecordFragment);// 服务记录

		pagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setCurrentItem(startIndex);
		// Tabs are set directly because ViewPager does not report a page that is already current,
		// such as the default 0, to onPageSelected.
		updateTabs(startIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Runs for swipes and for setCurrentItem calls from tab clicks, keeping the tab row in
		// step with the page.
		updateTabs(position);
	}
}
