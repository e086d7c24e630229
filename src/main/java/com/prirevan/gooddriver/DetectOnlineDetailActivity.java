/*
 * Shows the detail screen for one online detection item, identified by the id of an
 * OnlineCheckResult. onCreate reads that result from the launching intent and fills the title,
 * status icon and normal range. It also shows the long-term and current values with a unit chosen
 * by the id, plus a fixed explanatory text. onClick then routes taps: back closes the screen, the
 * chart button opens a chart screen with the same result, and the long-term fields open an about
 * page. onCreate must run first, since onClick reads checkResult and the views it sets.
 */
package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DetectItemNames;
import com.prirevan.gooddriver.model.bean.OnlineCheckResult;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;

public class DetectOnlineDetailActivity extends Activity implements View.OnClickListener {
	/** 顶部返回按钮 */
	private ImageButton backButton = null;
	/** 顶部标题 */
	private TextView topTextView = null;
	/** 标题 */
	private TextView titleTextView = null;
	/** 正常值 */
	private TextView normalValueTextView = null;
	/** 长期监测值 */
	private TextView longTermValueTextView = null;
	/** 长期监测结果 */
	private TextView longTermResultTextView = null;
	/** 当前值 */
	private TextView currentValueTextView = null;
	/** 当前结果 */
	private TextView currentResultTextView = null;
	/** 说明内容 */
	private TextView contentTextView = null;
	/** 曲线按钮 */
	private TextView lineButtonTextView = null;

	/** 体检结果 */
	private OnlineCheckResult checkResult = null;

