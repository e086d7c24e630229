/*
 * Sends clicks on home cards and tool menu items to screens, dialogs or actions. onCardItemClick
 * reports a usage event and lets a subclass filter the click. It then switches on the card
 * category and, for several categories, on the card's click index, reading a category-specific
 * payload from getObject. Some branches set toIgnore; after the switch, _ignore flags the card and
 * persists it on a background thread when the onIgnoredCard hook agrees. onToolItemClick switches
 * on the menu item type and opens the matching screen for the given vehicle.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.content.Context;

import com.prirevan.gooddriver.calendar2.GuidePoint;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.chat.notify.ChatLauncher;
import com.prirevan.gooddriver.database2.UserIndexCardDatabaseOperation;
import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.model.local.MenuItem;
import com.prirevan.gooddriver.module.push.action.CollisionWakeAction;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.NaviPresets;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.stat.feature.control.CardControl;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardDetect;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardMaintain;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardParking;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoad;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.IndexCardRoute;
import com.prirevan.gooddriver.ui.activity.main.fragment.index2.model.UserIndexCard;
import com.prirevan.gooddriver.ui.activity.maintain.MaintainRecommendWebViewActivity;
import com.prirevan.gooddriver.ui.activity.maintain.ManualMainActivity;
import com.prirevan.gooddriver.ui.activity.maintain.fragment.MaintainRecommendFragment;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviMainFragment_02;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviRoadLineCompareMapFragment;
import com.prirevan.gooddriver.ui.activity.navi.fragment.vehicle.RoadSmartFragment;
import com.prirevan.gooddriver.ui.activity.oil.main.UserOilCostMainFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.LastHudLocationMapFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorLocationMapFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorPickupFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.MirrorUsageFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.RemoteCaptureFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.RemoteCaptureResultFragment;
import com.prirevan.gooddriver.ui.activity.rearview.fragment.file.MirrorFileMainFragment;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.CameraMainFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.SettingMainFragmentNew;
import com.prirevan.gooddriver.ui.activity.setting.fragment.WidgetGuideFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.HudFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.RearviewCollisionWakeFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.VoicePlayFragment;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.MessageFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserCarLocationMapFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.VehicleCheckReportActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleCheckGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleSystemDetailMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareInfoFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.firmware.FirmwareWindowFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment.VehiclePerformMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireDetailFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireLearnGuideFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireMainFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.VehicleVoltageActivity;
import com.prirevan.gooddriver.ui.activity.violation.ViolationMainActivity;
import com.prirevan.gooddriver.ui.dialog.ServicePhoneDialog;

import java.util.ArrayList;
import java.util.List;

import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;

public class IndexClickControler
{
	private Context mContext;

	public IndexClickControler(Context context)
	{
		mContext = context;
	}

	/**
	 * The flag is set before the hook runs, so a card the hook rejects stays flagged in memory but
	 * is not saved.
	 */
	private void _ignore(final UserIndexCard item)
	{
		item.setUIC_IS_IGNORE_CATEGORY(true);

		if (onIgnoredCard(item))
		{
			// The database write runs on a new thread per ignored card, off the calling thread.
			new Thread()
			{
				@Override
				public void run()
				{
					UserIndexCardDatabaseOperation.insertOrUpdateIndexCard(item);
				}
			}.start();
		}
	}

	private Context getContext()
	{
		return mContext;
	}

	private void toChat(SERVICE_USER serviceUser)
	{
		ChatLauncher.startChat(getContext(), serviceUser);
	}

	/**
	 * Returning true ends handling, after the usage event has already been sent.
	 */
	protected boolean filterCardClick(UserIndexCard indexCard)
	{
		return false;
	}

	protected boolean isRearview()
	{
		return false;
	}

	public void onCardItemClick(final UserIndexCard indexCard)
	{
		// Sent before the filter, so filtered clicks are still counted.
		UsageReporter.submitEvent(new CardControl(indexCard.getName()));

		if (filterCardClick(indexCard))
			return;

		// Set by branches that dismiss the card, and applied only after the switch finishes.
		boolean toIgnore = false;
		switch (indexCard.getUIC_CATEGORY())
		{
			case 1:
				IndexCardParking parking = indexCard.getObject();
				UserCarLocationMapFragment.start(getContext(), parking);
				break;
			case 2:
				// Opens the route comparison map only when the card's vehicle allows navigation;
				// otherwise shows a notice asking the user to bind a qualifying device.
				if (NaviPresets.isNaviEnabled(VehicleController.getVehicleById(indexCard.getUV_ID())))
				{
					IndexCardRoad road = indexCard.getObject();

					GuidePoint cp = new GuidePoint();
					// The guide point takes the card's line group id and map location.
					cp.setGuideId(road.getUserCommonLineGroup().getGroupId());
					cp.setLatLng(road.getAmapLatLng());
					UserNaviRoadLineCompareMapFragment.start(getContext(), cp);
				}
				else
				{
					MessageHelper.createConfirmDialog(getContext(), "提示", "请绑定优驾标准版或以上版本盒子，再使用此功能。");
				}
				break;
			case 3:
				UserOilCostMainFragment.start(getContext(), indexCard.getUV_ID());
				break;
			case 4:
				IndexCardMaintain maintain = indexCard.getObject();
				// Index 0 opens the recommendation screen when a manual exists and the manual
				// screen otherwise. Index 1 opens a cost web page whose URL is built with the
				// access token. Other indexes do nothing.
				switch (indexCard.getClickIndex())
				{
					case 0:
						if (maintain.isHasManual())
							MaintainRecommendFragment.start(getContext(), indexCard.getUV_ID());
						else
							ManualMainActivity.start(getContext(), indexCard.getUV_ID());
						break;
					case 1:
						MaintainRecommendWebViewActivity.start(getContext(), maintain.getUserMaintainRecommend().getMaintainCostWebUrl(UserHelper.getAccessToken()));
						break;
				}
				break;
			case 6:
				VehicleController.startVehicleActivity(getContext(), indexCard.getUV_ID(), VehicleVoltageActivity.class);
				break;
			case 7:
			case 8:
			case 9:
			case 10:
				// Categories 7 to 10 share one payload. Index 10 chats with the expert; 11 chats
				// with the card's service user; 12 shows a phone dialog. Any other index opens
				// system details.
				IndexCardDetect detect = indexCard.getObject();
				SERVICE_USER serviceUser;
				switch (indexCard.getClickIndex())
				{
					case 10:
						serviceUser = SERVICE_USER.getExpert();
						toChat(serviceUser);
						break;
					case 11:
					case 12:
						serviceUser = detect.getServiceUser();
						// Both 11 and 12 do nothing when the card has no service user.
						if (serviceUser != null)
						{
							if (indexCard.getClickIndex() == 11)
							{
								toChat(serviceUser);
							}
							else
							{
								String phone = SERVICE_USER.getPhoneData(serviceUser.getMOBILEPHONE());
								// A null from getPhoneData means no dialog is shown.
								if (phone != null)
								{
									// The dialog gets a single entry holding the phone data.
									List<Pair<Integer, String>> items = new ArrayList<>();
									items.add(new Pair(5, phone));
									ServicePhoneDialog dialog = new ServicePhoneDialog(getContext());
									dialog.setData(items);
									dialog.show();
								}
							}
						}
						break;
					default:
						VEHICLE_SYSTEM_DETECT systemDetect = detect.getVehicleSystemDetect();
						// Writes the vehicle id into the payload object itself before handing it
						// on.
						systemDetect.setUV_ID(indexCard.getUV_ID());
						VehicleSystemDetailMainFragment.start(getContext(), systemDetect);
						break;
				}
				break;
			case 11:
				// The tire main screen is always started. The detail screen follows only when
				// getOnlyErrorTire returns a tire, so two screens can open in sequence.
				VehicleTireMainFragment.start(getContext(), indexCard.getUV_ID());

				TirePressure errorTire = ((TireGroup) indexCard.getObject()).getOnlyErrorTire();
				if (errorTire != null)
				{
					errorTire.setUvId(indexCard.getUV_ID());
					VehicleTireDetailFragment.start(getContext(), errorTire);
				}

				break;
			case 12:
				IndexCardRoute indexCardRoute = indexCard.getObject();
				// Only state 0 reacts. The message changes with the route count: a count of 1 or
				// less asks about one trip, 2 or more about all trips. Only button 1 resumes
				// uploading.
				if (indexCardRoute.getState() == 0)
				{
					MessageHelper.showConfirmDialog(getContext(), "上传行程", (indexCardRoute.getRouteCount() <= 1 ? "确定上传行程" : "确定上传所有行程"), new MessageHelper.ButtonCallback()
					{
						@Override
						public void onCallback(int selectButton)
						{
							if (selectButton == 1)
								RouteUploadManager.getInstance(getContext()).resumeUpload();
						}
					});
				}
				break;
			case 13:
				ActivityUtil.startActivity(getContext(), ViolationMainActivity.class);
				break;
			case 14:
				MessageFragment.start(getContext());
				break;
			case 16:
				// A null payload does nothing, true dismisses the card, and false only logs a
				// warning.
				Boolean istate = indexCard.getObject();
				if (istate != null)
				{
					if (istate)
					{
						toIgnore = true;
					}
					else
					{
						LogHelper.w("IndexClickControler", "点击了连接没有处理");
					}
				}
				break;
			case 17:
				// Index -1 dismisses the card. Index 0 opens the road screen only when navigation
				// is allowed, with no notice otherwise.
				switch (indexCard.getClickIndex())
				{
					case -1:// 忽略
						toIgnore = true;
						break;
					case 0:
						if (NaviPresets.isNaviEnabled(VehicleController.getVehicleById(indexCard.getUV_ID())))
							RoadSmartFragment.start(getContext(), indexCard.getUV_ID());
						break;
				}
				break;
			case 18:
				switch (indexCard.getClickIndex())
				{
					case -1:// 忽略
						toIgnore = true;
						break;
					case 0:
					// Indexes 0 and 2 open the same widget guide.
					case 2:
						WidgetGuideFragment.start(getContext());
						break;
				}
				break;
			case 19:
			case 20:
				DiagnosisRecord diagnosisRecord = indexCard.getObject();
				// With no diagnosis record the check guide opens; with one, its report opens.
				if (diagnosisRecord == null)
					VehicleCheckGuideFragment.jump(getContext(), indexCard.getUV_ID());
				else
					VehicleCheckReportActivity.toReport(getContext(), diagnosisRecord);
				break;
			case 21:
				switch (indexCard.getClickIndex())
				{
					// Index 2 opens collision wake settings; index 1 shows the capture result
					// built from the payload action.
					case 2:
						VehicleCommonActivity.toVehicleActivity(getContext(), RearviewCollisionWakeFragment.class, indexCard.getUV_ID());
						break;
					case 1:
						CollisionWakeAction action = indexCard.getObject();
						RemoteCaptureResultFragment.start(getContext(), action.toRecord());
						break;
				}
				break;
			case 22:
				FirmwareVersionConfig firmwareVersionConfig = indexCard.getObject();
				FirmwareFeature firmwareFeature = null;
				// Picks the first feature whose id equals the click index; when none matches,
				// nothing opens.
				for (FirmwareFeature ff : firmwareVersionConfig.getFeatures())
					if (ff.getId() == indexCard.getClickIndex())
					{
						firmwareFeature = ff;
						break;
					}
				if (firmwareFeature != null)
					FirmwareInfoFragment.start(getContext(), indexCard.getUV_ID(), firmwareFeature, 0, null);
				break;
		}

		// Runs after any navigation started above.
		if (toIgnore)
			_ignore(indexCard);
	}

	/**
	 * Subclass hook; returning true makes _ignore persist the card.
	 */
	protected boolean onIgnoredCard(UserIndexCard indexCard)
	{
		return false;
	}

	public void onToolItemClick(MenuItem item, USER_VEHICLE vehicle, LocationShare shareType)
	{
		// Each case returns right after its action. Type 9 and any unlisted type do nothing. Type
		// 4 checks navigation first, while type 21 opens the same screen without that check.
		switch (item.getType())
		{
			case 4:
				if (NaviPresets.isNaviEnabled(vehicle))
					UserNaviMainFragment_02.start(getContext(), shareType);
				else
					MessageHelper.createConfirmDialog(getContext(), "提示", "请绑定优驾标准版或以上版本盒子，再使用此功能。");
				return;
			case 2:
				UserOilCostMainFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 3:
				ActivityUtil.startActivity(getContext(), ViolationMainActivity.class);
				return;
			case 1:
				RoadSmartFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 11:
				SettingMainFragmentNew.start(getContext());
				return;
			case 6:
				SettingCommonActivity.toSettingActivity(getContext(), CameraMainFragment.class);
				return;
			case 7:
				HudFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 8:
				VehicleCommonActivity.toVehicleActivity(getContext(), VoicePlayFragment.class, vehicle.getUV_ID());
				return;
			case 10:
				// The learn guide opens only for a vehicle with a device bound in one of the three
				// checked ways; a null device falls through to the main tire screen.
				if (vehicle.getDEVICE() != null && (vehicle.getDEVICE().isBindWebNormalDevice() || vehicle.getDEVICE().isBindAdvancedYDevice() || vehicle.getDEVICE().isBindWeb4GNormalDevice()))
					VehicleTireLearnGuideFragment.start(getContext(), vehicle.getUV_ID());
				else
					VehicleTireMainFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 9:
				return;
			case 13:
				VehiclePerformMainFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 12:
				ActivityUtil.startActivity(getContext(), WifiUploadActivity.class);
				return;
			case 14:
				LastHudLocationMapFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 21:
				UserNaviMainFragment_02.start(getContext(), shareType);
				return;
			case 20:
				MirrorLocationMapFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 23:
				RemoteCaptureFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 22:
				MirrorPickupFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 24:
				MirrorUsageFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 25:
				MirrorFileMainFragment.start(getContext(), vehicle.getUV_ID());
				return;
			case 30:
				FirmwareWindowFragment.jump(getContext(), vehicle.getUV_ID());
				return;
		}
	}
}
