/*
 * Lists the trouble codes passed in the "COMMON_LIST" intent extra, sorted with DtcCodeComparator.
 * When the list is missing or empty, an empty view is shown instead. Tapping a code opens the
 * detail screen with that code as "TITLE". The clear link opens the clear screen only when the
 * user is not a pro user and the screen was not opened in driving mode.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.CommonTitleListAdapter;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DetectTroubleCodesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ImageButton backButton = null;
	private TextView clearTextView = null;
	private ListView listView = null;
	private LinearLayout noRecordLayout = null;
	private TextView emptyTextView = null;

	private ArrayList<String> codes = null;
	private CommonTitleListAdapter adapter = null;

	/**
	 * Read from the "ISDRIVING" extra, which defaults to false; when true, the clear link is
	 * blocked.
	 */
	private boolean drivingMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detect_trouble_codes);

		Intent intent = getIntent();
		drivingMode = intent.getBooleanExtra("ISDRIVING", false);

		backButton = (ImageButton) findViewById(R.id.detect_trouble_codes_back_ib);
		backButton.setOnClickListener(this);

		clearTextView = (TextView) findViewById(R.id.detect_trouble_codes_clear_tv);
		clearTextView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.detect_trouble_codes_lv);

		noRecordLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		noRecordLayout.setVisibility(View.GONE);

		emptyTextView = (TextView) findViewById(R.id.common_no_record_tv);
		emptyTextView.setText("没有故障码");

		codes = new ArrayList<String>();
		adapter = new CommonTitleListAdapter(this, codes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// 故障码
		ArrayList<String> commonlist = intent.getStringArrayListExtra("COMMON_LIST");
		// A missing extra and an empty one both end with the empty view shown.
		if (commonlist != null)
		{
			codes.addAll(commonlist);
			// Sorted in place before notifying, because the adapter reads this same list.
			Collections.sort(codes, new DtcCodeComparator(this));
			if (codes.isEmpty())
				noRecordLayout.setVisibility(View.VISIBLE);
			else
				noRecordLayout.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
		else
		{
			noRecordLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		}
		else if (v == clearTextView)
		{
			// This check comes first, so a pro user gets the toast and returns even while driving.
			if (UserUtils.isProUser())
			{
				ToastUtils.show();
				return;
			}
			// Clearing is refused during driving mode, and the user is told to leave driving mode
			// first.
			if(drivingMode){
				ToastUtils.show("驾驶模式下，无法使用清除故障码功能\n请在退出驾驶模式后使用");
				
				return;
			}
			ActivityLauncher.startActivity(DetectTroubleCodesActivity.this, DetectTroubleCodeClearActivity.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, DetectTroubleCodeDetailActivity.class);
		// The position indexes codes directly, since the adapter was built on this same sorted
		// list.
		String code = codes.get(position);
		intent.putExtra("TITLE", code);
		ActivityLauncher.startActivity(this, intent);
	}
}
