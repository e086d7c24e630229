/*
 * Receives navigation events and forwards them into the driving service. Guidance figures go into
 * the session's OBD state, spoken guidance text goes to the voice broadcaster, and certain event
 * codes toggle the broadcast gate or mark a via point passed. A null lastNaviRoute switches the
 * text handling to road parsing and makes the info and event handlers do nothing.
 */
package com.prirevan.gooddriver.module.driving;

import com.amap.api.navi.model.NaviInfo;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.NaviController;

class DrivingNaviListener implements NaviController.NaviEventListener
{
    final DrivingService service;

    DrivingNaviListener(DrivingService service)
    {
        this.service = service;
    }

    private void broadcast(String message)
    {
        service.voiceBroadcast.alertRaw(message);
    }

    @Override
    public void onNaviInfo(NaviRoute lastNaviRoute, NaviInfo naviInfo)
    {
        if (lastNaviRoute != null)
        {
            // Each NaviInfo figure is written to the OBD state setter it is paired with here;
            // nothing is written while no route is present.
            service.session.getObdState().setCount(naviInfo.getPathRetainDistance());
            service.session.getObdState().setState(naviInfo.getPathRetainTime());
            service.session.getObdState().setPriority(naviInfo.getIconType());
            service.session.getObdState().setRetryCount(naviInfo.getCurStepRetainDistance());
            service.session.getObdState().setTimeout(naviInfo.getCurStepRetainTime());
            service.session.getObdState().setMessage(naviInfo.getNextRoadName());
        }
    }

    @Override
    public void onNaviText(NaviRoute lastNaviRoute, String message)
    {
        DrivingService.logMessage("DrivingService 高德语音播报：" + message);

        // 没有导航路线时，从播报文字中解析当前道路
        if (lastNaviRoute == null)
        {
            // Text that does not parse to a road is only logged above; it is neither stored nor
            // spoken.
            NaviRoad newCurrentRoad = NaviRoad.parseFromText(message);
            if (newCurrentRoad != null)
            {
                service.session.getObdState().setConnection(newCurrentRoad);
                // Uses alertRaw rather than alert, and only when the saved voice setting is on.
                if (service.session.getObdData().getVoiceSetting().getVoice()) broadcast(message);
            }
        }
        else if (lastNaviRoute.isStartNavi() || service.session.getObdState().isNaviVoiceOn())
            service.voiceBroadcast.alert(message);
    }

    @Override
    public void onNaviEvent(NaviRoute lastNaviRoute, int event)
    {
        if (lastNaviRoute != null)
        {
            // Codes other than 3, 6 and 7 fall through the switch with no effect, and 6 and 7 act
            // only on a via route.
            switch (event)
            {
                case 3:
                    service.voiceBroadcast.getGate().setEnabled(true);
                    break;
                case 6:
                case 7:
                    if (lastNaviRoute.isViaNavi()) service.navigation.setViaPassed(true);
                    break;
            }
        }
    }
}
