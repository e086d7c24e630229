/*
 * Drives one reusable pop-up panel for a route map: each onShow method records which overlay now
 * owns the panel, makes it visible, and fills a title plus a multi-line text body built line by
 * line with getStringBuffer from one route record. onHide hides the panel only when the caller is
 * the current owner, so an overlay cannot close a panel another overlay has since taken over. The
 * modify-camera button is shown only by onShowCamera, and its click hands the stored camera record
 * to the registered listener. The fuel price used for pedal cost comes from setPrice and stays 0
 * until that is called.
 */
package com.prirevan.gooddriver.main.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.baidu.map.overlay.BaseItemizedOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteAddressPointOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteCamerasOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteChangeLinesOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteDrivingModelOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteFeaturesOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RoutePedalOverlay;
import com.prirevan.gooddriver.baidu.map.overlay.RouteVehicleOverlay;
import com.prirevan.gooddriver.common.FormatUtils;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.helper.camera.CameraTypeHelper;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ANALYZE_FEATURES_DETAIL;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.DICT_DRIVEMODEL;
import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.ROUTE_PEDAL;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.Date;

/**
 * Holds the inflated panel and the state of whichever map item it currently describes; callers add
 * the panel to their layout through getView.
 */
public class RouteMapPopView {

	private Context mContext = null;

	private View mView = null;
	private TextView mTitleTextView = null;
	private TextView mContentTextView = null;
	private Button mModCameraButton = null;

	/**
	 * The overlay whose item is currently shown; onHide compares against it by reference, and the
	 * camera button checks its type before firing.
	 */
	BaseItemizedOverlay mBaseItemizedOverlay = null;
	/**
	 * Last camera passed to onShowCamera; it is not cleared when another item is shown, so the
	 * click handler guards on the owner type instead.
	 */
	ROUTE_CAMERA mROUTE_CAMERA = null;

	/**
	 * Stays 0 until setPrice is called, making the cost line in onShowPedal read as zero.
	 */
	private float price; // 汽油单价

	public RouteMapPopView(Context context) {
		mContext = context;

		// The views must exist before any onShow or listener method runs, since they all
		// dereference the fields set here.
		initView();
	}

	private String formatMileage(float mileage) {
		return FormatUtils.formatDistance(mileage);
	}

	private String formatSpeed(float speed) {
		return StringUtils.formatFloat(speed) + "km/h";
	}

	/**
	 * Converts seconds to minutes before formatting, e.g. 90 s becomes 1.5 minutes.
	 */
	private String formatTime(float second) {
		return FormatUtils.formatMinutes(second / 60);
	}

	/**
	 * Appends a line to the body, creating the builder on first use so that no leading newline
	 * appears: null plus "a" gives "a", then adding "b" gives "a\nb". Callers must keep the
	 * returned builder because a new one is made when null is passed.
	 */
	private StringBuilder getStringBuffer(StringBuilder sb, String content) {
		if (sb == null) {
			sb = new StringBuilder();
			sb.append(content);
		} else
			sb.append("\n" + content);
		return sb;
	}

	private void initView() {
		// Inflates without a parent, so the caller decides where the panel is attached; the panel
		// starts hidden and the camera button starts hidden until a camera record needs it.
		mView = LayoutInflater.from(mContext).inflate(R.layout.route_map_popview, null);
		mTitleTextView = (TextView) mView.findViewById(R.id.route_map_popview_title_tv);
		mContentTextView = (TextView) mView.findViewById(R.id.route_map_popview_content_tv);
		mModCameraButton = (Button) mView.findViewById(R.id.route_map_popview_mod_camera_bt);
		mModCameraButton.setVisibility(View.GONE);

		mView.setVisibility(View.GONE);
	}

