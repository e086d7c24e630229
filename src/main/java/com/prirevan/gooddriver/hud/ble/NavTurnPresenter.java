/*
 * Turns an incoming turn code, distance and speed into the icon code, secondary code and blink
 * flag sent to the HUD. updateGuidance first refines codes 11 and 17 with refineRoundaboutTurn,
 * using the road name from setRoadName. With white icons off, it passes that code straight to
 * showNextRoad. Otherwise it tracks the current manoeuvre across calls in its fields, decides
 * whether to refine the icon from the road-name text, maps it with mapTurnCode, latches it near
 * the turn and sends it with showWarning. Each call reads the state the previous call left, so
 * results depend on call order.
 */
package com.prirevan.gooddriver.hud.ble;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NavTurnPresenter {
    /**
     * Starts at -1, so the first call counts as a new manoeuvre for any sequence number other than
     * -1.
     */
    private int lastSeq = -1;
    /**
     * Icon sent by the previous call; it is reused while turnLatched is set.
     */
    private int lastTurn;
    /**
     * Distance recorded when the current manoeuvre began. It is not updated on later calls for the
     * same manoeuvre, so the 500, 80 and 1300 m thresholds compare against the starting distance.
     */
    private int lastDistance = -1;
    /**
     * True only on the call that began a new manoeuvre.
     */
    private boolean stateChanged = false;
    /**
     * Set by the first non-starting call of a manoeuvre that falls within 0 to 400 m, and cleared
     * when a new manoeuvre starts.
     */
    private boolean turnLatched;
    /**
     * Raw incoming code of the current manoeuvre; a different code on the next call starts a new
     * manoeuvre even with the same sequence number.
     */
    private int lastTurnCode = 0;
    /**
     * Road-name text whose phrases steer refineRoundaboutTurn and mapTurnCode; it is null until
     * setRoadName first receives a non-empty value.
     */
    private String roadName;

    /**
     * Replaces codes 11 and 17 with a more specific code chosen from phrases in roadName, tested
     * in order so the first match wins: 11 yields 21 to 24 and 17 yields 24 to 27. Any other code,
     * or no matching phrase, returns the input unchanged; for example 17 with a name containing
     * 环岛右转 returns 26.
     */
    private int refineRoundaboutTurn(final int turnCode) {
        if (turnCode == 11) {
            if (roadName != null) {
                if (roadName.contains("环岛直行")) {
                    return 23;
                }
                if (roadName.contains("环岛右转")) {
                    return 22;
                }
                if (roadName.contains("环岛左转")) {
                    return 21;
                }
                if (roadName.contains("环岛掉头") || roadName.contains("环岛调头")) {
                    return 24;
                }
            }
            return turnCode;
        }
        if (turnCode == 17 && roadName != null) {
            if (roadName.contains("环岛直行")) {
                return 27;
            }
            if (roadName.contains("环岛右转")) {
                return 26;
            }
            if (roadName.contains("环岛左转")) {
                return 25;
            }
            if (roadName.contains("环岛掉头") || roadName.contains("环岛调头")) {
                return 24;
            }
        }
        return turnCode;
    }

    /**
     * With simplify true and a road name present, codes 2, 3, 4, 5 and 9 are refined by phrase
     * tests on the name, and test order decides ties. Code 12 is refined whenever a name is
     * present. Every other code has one fixed result, codes 11 and 17 reach the final return 27,
     * and unlisted codes such as 10 return 48.
     */
    private int mapTurnCode(final int turnCode, final String roadName, final boolean simplify) {
        switch (turnCode) {
            case 2:
                if (simplify && roadName != null) {
                    if (roadName.contains("丁字路口左转") || roadName.contains("道路尽头左转")) {
                        return 5;
                    }
                    if (roadName.contains("十字路口左转") || roadName.contains("红绿灯路口左转")) {
                        return 37;
                    }
                    if (roadName.contains("三岔路") && roadName.contains("最左")) {
                        return 72;
                    }
                }
                return 26;
            case 3:
                if (simplify && roadName != null) {
                    if (roadName.contains("丁字路口右转") || roadName.contains("道路尽头右转")) {
                        return 4;
                    }
                    if (roadName.contains("十字路口右转") || roadName.contains("红绿灯路口右转")) {
                        return 35;
                    }
                    if (roadName.contains("入右转专用道")) {
                        return 40;
                    }
                    if (roadName.contains("三岔路") && roadName.contains("走最右")) {
                        return 70;
                    }
                    if (roadName.contains("前方路口右转")) {
                        return 25;
                    }
                    return 25;
                }
                return 25;
            case 4:
                if (simplify && roadName != null) {
                    // Fallback for case 4. The keep-left phrases may replace it, with 47
                    // overriding 13 when both appear, and any matching combined test below returns
                    // at once instead.
                    int result = 46;
                    if (roadName.contains("靠左行驶")) {
                        result = 13;
                    }
                    if (roadName.contains("向左前方行驶")) {
                        result = 47;
                    }
                    if ((roadName.contains("靠左") || roadName.contains("左前方")) && (roadName.contains("入主路") || roadName.contains("入主道"))) {
                        return 22;
                    }
                    if (roadName.contains("三岔路") && roadName.contains("走最左")) {
                        return 31;
                    }
                    if (roadName.contains("三岔路") && roadName.contains("走中间")) {
                        return 57;
                    }
                    if ((roadName.contains("靠左") || roadName.contains("左前方")) && (roadName.contains("沿主") || roadName.contains("沿辅"))) {
                        return 51;
                    }
                    if ((roadName.contains("靠左") || roadName.contains("左前方")) && (roadName.contains("入匝道") || roadName.contains("进匝道"))) {
                        return 47;
                    }
                    if ((roadName.contains("靠左") || roadName.contains("左前方")) && (roadName.contains("入辅道") || roadName.contains("入辅路"))) {
                        return 24;
                    }
                    if (roadName.contains("靠左") && roadName.contains("向左前方") && roadName.contains("入匝道")) {
                        return 47;
                    }
                    if (roadName.contains("左前方行驶") && roadName.contains("不是左转")) {
                        return 57;
                    }
                    if (roadName.contains("左转专用道")) {
                        return 41;
                    }
                    return result;
                }
                return 46;
            case 5:
                if (simplify && roadName != null) {
                    // Fallback for case 5; 44 overrides 12 when both phrases appear, and a
                    // matching combined test below returns directly.
                    int result = 43;
                    if (roadName.contains("靠右行驶")) {
                        result = 12;
                    }
                    if (roadName.contains("向右前方行驶")) {
                        result = 44;
                    }
                    if ((roadName.contains("靠右") || roadName.contains("向右前方")) && (roadName.contains("沿主路") || roadName.contains("沿辅路"))) {
                        return 53;
                    }
                    if ((roadName.contains("靠右行驶") || roadName.contains("向右前方")) && (roadName.contains("驶入") || roadName.contains("进入")) && roadName.contains("主路")) {
                        return 43;
                    }
                    if ((roadName.contains("靠右行驶") || roadName.contains("向右前方")) && (roadName.contains("驶入") || roadName.contains("进入")) && roadName.contains("辅路")) {
                        return 19;
                    }
                    if ((roadName.contains("向右前方") || roadName.contains("靠右")) && (roadName.contains("驶入") || roadName.contains("进入") || roadName.contains("驶进") || roadName.contains("进")) && roadName.contains("匝道")) {
                        return 44;
                    }
                    if ((roadName.contains("右前方行驶") && roadName.contains("不是右转")) || (roadName.contains("三岔路") && roadName.contains("走中间"))) {
                        return 1;
                    }
                    if (roadName.contains("三岔路") && roadName.contains("走最右")) {
                        return 29;
                    }
                    if ((roadName.contains("驶入") || roadName.contains("进入")) && roadName.contains("右转专用道")) {
                        return 40;
                    }
                    if (roadName.contains("三岔路") && roadName.contains("走中间")) {
                        return 1;
                    }
                    return result;
                }
                return 43;
            case 6:
                return 45;
            case 7:
                return 42;
            case 8:
                return 55;
            case 33:
                return 49;
            case 62:
                return 62;
            default:
                switch (turnCode) {
                    case 9:
                        if (simplify && roadName != null) {
                            if (roadName.contains("三岔路") && (roadName.contains("直行") || roadName.contains("走中间"))) {
                                return 30;
                            }
                            if (roadName.contains("三岔路") && roadName.contains("走最左")) {
                                return 52;
                            }
                            if ((roadName.contains("三岔路") && roadName.contains("走最右")) || roadName.contains("直行通过左三岔路")) {
                                return 54;
                            }
                            if (roadName.contains("直行通过右三岔路")) {
                                return 52;
                            }
                            if (roadName.contains("靠左沿辅路") || roadName.contains("靠左沿主路") || roadName.contains("向左前方沿辅") || roadName.contains("向左前方沿主")) {
                                return 51;
                            }
                            if (roadName.contains("向右前方沿辅") || roadName.contains("向右前方沿主") || roadName.contains("靠右沿辅路") || roadName.contains("靠右沿主路")) {
                                return 53;
                            }
                            roadName.contains("沿道路");
                        }
                        return 48;
                    case 11:
                        break;
                    case 12:
                        // Code 12 ignores simplify. A name mentioning 经过环岛 together with 出口, but
                        // not 驶出环岛, gives 50; everything else, including a null name, gives 38.
                        if (roadName != null && roadName.contains("驶出环岛")) {
                            return 38;
                        }
                        if (roadName != null && roadName.contains("经过环岛") && roadName.contains("出口")) {
                            return 50;
                        }
                        return 38;
                    case 13:
                        return 58;
                    case 14:
                        return 59;
                    case 15:
                        return 61;
                    case 16:
                        return 60;
                    case 17:
                        break;
                    case 18:
                        return 38;
                    case 19:
                    case 28:
                        return 49;
                    case 21:
                    case 25:
                        return 26;
                    case 22:
                    case 26:
                        return 43;
                    case 23:
                    case 27:
                        return 27;
                    case 24:
                        return 55;
                    default:
                        return 48;
                }
                // Reached only from cases 11 and 17, whose breaks leave the inner switch.
                return 27;
        }
    }

    /**
     * Secondary code sent alongside the main icon, computed from the refined code: 11, 17 and 21
     * to 28 give 27, 12 and 18 give 38, and anything else gives 0.
     */
    private int mapSecondaryTurn(final int turnCode) {
        switch (turnCode) {
            case 11:
            case 17:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return 27;
            case 12:
            case 18:
                return 38;
            default:
                return 0;
        }
    }

    /**
     * Looks up the static write(String) method of LogHelper by reflection on every call. A missing
     * class or method, an access failure, or an exception thrown by write is printed and
     * swallowed, and the message is dropped.
     */
    private void logDebug(final String message) {
        try {
            final Class<?> writer = Class.forName("com.prirevan.gooddriver.tool.LogHelper");
            final Method method = writer.getMethod("write", String.class);
            method.invoke(null, message);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void updateGuidance(final int navMode, final int distanceMeters, final int speedKm, final int seq, final boolean useWhiteIcons) {
        final int preNav = navMode;
        final int mappedNav = refineRoundaboutTurn(preNav);
        // Taken from the refined code before any distance override, so it is still sent when the
        // main icon is replaced by code 9.
        final int debutyNav = mapSecondaryTurn(mappedNav);
        // Without white icons, no manoeuvre state is read or updated; the refined code and stored
        // road name go to showNextRoad with blinking off.
        if (!useWhiteIcons) {
            logDebug("pre:" + preNav + " distance:" + distanceMeters + " now:" + mappedNav + " debuty:" + debutyNav + " youhua:false isAnimate:false isOpenConfig:false");
            HudNaviController.getInstance().showNextRoad(mappedNav, roadName, distanceMeters, false);
            return;
        }
        // A new manoeuvre starts whenever the sequence number or the raw turn code changes
        if (lastSeq != seq || lastTurnCode != preNav) {
            // Starting a manoeuvre records its starting distance and drops any latched icon.
            lastSeq = seq;
            lastDistance = distanceMeters;
            stateChanged = true;
            turnLatched = false;
            lastTurnCode = preNav;
        } else {
            stateChanged = false;
        }
        // On the call that starts a manoeuvre, refinement is on only if it began between 80 and
        // 499 m. For example, a start at 300 m gives true and one at 60 m gives false. Later calls
        // start from false.
        final boolean isFirstStage = stateChanged && lastDistance < 500;
        boolean simplifyTurn = isFirstStage;
        if (stateChanged && lastDistance < 80) {
            simplifyTurn = false;
        }
        int displayTurn = mappedNav;
        // Far from the turn, both now and at the manoeuvre's start, the icon becomes code 9
        // without refinement. For example, a manoeuvre first seen at 2000 m and now at 1500 m maps
        // 9 unrefined, which gives 48.
        if (distanceMeters > 1100 && lastDistance > 1300) {
            displayTurn = 9;
            simplifyTurn = false;
        }
        if (!stateChanged && distanceMeters > 1100 && lastDistance > 1300) {
            displayTurn = 9;
            simplifyTurn = false;
        }
        // Later calls between 401 and 1100 m for a manoeuvre that began beyond 1300 m keep
        // refinement off. Any later call under 400 m turns it on; exactly 400 m leaves it off.
        if (!stateChanged && distanceMeters > 400 && distanceMeters <= 1100 && lastDistance > 1300) {
            simplifyTurn = false;
        }
        if (!stateChanged && distanceMeters < 400) {
            simplifyTurn = true;
        }
        // Blinking starts at 50 m or less, and earlier at speed: under 120 m above 60 km/h, or
        // under 80 m above 40 km/h. For example, 100 m at 70 km/h blinks, but 100 m at 50 km/h
        // does not.
        boolean blinkHint = distanceMeters <= 50;
        if ((distanceMeters < 120 && speedKm > 60) || (distanceMeters < 80 && speedKm > 40)) {
            blinkHint = true;
        }
        // Codes 13 to 16 and 62 never blink. Beyond 1100 m they become code 9 with refinement on,
        // so the road-name phrases for code 9 apply.
        if (displayTurn == 15 || displayTurn == 13 || displayTurn == 14 || displayTurn == 16 || displayTurn == 62) {
            if (distanceMeters > 1100) {
                displayTurn = 9;
                blinkHint = false;
                simplifyTurn = true;
            } else {
                blinkHint = false;
            }
        }
        final int mappedTurn = mapTurnCode(displayTurn, roadName, simplifyTurn);
        int finalTurn = mappedTurn;
        // Within 400 m of the same manoeuvre, keep showing the first icon chosen
        if (distanceMeters <= 400 && distanceMeters >= 0 && !stateChanged) {
            if (turnLatched) {
                finalTurn = lastTurn;
            }
            if (!turnLatched) {
                lastTurn = finalTurn;
                turnLatched = true;
            }
        }
        // Recorded on every call; when latched it already equals the stored icon.
        lastTurn = finalTurn;
        logDebug("pre:" + preNav + " distance:" + distanceMeters + " now:" + finalTurn + " debuty:" + debutyNav + " youhua:" + simplifyTurn + " isAnimate:" + blinkHint + " isOpenConfig:true");
        HudNaviController.getInstance().showWarning(finalTurn, debutyNav, distanceMeters, blinkHint);
    }

    /**
     * Null or empty names are ignored, so the previous name keeps steering refinement, even into
     * the next manoeuvre, until a non-empty one arrives.
     */
    public void setRoadName(String roadName) {
        if (TextUtils.isEmpty(roadName)) return;
        this.roadName = roadName;
    }
}
