/*
 * Turns taps on home-screen tiles and cards into screen launches, dialogs or a route upload, using
 * the Context given to the constructor. onToolItemClick switches on the tile type. onCardItemClick
 * switches on the card category, often then on the card's click index, and casts card.getObject()
 * to the model that category carries. Every card click is tracked first, and a subclass can stop
 * it there through filterCardClick. A few category and index pairs mark the card ignored, and if
 * onIgnoredCard returns true, g.a is called on a new thread.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.view;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.b.StatUtils;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.NaviPresetUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.f.e.g;
import com.prirevan.gooddriver.g.c.ac;
import com.prirevan.gooddriver.g.d.RouteUploader;
import com.prirevan.gooddriver.h.ScreenLauncher;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.model.a.h;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.module.a.b.v;
import com.prirevan.gooddriver.module.emchat.EmChatHelper;
import com.prirevan.gooddriver.obd.c.TireReading;
import com.prirevan.gooddriver.stat.b.a.IndexCardClickStat;
import com.prirevan.gooddriver.ui.activity.common.fragment.js.FirmwareDetailWebPage;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardDetect;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardGuide;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardMaintain;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardRoad;
import com.prirevan.gooddriver.ui.activity.main.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendActivity;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendWebViewActivity;
import com.prirevan.gooddriver.ui.activity.maintain.ManualMainActivity;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviCarLocationMapActivity;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviMainActivity;
import com.prirevan.gooddriver.ui.activity.navi.UserNaviRoadLineCompareMapActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle.RoadSmartFragment;
import com.prirevan.gooddriver.ui.activity.oil.UserOilCostHistoryFragment2Activity;
import com.prirevan.gooddriver.ui.activity.rearview.PickupMainActivity;
import com.prirevan.gooddriver.ui.activity.rearview.RemoteCaptureActivity;
import com.prirevan.gooddriver.ui.activity.rearview.RemoteCaptureResultActivity;
import com.prirevan.gooddriver.ui.activity.rearview.UserRearviewLocationMapActivity;
import com.prirevan.gooddriver.ui.activity.rearview.UserRearviewNaviSearchActivity;
import com.prirevan.gooddriver.ui.activity.rearview.UserRearviewUsageActivity2;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CameraMainFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingMainFragmentNew;
import com.prirevan.gooddriver.ui.activity.setting.fragment.WidgetGuideFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.HudFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.RearviewCollisionWakeFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VoicePlayFragment;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadActivity;
import com.prirevan.gooddriver.ui.activity.tire.VehicleTireDetailActivity;
import com.prirevan.gooddriver.ui.activity.tire.VehicleTireMainActivity2;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleSystemDetailFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareWindowFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.perform.VehiclePerformActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.VehicleVoltageActivity;
import com.prirevan.gooddriver.ui.activity.violation.ViolationMainActivity;
import com.prirevan.gooddriver.ui.dialog.ServicePhoneDialog;

import java.util.ArrayList;
import java.util.List;

public class IndexClickControler {

	private Context mContext;

	public IndexClickControler(final Context context) {
		this.mContext = context;
	}

	private Context getContext() {
		return mContext;
	}

	/**
	 * Subclass hook: returning true ends onCardItemClick right after the click is tracked, before
	 * any navigation or ignoring. The default lets every click through.
	 */
	protected boolean filterCardClick(final UserIndexCard item) {
		return false;
	}

	/**
	 * Subclass hook called after the card is flagged ignored; returning true also runs g.a(item)
	 * on a background thread. With the default false, only the in-memory flag changes.
	 */
	protected boolean onIgnoredCard(final UserIndexCard item) {
		return false;
	}

	/**
	 * The flag is set before the hook runs, so the hook already sees the card as ignored. The
	 * thread is started and never joined, so the click handler returns without waiting for g.a.
	 */
	private void _ignore(final UserIndexCard item) {
		item.setUIC_IS_IGNORE_CATEGORY(true);
		if (onIgnoredCard(item)) {
			new Thread() {
				public void run() {
					g.a(item);
				}
			}.start();
		}
	}

	private void checkHXLogin(final SERVICE_USER serviceUser) {
		EmChatHelper.checkHXLogin(getContext(), serviceUser);
	}

	/**
	 * Tile types 5, 9, 14 to 19 and any value outside 1 to 25 match no case and do nothing. Types
	 * 3, 6, 11 and 12 never read userVehicle. Type 4 only passes it to isNaviEnabled, and every
	 * other handled type dereferences it for its ID, so those need a non-null vehicle.
	 */
	public void onToolItemClick(final com.prirevan.gooddriver.model.local.TileItem tool, final USER_VEHICLE userVehicle) {
		switch (tool.getTileType()) {
		case 1:
			// When navigation is not enabled for the vehicle, the user gets a notice dialog asking
			// them to bind a supported device, and nothing is launched. Type 4 below uses the same
			// gate.
			if (NaviPresetUtils.isNaviEnabled(userVehicle))
				RoadSmartFragment.start(getContext(), userVehicle.getUV_ID());
			else
				com.prirevan.gooddriver.h.PromptUtils.showMessageDialog(getContext(), "提示", "请绑定优驾标准版或以上版本盒子，再使用此功能。");
			break;
		case 2:
			VehicleLookupUtils.startVehicleActivity(getContext(), userVehicle.getUV_ID(), UserOilCostHistoryFragment2Activity.class);
			break;
		case 3:
			ScreenLauncher.start(getContext(), ViolationMainActivity.class);
			break;
		case 4:
			if (NaviPresetUtils.isNaviEnabled(userVehicle))
				ScreenLauncher.start(getContext(), UserNaviMainActivity.class);
			else
				com.prirevan.gooddriver.h.PromptUtils.showMessageDialog(getContext(), "提示", "请绑定优驾标准版或以上版本盒子，再使用此功能。");
			break;
		case 6:
			SettingCommonActivity.toSettingActivity(getContext(), CameraMainFragment.class);
			break;
		case 7:
			VehicleCommonActivity.toVehicleActivity(getContext(), HudFragment.class, userVehicle.getUV_ID());
			break;
		case 8:
			VehicleCommonActivity.toVehicleActivity(getContext(), VoicePlayFragment.class, userVehicle.getUV_ID());
			break;
		case 10:
			VehicleLookupUtils.startVehicleActivity(getContext(), userVehicle.getUV_ID(), VehicleTireMainActivity2.class);
			break;
		case 11:
			SettingCommonActivity.toSettingActivity(getContext(), SettingMainFragmentNew.class);
			break;
		case 12:
			ScreenLauncher.start(getContext(), WifiUploadActivity.class);
			break;
		case 13:
			VehicleLookupUtils.startVehicleActivity(getContext(), userVehicle.getUV_ID(), VehiclePerformActivity.class);
			break;
		case 20:
			VehicleLookupUtils.startVehicleActivity(getContext(), userVehicle.getUV_ID(), UserRearviewLocationMapActivity.class);
			break;
		case 21:
			VehicleLookupUtils.startVehicleActivity(getContext(), userVehicle.getUV_ID(), UserRearviewNaviSearchActivity.class);
			break;
		case 22:
			VehicleLookupUtils.startVehicleActivity(getContext(), userVehicle.getUV_ID(), PickupMainActivity.class);
			break;
		case 23:
			VehicleLookupUtils.startVehicleActivity(getContext(), userVehicle.getUV_ID(), RemoteCaptureActivity.class);
			break;
		case 24:
			VehicleLookupUtils.startVehicleActivity(getContext(), userVehicle.getUV_ID(), UserRearviewUsageActivity2.class);
			break;
		case 25:
			// 固件升级
			FirmwareWindowFragment.jump(getContext(), userVehicle.getUV_ID());
			break;
		}
	}

	/**
	 * ignoreCard is a final local assigned exactly once on each path, so the compiler makes every
	 * new case decide it. It is true only for category 16 with a connected guide and for
	 * categories 17 and 18 with click index -1.
	 */
	public void onCardItemClick(final UserIndexCard card) {
		// Tracking comes before the filter, so clicks that a subclass swallows are still counted.
		StatUtils.trackEvent(new IndexCardClickStat(card.getName()));
		if (filterCardClick(card))
			return;
		final boolean ignoreCard;
		switch (card.getUIC_CATEGORY()) {
		case 4:
			IndexCardMaintain cardMaintain = (IndexCardMaintain) card.getObject();
			// Click index 0 opens the recommendation screen when the maintain model has a manual,
			// and the manual screen otherwise. Index 1 opens a web page whose URL is built with
			// the current access token. Any other index launches nothing.
			switch (card.getClickIndex()) {
			case 0:
				if (cardMaintain.isHasManual())
					VehicleLookupUtils.startVehicleActivity(getContext(), card.getUV_ID(), MaintainRecommendActivity.class);
				else
					VehicleLookupUtils.startVehicleActivity(getContext(), card.getUV_ID(), ManualMainActivity.class);
				break;
			case 1:
				String maintainCostWebUrl = cardMaintain.getUserMaintainRecommend().getMaintainCostWebUrl(LoginUserUtils.getAccessToken());
				ScreenLauncher.start(getContext(), MaintainRecommendWebViewActivity.getIntent(getContext(), maintainCostWebUrl));
				break;
			}
			ignoreCard = false;
			break;
		case 3:
			VehicleLookupUtils.startVehicleActivity(getContext(), card.getUV_ID(), UserOilCostHistoryFragment2Activity.class);
			ignoreCard = false;
			break;
		case 6:
			VehicleLookupUtils.startVehicleActivity(getContext(), card.getUV_ID(), VehicleVoltageActivity.class);
			ignoreCard = false;
			break;
		case 12:
			IndexCardRoute cardRoute = (IndexCardRoute) card.getObject();
			// Only state 0 offers the upload; any other state ignores the tap. The message depends
			// on the route count: 1 or fewer gives the single-route text, and 3 gives the
			// all-routes text.
			if (cardRoute.getState() == 0) {
				com.prirevan.gooddriver.h.PromptUtils.showOkCancelDialog(getContext(), "上传行程", cardRoute.getRouteCount() <= 1 ? "确定上传行程" : "确定上传所有行程", new com.prirevan.gooddriver.h.PromptUtils.TwoButtonCallback() {
					@Override
					public void onCallback(int which) {
						// Only callback value 1 calls RouteUploader.create(...).uploadAll(); any other value leaves the
						// routes as they are.
						switch (which) {
						case 1:
							RouteUploader.create(IndexClickControler.this.getContext()).uploadAll();
							break;
						}
					}
				});
			}
			ignoreCard = false;
			break;
		case 11:
			// The tire overview always opens first. If the abnormal tire index is anything but -1
			// or 6 and a reading exists for it, a detail screen is started on top, carrying the
			// record JSON under h's class name and the card's UV_ID. For example, index 2 with a
			// reading starts two screens, while -1 starts only the overview.
			com.prirevan.gooddriver.model.local.TireState tire = (com.prirevan.gooddriver.model.local.TireState) card.getObject();
			
			//胎压
			VehicleLookupUtils.startVehicleActivity(getContext(), card.getUV_ID(), VehicleTireMainActivity2.class);
			
			switch (tire.getAbnormalTire()) {
			case -1:
			case 6:
				break;
			default:
				TireReading info = tire.getTire(tire.getAbnormalTire());
				if (info != null) {
					h record = new h();
					record.a(tire.getAbnormalTire());
					record.a(info, tire.getLatestCheckDate());
					Intent intent = new Intent(getContext(), VehicleTireDetailActivity.class);
					intent.putExtra(h.class.getName(), record.toJson());
					intent.putExtra("UV_ID", card.getUV_ID());
					ScreenLauncher.start(getContext(), intent);
				}
				break;
			}
			ignoreCard = false;
			break;
		case 1:
			IndexCardParking park = (IndexCardParking) card.getObject();
			// The parking model travels as JSON under IndexCardParking's class name, so the map
			// screen must read that key.
			ScreenLauncher.start(getContext(), new Intent(getContext(), UserNaviCarLocationMapActivity.class).putExtra(IndexCardParking.class.getName(), park.toJson()));
			ignoreCard = false;
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			// Categories 7 to 10 share one detect model. Click index 11 checks chat login for the
			// card's service user, and 12 offers that user's phone. Both do nothing when there is
			// no service user. Index 10 checks login for SERVICE_USER.getExpert(). Any other index
			// opens the system detail screen.
			IndexCardDetect cardDetect = (IndexCardDetect) card.getObject();
			switch (card.getClickIndex()) {
			case 11:
			case 12:
				SERVICE_USER serUser = cardDetect.getServiceUser();
				if (serUser != null) {
					if (card.getClickIndex() == 11)
						checkHXLogin(serUser);
					else {
						// When forPhone returns null, no dialog is shown. Otherwise the dialog
						// lists one tile retyped to 5.
						com.prirevan.gooddriver.model.local.TileItem sc = com.prirevan.gooddriver.model.local.TileItem.forPhone(serUser.getMOBILEPHONE());
						if (sc != null) {
							sc.setTileType(5);
							List<com.prirevan.gooddriver.model.local.TileItem> cs = new ArrayList<>();
							cs.add(sc);
							ServicePhoneDialog servicePhoneDialog = new ServicePhoneDialog(getContext());
							servicePhoneDialog.setData(cs);
							servicePhoneDialog.show();
						}
					}
				}
				break;
			case 10:
				checkHXLogin(SERVICE_USER.getExpert());
				break;
			default:
				VEHICLE_SYSTEM_DETECT detect = cardDetect.getVehicleSystemDetect();
				// The detect model is stamped with the card's UV_ID before it is passed on.
				detect.setUV_ID(card.getUV_ID());
				ScreenLauncher.start(getContext(), new Intent(getContext(), VehicleSystemDetailFragmentActivity.class).putExtra(VEHICLE_SYSTEM_DETECT.class.getName(), detect));
				break;
			}
			ignoreCard = false;
			break;
		case 2:
			// This uses the same navigation gate as the tiles, but the vehicle is looked up by the
			// card's UV_ID. The compare screen gets the v instance as JSON under v's class name.
			if (NaviPresetUtils.isNaviEnabled(VehicleLookupUtils.getVehicleById(card.getUV_ID()))) {
				IndexCardRoad road = (IndexCardRoad) card.getObject();
				v uncl = new v();
				uncl.a(road.getUserCommonLineGroup().G());
				uncl.a(road.getAmapLatLng());

				ScreenLauncher.start(getContext(), new Intent(getContext(), UserNaviRoadLineCompareMapActivity.class).putExtra(v.class.getName(), uncl.toJson()));
			} else {
				com.prirevan.gooddriver.h.PromptUtils.showMessageDialog(getContext(), "提示", "请绑定优驾标准版或以上版本盒子，再使用此功能。");
			}
			ignoreCard = false;
			break;
		case 13:
			ScreenLauncher.start(getContext(), ViolationMainActivity.class);
			ignoreCard = false;
			break;
		case 14:
			MessageFragment.start(getContext());
			ignoreCard = false;
			break;
		case 16:
			// Only a guide whose connection flag is set gets ignored, and nothing is launched for
			// it. An unconnected guide just logs a warning, and a null guide does nothing.
			IndexCardGuide guide = (IndexCardGuide) card.getObject();
			if (guide != null) {
				if (guide.getHasConnect())
					ignoreCard = true;
				else {
					LogWriter.warn("IndexClickControler", "点击了连接没有处理");
					ignoreCard = false;
				}
			} else {
				ignoreCard = false;
			}
			break;
		case 17: {
			// Index 0 opens the smart-road screen behind the navigation gate, -1 dismisses the
			// card, and any other index does nothing.
			switch (card.getClickIndex()) {
			case 0: {
				if (NaviPresetUtils.isNaviEnabled(VehicleLookupUtils.getVehicleById(card.getUV_ID())))
					RoadSmartFragment.start(getContext(), card.getUV_ID());
				else
					com.prirevan.gooddriver.h.PromptUtils.showMessageDialog(getContext(), "提示", "请绑定优驾标准版或以上版本盒子，再使用此功能。");
			}
				ignoreCard = false;
				break;
			case -1:
				ignoreCard = true;
				break;
			default:
				ignoreCard = false;
				break;
			}
			break;
		}
		case 18: {
			// Indexes 0 and 2 both open the widget guide, -1 dismisses the card, and others do
			// nothing.
			switch (card.getClickIndex()) {
			case 0:
			case 2: {
				ignoreCard = false;
				WidgetGuideFragment.start(getContext());
				break;
			}
			case -1: {
				ignoreCard = true;
				break;
			}
			default:
				ignoreCard = false;
			}
			break;
		}
		case 19:
		case 20: {
			com.prirevan.gooddriver.obd.i.a.CheckReport causeItem = (com.prirevan.gooddriver.obd.i.a.CheckReport) card.getObject();
			// With no check report attached, the user is sent to the check guide for the card's
			// vehicle. Otherwise the report screen opens for that report.
			if (causeItem == null) {
				VehicleCheckGuideFragment.jump(getContext(), card.getUV_ID());
			} else
				VehicleCheckReportActivity.toReport(getContext(), causeItem);
			ignoreCard = false;
		}
			break;
		case 21: {
			// Index 1 passes a one-element list built from pushItem.h(), plus pushItem.j(), to the
			// capture result screen. Index 2 opens the collision-wake settings for the card's
			// vehicle. Any other index does nothing.
			switch (card.getClickIndex()) {
			case 1: {
				com.prirevan.gooddriver.module.push.a.a pushItem = (com.prirevan.gooddriver.module.push.a.a) card.getObject();
				List<ac> list = new ArrayList<>();
				list.add(pushItem.h());
				RemoteCaptureResultActivity.navigation(getContext(), list, pushItem.j());
				break;
			}
			case 2: {
				VehicleCommonActivity.toVehicleActivity(getContext(), RearviewCollisionWakeFragment.class, card.getUV_ID());
				break;
			}
			}
			ignoreCard = false;
		}
			break;
		case 22: {
			// checkVersion is true when v.a returns non-null for the card's vehicle and click
			// index. The click index is passed both to v.a and on to the web page.
			boolean checkVersion = com.prirevan.gooddriver.model.a.v.a(VehicleLookupUtils.getVehicleById(card.getUV_ID()), card.getClickIndex()) != null;
			FirmwareDetailWebPage.start(getContext(), card.getUV_ID(), card.getClickIndex(), checkVersion);
		}
			ignoreCard = false;
			break;
		// Categories with no case here, such as 5 or 15, get only the tracking event.
		default:
			ignoreCard = false;
			break;
		}
		// Ignoring runs after any navigation in the switch. No handled category both navigates and
		// ignores.
		if (ignoreCard)
			_ignore(card);
	}
}
