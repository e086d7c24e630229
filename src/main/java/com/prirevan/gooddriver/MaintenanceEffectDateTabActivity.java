/*
 * Hosts two tabs for maintenance dates: a record tab and a date-choosing tab, each backed by its
 * own activity launched through an Intent. onCreate reads the integer checkType from the launching
 * Intent and forwards it to the record tab as recordType, while the back button finishes the
 * container.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.prirevan.gooddriver.main.view.tabview.TabIndicator;

/**
 * 保养日期选项卡容器
 *
 */
public class MaintenanceEffectDateTabActivity extends TabActivity implements
		View.OnClickListener {

	protected TabHost tabHost = null;
	private ImageButton backButton = null;
	/**
	 * Read once in onCreate; Bundle.getInt yields 0 when the key is absent.
	 */
	private int checkType = 0;// 传给保养日期页的记录类型

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are only logged; nothing on screen changes.
		if (resultCode == Activity.RESULT_OK) {
			System.out.println("GET!");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_effect_date_main);

		tabHost = this.getTabHost();
		// getExtras() must return a Bundle here, so the launching Intent needs at least one extra.
		checkType = this.getIntent().getExtras().getInt("checkType");
		
		/** -------------------------TabSpec Begin-------------------------------- **/
		TabHost.TabSpec spec = tabHost.newTabSpec("tabRecord");
		spec.setIndicator(TabIndicator.getCommonTabIndicator(this, "保养日期"));
		Intent intent = new Intent(this,MaintenanceEffectDateRecordActivity.class );
		// Same value, passed on under the record activity's own key.
		intent.putExtra("recordType", checkType);
		spec.setContent(intent);
		tabHost.addTab(spec);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("tabChoose");
		spec3.setIndicator(TabIndicator.getCommonTabIndicator(this, "选择日期"));
		spec3.setContent(new Intent(this,MaintenanceEffectDateChooseActivity.class ));
		tabHost.addTab(spec3);
		/** -------------------------TabSpec End-------------------------------- **/
		
		backButton = (ImageButton) findViewById(R.id.maintenance_effect_date_tab_back_ib);
		backButton.setOnClickListener(this);
		
	}
}