	private void onShow() {
		mView.setVisibility(View.VISIBLE);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Returns true and hides the panel only when the given overlay is the one that last showed it;
	 * any other overlay gets false and the panel stays as is.
	 */
	public boolean onHide(BaseItemizedOverlay baseItemizedOverlay) {
		if (mBaseItemizedOverlay != baseItemizedOverlay)
			return false;
		mBaseItemizedOverlay = null;
		mView.setVisibility(View.GONE);
		return true;
	}

	public void onShowAddress(RouteAddressPointOverlay routeAddressPointOverlay, String address) {
		mBaseItemizedOverlay = routeAddressPointOverlay;
		onShow();
		// Each onShow method resets the camera button itself because the panel is reused and
		// onShowCamera may have left it visible.
		mModCameraButton.setVisibility(View.GONE);

		mContentTextView.setVisibility(View.GONE);

		mTitleTextView.setText(address);
	}

	/**
	 * Builds the title, speed limit and passing data for a recorded camera. RC_TYPE 0 takes type
	 * and limit from the MC fields with its own type names; any other value uses the DC fields and
	 * CameraTypes. In both branches UC_MOD_TYPE 3 swaps in the user-set limit speed.
	 */
	public void onShowCamera(RouteCamerasOverlay routeCamerasOverlay, ROUTE_CAMERA camera) {
		mBaseItemizedOverlay = routeCamerasOverlay;
		mROUTE_CAMERA = camera;
		onShow();
		boolean DC_IS_LIMIT = false;
		StringBuilder sb = null;
		if (camera.getRC_TYPE() == 0) {
			mModCameraButton.setVisibility(View.GONE);

			mTitleTextView.setText(CameraTypeHelper.getTypeName(camera.getMC_TYPE()));
			// For this branch only MC_TYPE 1 counts as a speed-limit camera, which decides both
			// the limit line and the overspeed line further down.
			DC_IS_LIMIT = camera.getMC_TYPE() == 1;

			if (DC_IS_LIMIT) {
				if (camera.getUC_MOD_TYPE() == 3)
					sb = getStringBuffer(sb, "限速值：" + formatSpeed(camera.getUMC_LIMIT_SPEED()));
				else
					sb = getStringBuffer(sb, "限速值：" + formatSpeed(camera.getMC_LIMIT_SPEED()));
			}
		} else {
			int type = camera.getUC_MOD_TYPE();
			switch (type) {
			// UC_MOD_TYPE 4 hides the modify button; every other value shows it.
			case 4:
				mModCameraButton.setVisibility(View.GONE);
				break;
			default:
				mModCameraButton.setVisibility(View.VISIBLE);
				break;
			}

			mTitleTextView.setText(CameraTypes.getTypeName(camera.getDC_TYPE()));
			
			// Measure modes 0 and 1 mark a limit camera; any other mode leaves DC_IS_LIMIT false
			// and the limit line is skipped.
			switch (CameraTypes.getMeasureMode(camera.getDC_TYPE())) {
			case 0:
			case 1:
				DC_IS_LIMIT = true;
				break;
			}

			if (DC_IS_LIMIT) {
				if (camera.getUC_MOD_TYPE() == 3)
					sb = getStringBuffer(sb, "限速值：" + formatSpeed(camera.getUC_LIMIT_SPEED()));
				else
					sb = getStringBuffer(sb, "限速值：" + formatSpeed(camera.getDC_LIMIT_SPEED()));
			}
		}

		Date date = camera.getRC_PASS_TIME(); // 通过时间
		// Without a passing time none of the passing speed, overspeed, time or action lines are
		// added.
		if (date == null)
			;
		else {
			sb = getStringBuffer(sb, "通过速度：" + formatSpeed(camera.getRC_PASS_SPEED())); // 速度
			if (DC_IS_LIMIT)
				sb = getStringBuffer(sb, "是否超速：" + (camera.getRC_OVERSPEED() ? "是" : "否"));
			sb = getStringBuffer(sb, "途经时间：" + DateUtils.formatDate(date, "HH:mm:ss")); // 时间

			String type = camera.getRC_PASS_ACTION(); // 动作
			// Action codes not matched below add no action line.
			if (type != null) {
				if (type.equals("CB")) {
					sb = getStringBuffer(sb, "驾驶动作：点刹车");
				} else if (type.equals("DH")) {
					sb = getStringBuffer(sb, "驾驶动作：下坡");
				} else if (type.equals("DSXH")) {
					sb = getStringBuffer(sb, "驾驶动作：定速巡航");
				} else if (type.equals("FB")) {
					sb = getStringBuffer(sb, "驾驶动作：猛刹车");
				} else if (type.equals("FR")) {
					sb = getStringBuffer(sb, "驾驶动作：猛加油");
				} else if (type.equals("LT")) {
					sb = getStringBuffer(sb, "驾驶动作：左转");
				} else if (type.equals("NFSL")) {
					sb = getStringBuffer(sb, "驾驶动作：零油耗滑行");
				} else if (type.equals("QB")) {
					sb = getStringBuffer(sb, "驾驶动作：刹车较猛");
				} else if (type.equals("QR")) {
					sb = getStringBuffer(sb, "驾驶动作：加油稍快");
				} else if (type.equals("RT")) {
					sb = getStringBuffer(sb, "驾驶动作：右转");
				} else if (type.equals("RTOB")) {
					sb = getStringBuffer(sb, "驾驶动作：加油后立刻刹车");
				} else if (type.equals("SB")) {
					sb = getStringBuffer(sb, "驾驶动作：轻刹车");
				} else if (type.equals("SL")) {
					sb = getStringBuffer(sb, "驾驶动作：滑行");
				} else if (type.equals("SR")) {
					sb = getStringBuffer(sb, "驾驶动作：平稳加油");
				} else if (type.equals("ST")) {
					sb = getStringBuffer(sb, "驾驶动作：直走");
				} else if (type.equals("STOP")) {
					sb = getStringBuffer(sb, "驾驶动作：停车");
				} else if (type.equals("UH")) {
					sb = getStringBuffer(sb, "驾驶动作：上坡");
				}
			}
		}

		// When no line was produced, e.g. a non-limit camera with no passing time, the body is
		// hidden instead of showing empty text.
		if (sb == null)
			mContentTextView.setVisibility(View.GONE);
		else {
			mContentTextView.setText(sb);
			mContentTextView.setVisibility(View.VISIBLE);
		}
	}

	public void onShowChangeLine(RouteChangeLinesOverlay routeChangeLinesOverlay, ANALYZE_CHANGE_LINES changeLines) {
		mBaseItemizedOverlay = routeChangeLinesOverlay;
		onShow();
		mModCameraButton.setVisibility(View.GONE);

		// The dictionary detail is used as title only when present; otherwise ACL_TYPE picks a
		// fixed title, with unknown types falling to the generic one.
		if (changeLines.getDICT_DRIVEMODEL() == null || changeLines.getDICT_DRIVEMODEL().getDM_DETAIL() == null) {
			switch (changeLines.getACL_TYPE()) {
			case 0: // 向左变道过急
				mTitleTextView.setText("向左变道过急");
				break;
			case 1: // 向右变道过急
				mTitleTextView.setText("向右变道过急");
				break;
			case 2: // S型变道
				mTitleTextView.setText("S型变道");
				break;
			case 3: // 连续变道
				mTitleTextView.setText("连续变道");
				break;
			case 4: // 变道后刹车
				// For change-then-brake, an explicit brake type SB or FB decides the title; with
				// neither, risk 3 means hard braking and any other risk light braking.
				if ("SB".equals(changeLines.getACL_BRAKE_TYPE()))
					mTitleTextView.setText("变道后轻刹车");
				else if ("FB".equals(changeLines.getACL_BRAKE_TYPE()))
					mTitleTextView.setText("变道后急刹车");
				else
					switch (changeLines.getACL_RISK()) {
					case 3:
						mTitleTextView.setText("变道后急刹车");
						break;
					default:
						mTitleTextView.setText("变道后轻刹车");
						break;
					}
				break;
			default:
				mTitleTextView.setText("变道过急");
				break;
			}
		} else {
			// Type 4 ignores the dictionary detail and keeps the brake-based title, the same rule
			// as the branch above.
			if (changeLines.getACL_TYPE() == 4) {
				if ("SB".equals(changeLines.getACL_BRAKE_TYPE()))
					mTitleTextView.setText("变道后轻刹车");
				else if ("FB".equals(changeLines.getACL_BRAKE_TYPE()))
					mTitleTextView.setText("变道后急刹车");
				else
					switch (changeLines.getACL_RISK()) {
					case 3:
						mTitleTextView.setText("变道后急刹车");
						break;
					default:
						mTitleTextView.setText("变道后轻刹车");
						break;
					}
			} else
				mTitleTextView.setText(changeLines.getDICT_DRIVEMODEL().getDM_DETAIL());
		}

		StringBuilder sb = null;

		// Risk 1 and 3 have their own labels; every other value, including 2 and 0, reads as high.
		switch (changeLines.getACL_RISK()) {
		case 1: // 危险等级：一般
			sb = getStringBuffer(sb, "危险等级：一般");
			break;
		case 3: // 危险等级：非常高
			sb = getStringBuffer(sb, "危险等级：非常高");
			break;
		default: // 危险等级：高
			sb = getStringBuffer(sb, "危险等级：高");
			break;
		}

		sb = getStringBuffer(sb, "数据");
		sb = getStringBuffer(sb, "平均车速：" + formatSpeed(changeLines.getACL_AVGSPEED()));
		sb = getStringBuffer(sb, "开始时间：" + DateUtils.formatDate(changeLines.getACL_STARTTIME(), "HH:mm:ss"));
		sb = getStringBuffer(sb, "结束时间：" + DateUtils.formatDate(changeLines.getACL_ENDTIME(), "HH:mm:ss"));
		sb = getStringBuffer(sb, "持续时长：" + formatTime(changeLines.getACL_TIMELENGTH()));

		sb = getStringBuffer(sb, "建议：");
		// Dictionary advice wins over the fixed texts; its newlines are removed so the advice
		// stays one paragraph in the body.
		if (changeLines.getDICT_DRIVEMODEL() != null && changeLines.getDICT_DRIVEMODEL().getDM_ADVISE() != null)
			sb = getStringBuffer(sb, changeLines.getDICT_DRIVEMODEL().getDM_ADVISE().replace("\n", ""));
		else
			switch (changeLines.getACL_TYPE()) {
			case 0: // 向左变道过急
			case 1: // 向右变道过急
				sb = getStringBuffer(sb,
						"变道过急时，可能由于后方车辆无法及时反应，而带来严重的追尾事故，变道时因充分观察侧后方行车状况，确保安全后先打转向灯，再行变道。");
				break;
			case 2: // S型变道
				sb = getStringBuffer(sb,
						"S型变道为较短时间内来回地快速变道，这将极大地提升变道过急导致的追尾可能性，变道时应对侧后方行车状况做充分观察，并先打转向灯，再行变道。");
				break;
			case 3: // 连续变道
				sb = getStringBuffer(sb,
						"连续变道多发生在上高速（或城市快速路）后或者下高速（或城市快速路）前，前者应逐条车道提速后进入行车道或超车道，后者应逐条车道减速后进入靠右侧车道行驶。");
				break;
			case 4: // 变道后刹车
				sb = getStringBuffer(sb,
						"变道后刹车，会导致后方车辆无法及时反应而发生严重追尾事故，变道后在确保前方安全的情况下，应略微提速以保证与后方车辆保持安全距离。");
				break;
			default:
				sb = getStringBuffer(sb,
						"变道过急时，可能由于后方车辆无法及时反应，而带来严重的追尾事故，变道时因充分观察侧后方行车状况，确保安全后先打转向灯，再行变道。");
				break;
			}

		// The body is never empty here because the risk and data lines are always added.
		mContentTextView.setText(sb);
		mContentTextView.setVisibility(View.VISIBLE);
	}

	public void onShowDrivingModel(RouteDrivingModelOverlay routeDrivingModelOverlay, ANALYZE_DRIVEMODEL drivemodel) {
		mBaseItemizedOverlay = routeDrivingModelOverlay;
		onShow();
		mModCameraButton.setVisibility(View.GONE);

		DICT_DRIVEMODEL dicts_drivemodel = drivemodel.getDICT_DRIVEMODEL();
		// A missing dictionary entry gives an empty title rather than null.
		mTitleTextView.setText(dicts_drivemodel == null ? "" : dicts_drivemodel.getDM_DETAIL());

		StringBuilder sb = null;

		// Types 1 to 8 except 5 report a danger level, 9 to 11 a skill level from AM_RISK, and 12
		// to 15 a fixed skill label; an AM_RISK outside the listed cases, or any other type, adds
		// no level line, so the body then starts with the data header.
		switch (drivemodel.getType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
			switch (drivemodel.getAM_RISK()) {
			case 1: // 危险等级：中
				sb = getStringBuffer(sb, "危险等级：中");
				break;
			case 2: // 危险等级：高
				sb = getStringBuffer(sb, "危险等级：高");
				break;
			case 3: // 危险等级：非常高
				sb = getStringBuffer(sb, "危险等级：非常高");
				break;
			}
			break;
		case 9:
		case 10:
		case 11:
			switch (drivemodel.getAM_RISK()) {
			case -1: // 技能等级：一般
				sb = getStringBuffer(sb, "技能等级：一般");
				break;
			case 1: // 技能等级：良好
				sb = getStringBuffer(sb, "技能等级：良好");
				break;
			case 2: // 技能等级：优秀
				sb = getStringBuffer(sb, "技能等级：优秀");
				break;
			}
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			sb = getStringBuffer(sb, "技能等级：待改进");
			break;
		}

		sb = getStringBuffer(sb, "数据：");
		// Types 20, 21 and 11 skip the three speed lines; type 20 also skips mileage below.
		if (drivemodel.getType() != 20
				&& drivemodel.getType() != 21
				&& drivemodel.getType() != 11) {
			sb = getStringBuffer(sb, "平均车速：" + formatSpeed(drivemodel.getAM_AVG_SPEED()));
			sb = getStringBuffer(sb, "开始车速：" + formatSpeed(drivemodel.getAM_START_SPEED()));
			sb = getStringBuffer(sb, "结束车速：" + formatSpeed(drivemodel.getAM_END_SPEED()));
		}

		if (drivemodel.getType() != 20)
			sb = getStringBuffer(sb, "持续里程：" + formatMileage(drivemodel.getAM_DIST()));
		sb = getStringBuffer(sb, "开始时间：" + DateUtils.formatDate(drivemodel.getAM_STARTTIME(), "HH:mm:ss"));
		sb = getStringBuffer(sb, "结束时间：" + DateUtils.formatDate(drivemodel.getAM_ENDTIME(), "HH:mm:ss"));
		sb = getStringBuffer(sb, "持续时长：" + formatTime(drivemodel.getAM_TIMELENGTH()));

		// Types 1 to 8 (except 5) label the advice block as suggestion, 9 to 15 as comment; other
		// types get no advice even when the dictionary has one.
		switch (drivemodel.getType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
			// The advice block is added only when a dictionary entry with advice exists.
			if (dicts_drivemodel != null && dicts_drivemodel.getDM_ADVISE() != null) {
				sb = getStringBuffer(sb, "建议：");
				sb = getStringBuffer(sb, dicts_drivemodel.getDM_ADVISE().replace("\n", ""));
			}
			break;
		case 9:
		case 10:
		case 11:
			if (dicts_drivemodel != null && dicts_drivemodel.getDM_ADVISE() != null) {
				sb = getStringBuffer(sb, "点评：");
				sb = getStringBuffer(sb, dicts_drivemodel.getDM_ADVISE().replace("\n", ""));
			}
			break;
		case 12:
		case 13:
		case 14:
		case 15:
			if (dicts_drivemodel != null && dicts_drivemodel.getDM_ADVISE() != null) {
				sb = getStringBuffer(sb, "点评：");
				sb = getStringBuffer(sb, dicts_drivemodel.getDM_ADVISE().replace("\n", ""));
			}
			break;
		}

		mContentTextView.setText(sb);
		mContentTextView.setVisibility(View.VISIBLE);
	}

	public void onShowFeatures(RouteFeaturesOverlay routeFeaturesOverlay, ANALYZE_FEATURES_DETAIL featuresDetail) {
		mBaseItemizedOverlay = routeFeaturesOverlay;
		onShow();
		mModCameraButton.setVisibility(View.GONE);

		// AFD_TYPE outside 1 to 4 leaves the title from the item shown before.
		switch (featuresDetail.getAFD_TYPE()) {
		case 1:
			mTitleTextView.setText("启停");
			break;
		case 2:
			mTitleTextView.setText("纯电动行驶");
			break;
		case 3:
			mTitleTextView.setText("定速巡航");
			break;
		case 4:
			mTitleTextView.setText("零油耗行驶");
			break;
		}

		StringBuilder sb = null;

		// Type 1 never shows mileage; other types show it only when it is not zero.
		switch (featuresDetail.getAFD_TYPE()) {
		case 1:
			break;
		default:
			if (featuresDetail.getAFD_MILEAGE() != 0){
				sb = getStringBuffer(sb, "持续里程：" + formatMileage(featuresDetail.getAFD_MILEAGE()));
			}
				
			break;
		}

		sb = getStringBuffer(sb, "开始时间：" + DateUtils.formatDate(featuresDetail.getAFD_STARTTIME(), "HH:mm:ss")); // 时间
		sb = getStringBuffer(sb, "结束时间：" + DateUtils.formatDate(featuresDetail.getAFD_ENDTIME(), "HH:mm:ss")); // 时间
		sb = getStringBuffer(sb, "持续时长：" + formatTime(featuresDetail.getAFD_TIMELENGTH())); // 时间

		mContentTextView.setText(sb);
		mContentTextView.setVisibility(View.VISIBLE);
	}

	public void onShowPedal(RoutePedalOverlay pedalOverlay, ROUTE_PEDAL routePedal) {
		mBaseItemizedOverlay = pedalOverlay;
		onShow();
		mModCameraButton.setVisibility(View.GONE);

		// Sets the record name as title, appending "" so a null name shows as text; the HB branch
		// then overrides it.
		mTitleTextView.setText(routePedal.getAP_NAME() + ""); // 标题

		StringBuilder sb = null;

		// AP_TYPE must not be null, since equals is called on it.
		if (routePedal.getAP_TYPE().equals("HB")) { // 驻车
			mTitleTextView.setText("停车点");

			// For the HB type the start and end times are labelled as disconnect and reconnect
			// rather than as pedal start and end.
			sb = getStringBuffer(sb, "停留时间：" + formatTime(routePedal.getAP_TIMELENGTH())); // 时长

			sb = getStringBuffer(sb, "断开连接：" + DateUtils.formatDate(routePedal.getAP_STARTTIME(), "HH:mm:ss")); // 时间
			sb = getStringBuffer(sb, "重新连接：" + DateUtils.formatDate(routePedal.getAP_ENDTIME(), "HH:mm:ss")); // 时间
		} else {
			sb = getStringBuffer(sb, "距离：" + formatMileage(routePedal.getAP_DIST())); // 距离
			sb = getStringBuffer(sb, "开始：" + DateUtils.formatDate(routePedal.getAP_STARTTIME(), "HH:mm:ss")); // 时间
			sb = getStringBuffer(sb, "结束：" + DateUtils.formatDate(routePedal.getAP_ENDTIME(), "HH:mm:ss")); // 时间
			sb = getStringBuffer(sb, "时长：" + formatTime(routePedal.getAP_TIMELENGTH())); // 时长
			// AP_FUEL is multiplied by 1000 for the millilitre label, e.g. 0.05 becomes 50; the
			// cost line multiplies the same value by price, so 0.05 at price 7 gives 0.35.
			sb = getStringBuffer(sb, "油耗：" + StringUtils.formatDouble(routePedal.getAP_FUEL() * 1000.0) + "毫升"); // 油耗
			sb = getStringBuffer(sb, "花费：" + StringUtils.formatMoney(routePedal.getAP_FUEL() * price) + "元");// 花费
			sb = getStringBuffer(sb,
					"平均油耗：" + StringUtils.formatDouble((double) routePedal.getAP_FUEL_PHKM()) + "升/百公里");
			sb = getStringBuffer(sb,
					"开始速度：" + StringUtils.formatDouble((double) routePedal.getAP_START_SPEED()) + "千米/小时");
			sb = getStringBuffer(sb,
					"结束速度：" + StringUtils.formatDouble((double) routePedal.getAP_END_SPEED()) + "千米/小时");
			sb = getStringBuffer(sb, "均速：" + StringUtils.formatDouble((double) routePedal.getAP_SPEED()) + "千米/小时");
		}

		mContentTextView.setText(sb);
		mContentTextView.setVisibility(View.VISIBLE);
	}

	public void onShowVehicleParameter(RouteVehicleOverlay routeVehicleOverlay, ANALYZE_VEHICLE_PARAMETER vehicle) {
		mBaseItemizedOverlay = routeVehicleOverlay;
		onShow();
		mModCameraButton.setVisibility(View.GONE);

		int type = vehicle.getTYPE();

		// Title and unit both come from ROUTE_VEHICLE_PARAMETER by the same type, so a single type
		// value keeps them matched.
		mTitleTextView.setText(ROUTE_VEHICLE_PARAMETER.getTitleByType(type));

		Date date = vehicle.getTIME(); // 时间

		if (date != null) {
			// Time and value are joined into one string with an embedded newline, so the body
			// shows two lines from a single getStringBuffer call.
			StringBuilder sb = getStringBuffer(null,
					"时间：" + (DateUtils.formatDate(date, "HH:mm:ss")) + "\n数值：" + StringUtils.formatDouble((double) vehicle.getVALUE()) + " "
							+ ROUTE_VEHICLE_PARAMETER.getUnitByType(type));

			mContentTextView.setText(sb);
			mContentTextView.setVisibility(View.VISIBLE);
		} else
			mContentTextView.setVisibility(View.GONE);
	}

	/**
	 * Receives the camera record when the modify-camera button is pressed.
	 */
	public static interface OnCameraClickListener {

		void onCameraClick(ROUTE_CAMERA camera);

	}

	/**
	 * A null listener removes the click handler; otherwise clicks are ignored unless the panel is
	 * currently owned by a camera overlay, and then pass the last camera shown.
	 */
	public void setOnCameraClickListener(final OnCameraClickListener listener) {
		if (listener == null) {
			mModCameraButton.setOnClickListener(null);
			return;
		}

		mModCameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!(mBaseItemizedOverlay instanceof RouteCamerasOverlay))
					return;
				if (listener != null)
					listener.onCameraClick(mROUTE_CAMERA);
			}
		});
	}

	/**
	 * Sets the unit price used to turn pedal fuel into cost; it affects only later onShowPedal
	 * calls, not a panel already shown.
	 */
	public void setPrice(float price) {
		this.price = price;

	}
}