	/**
	 * Views are matched by identity against the fields set in onCreate, so a view not stored there
	 * falls through every branch and the tap is ignored.
	 */
	@Override
	public void onClick(View v) {
		// 顶部返回按钮
		if (v == backButton) {
			finish();
		}
		// 曲线按钮
		else if (v == lineButtonTextView) {
			// The chart screen depends on the id: 4 goes to the single-line chart, 5 and 9 to the
			// voltage chart, and any other id to the multiple-line chart. Because onCreate shows
			// this button only for ids 1–5 and 9, ids 1, 2 and 3 are the ones that reach the
			// default branch.
			switch (checkResult.getId()) {
			case 4: {
				// 单曲线图
				Intent intent = new Intent(this, DetectOnlineSingleLineChartActivity.class);
				Bundle bundle = new Bundle();
				// The result is stored under its class name, the same key onCreate uses to read it
				// from this screen's own intent.
				bundle.putSerializable(OnlineCheckResult.class.getName(), checkResult);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
				break;
			case 5:
			case 9: {
				// 电瓶电压曲线图
				Intent intent = new Intent(this, DetectOnlineLineChart4VoltageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(OnlineCheckResult.class.getName(), checkResult);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
				break;
			default: {
				// 多曲线图
				Intent intent = new Intent(this, DetectOnlineMultipleLineChartActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(OnlineCheckResult.class.getName(), checkResult);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
				break;
			}
		}
		// 长期监测
		else if (v == longTermValueTextView || v == longTermResultTextView) {
			// These two views get this listener only when the long-term text is empty, so this
			// branch runs only in that case; it opens the about screen with page 4.
			Intent intent = new Intent(this, DetectAboutActivity.class);
			intent.putExtra("page", 4);
			ActivityLauncher.startActivity(this, intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they cannot find the
		// views.
		setContentView(R.layout.detect_online_detail);

		backButton = (ImageButton) findViewById(R.id.detect_online_detail_back_ib);
		backButton.setOnClickListener(this);
		topTextView = (TextView) findViewById(R.id.detect_online_detail_top_tv);
		titleTextView = (TextView) findViewById(R.id.detect_online_detail_title_tv);
		contentTextView = (TextView) findViewById(R.id.detect_online_detail_content_tv);
		normalValueTextView = (TextView) findViewById(R.id.detect_online_detail_normal_value_tv);
		longTermValueTextView = (TextView) findViewById(R.id.detect_online_detail_longterm_value_tv);
		longTermResultTextView = (TextView) findViewById(R.id.detect_online_detail_longterm_result_tv);
		currentValueTextView = (TextView) findViewById(R.id.detect_online_detail_current_value_tv);
		currentResultTextView = (TextView) findViewById(R.id.detect_online_detail_current_result_tv);
		lineButtonTextView = (TextView) findViewById(R.id.detect_online_detail_line_tv);
		lineButtonTextView.setOnClickListener(this);

		// The launching intent must carry the result under this key, because getId is called on it
		// with no null check.
		checkResult = (OnlineCheckResult) getIntent().getSerializableExtra(OnlineCheckResult.class.getName());

		int checkResultId = checkResult.getId();

		// 顶部标题
		topTextView.setText(DetectItemNames.getTopText(checkResultId));

		titleTextView.setText(DetectItemNames.getName(checkResultId));

		// A long-term level of -1 shows the unknown icon and "未检测" (not detected) in every value
		// field. No unit or explanation is added to the values, and the long-term fields stay
		// unclickable.
		if (checkResult.getLongTermLevel() == -1) {
			titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_vehicle_status_unknow, 0, 0, 0);

			normalValueTextView.setText("未检测");

			longTermValueTextView.setText("未检测");
			longTermResultTextView.setText("未检测");

			currentValueTextView.setText("未检测");
			currentResultTextView.setText("未检测");
		}
		else {
			// The good icon appears only when both the long-term level and the current level are
			// 0. Any other pair gets the abnormal icon, for example long-term 0 with current 2, or
			// long-term 1 with current 0.
			if (checkResult.getLongTermLevel() == 0) {
				if (checkResult.getLevel() == 0) {
					titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_vehicle_status_good, 0, 0, 0);
				}
				else {
					titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_vehicle_status_unnormal, 0, 0, 0);
				}
			}
			else {
				titleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_vehicle_status_unnormal, 0, 0, 0);
			}

			// The unit suffix is appended to the normal, long-term and current values. Ids 0 and
			// 8, and any id not listed, get no unit. For example, id 1 gives "r/min" and id 9
			// gives "V".
			String unitText = "";
			switch (checkResultId) {
			case 0:
				break;
			case 1:
			case 2:
				unitText += "r/min";
				break;
			case 3:
				unitText += "%";
				break;
			case 8:
				break;
			case 5:
			case 9:
				unitText += "V";
				break;
			case 4:
				unitText += "℃";
				break;
			case 6:
				unitText += "V";
				break;
			case 7:
				unitText += "℃";
				break;
			}

			// The normal range is built as min "~" normal value; for id 3 it reads
			// formatNumber(min) + "~" + formatNumber(max) + "%".
			String normalText = StringUtils.formatNumber(checkResult.getNormalMin()) + "~" + StringUtils.formatNumber(checkResult.getNormalValue());
			normalValueTextView.setText(normalText + unitText);

			String longTermResultText = checkResult.getLongTermText();
			// With no long-term text, both long-term fields say the monitoring condition is not
			// yet met. They also get a right-arrow icon and a click listener so a tap leads to the
			// about page. Otherwise they show the formatted value with its unit and the text.
			if (StringUtils.isEmpty(longTermResultText)) {
				longTermValueTextView.setText("未达到长期监测条件");
				longTermResultTextView.setText("未达到长期监测条件");

				longTermValueTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);
				longTermResultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_click_right_small, 0);

				longTermValueTextView.setOnClickListener(this);
				longTermResultTextView.setOnClickListener(this);
			}
			else {
				longTermValueTextView.setText(StringUtils.formatNumber(checkResult.getLongTermValue()) + unitText);
				longTermResultTextView.setText(longTermResultText);
			}

			currentValueTextView.setText(StringUtils.formatNumber(checkResult.getCurrentValue()) + unitText);
			String currentText = checkResult.getText();
			// An empty current text leaves the result field blank instead of showing the text as
			// given.
			if (StringUtils.isEmpty(currentText)) {
				currentResultTextView.setText("");
			}
			else {
				currentResultTextView.setText(currentText);
			}
		}

		// The explanation depends only on the id, not on the levels, so it is filled even for an
		// undetected item. Ids 1 and 2, 5 and 9, and 6 and 7 share the same text, while id 0 and
		// unknown ids leave it empty.
		String contentText = "";
		switch (checkResultId) {
		case 1: {
			contentText += "        车辆如果出现怠速不稳和怠速过高的现象，说明发动机存在故障。\r\n";
			contentText += "        怠速不稳容易使车辆出现抖动，动力下降，以及冷启动困难。\r\n";
			contentText += "        怠速过高容易导致发动机升温过高，造成冷却系统循环不畅。\r\n";
			contentText += "        建议及早到专门的维修地点进行检修。";
		}
			break;
		case 2: {
			contentText += "        车辆如果出现怠速不稳和怠速过高的现象，说明发动机存在故障。\r\n";
			contentText += "        怠速不稳容易使车辆出现抖动，动力下降，以及冷启动困难。\r\n";
			contentText += "        怠速过高容易导致发动机升温过高，造成冷却系统循环不畅。\r\n";
			contentText += "        建议及早到专门的维修地点进行检修。";
		}
			break;
		case 3: {
			contentText += "        节气门的积碳容易造成怠速低、怠速发抖、各种附属装置的提速均失灵、收油灭车、尾气超标、费油等问题。\r\n";
			contentText += "        下面介绍几个减少、预防、清除积碳的方法：\r\n";
			contentText += "        1、加注高质量的燃油\r\n";
			contentText += "        2、不要长时间怠速行驶\r\n";
			contentText += "        3、多跑高速，尽量提高手挡车的换挡转速\r\n";
			contentText += "        4、使用燃油清洁清洗添加剂\r\n";
			contentText += "        5、拆机清洗";
		}
			break;
		case 4: {
			contentText += "        汽车水温过高，容易导致部件变形，破坏各零件间的正常间隙，使零件间不能保持正常的油膜，可能会导致发动机损坏甚至报废。\r\n";
			contentText += "        当遇到水温过高报警时，应首先减速，然后把车开到路旁，不要急于关闭发动机，应暂时保持怠速运转，设法降温。过后应尽快到专门的维修地点进行检修。";
		}
			break;
		case 5:
		case 9: {
			contentText += "        蓄电池电量不足，将会为汽车的正常使用带来严重的影响。首要的影响就是汽车发动机无法启动。\r\n";
			contentText += "        长时间不使用汽车可能会导致蓄电池电压降低，建议确保稳定的用车时间。如果蓄电池电压过低，建议及早更换蓄电池。";
		}
			break;
		case 6: {
			contentText += "        三元催化器失常，可能会导致以下问题：\r\n";
			contentText += "        (1)加速不良\r\n";
			contentText += "        (2)发冲\r\n";
			contentText += "        (3)冒黑烟\r\n";
			contentText += "        (4)有时熄火\r\n";
			contentText += "        如果发现三元催化器失常，建议及早到专门的维修地点进行检修。";
		}
			break;
		case 7: {
			contentText += "        三元催化器失常，可能会导致以下问题：\r\n";
			contentText += "        (1)加速不良\r\n";
			contentText += "        (2)发冲\r\n";
			contentText += "        (3)冒黑烟\r\n";
			contentText += "        (4)有时熄火\r\n";
			contentText += "        如果发现三元催化器失常，建议及早到专门的维修地点进行检修。";
		}
			break;
		case 8: {
			contentText += "        发动机的燃烧十分复杂，所以需要有相当精确的设计与控制，稍有一点控制失误或是失常，便会造成不正常燃烧，而“爆震”就是一种不正常燃烧所导致的燃烧室内压力失常。\r\n";
			contentText += "        一、点火角过于提前\r\n";
			contentText += "        二、发动机过度积碳\r\n";
			contentText += "        三、发动机温度过高\r\n";
			contentText += "        四、空燃比不正确\r\n";
			contentText += "        五、燃油辛烷值过低\r\n";
			contentText += "        辛烷值是燃油抗爆震的指标，辛烷值越高，抗爆震性越强。\r\n";
			contentText += "        如何解决爆震问题\r\n";
			contentText += "        最快速且有效的抑制爆震的方法，就是延后点火提前角，降低燃烧压力。";
		}
			break;
		}
		contentTextView.setText(contentText);

		// The chart button is visible for the ids onClick can route to a chart (1–5 and 9) and
		// hidden for 0, 6, 7, 8 and any other id.
		switch (checkResultId) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 9:
			lineButtonTextView.setVisibility(View.VISIBLE);
			break;
		default:
			lineButtonTextView.setVisibility(View.GONE);
			break;
		}
	}

}
