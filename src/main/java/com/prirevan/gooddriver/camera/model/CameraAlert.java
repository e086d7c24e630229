/*
 * Alert state for one camera, plus the hint texts built from it. Distance and speed live in
 * CameraBase and are set from outside. modType and limitSpeed come from a dictionary record
 * through updateFrom, and getEffectiveLimit picks which limit the hint rules use. getLimitHint,
 * getOverSpeedHint and getPassHint read the distance, the truncated speed and the type to decide
 * whether there is anything to say and what to say, and return null when there is not. The alerted
 * flag, set by markAlertedIfNear, mutes the over-speed hint.
 */
package com.prirevan.gooddriver.camera.model;

public class CameraAlert extends CameraBase {
    private int modType = 0;
    private int limitSpeed = 0;
    private boolean alerted = false;

    public CameraAlert(int id, int type, int direction, int limitSpd, double lng, double lat) {
        super(id, type, direction, limitSpd, lng, lat);
    }

    /**
     * Near means a distance of at most 200, and the warn range a distance of at most 300. The
     * initial distance of -1 from CameraBase counts as inside both until setDistance is called.
     */
    private boolean isNear() {
        return getDistance() <= 200;
    }

    private boolean isWithinWarnRange() {
        return getDistance() <= 300;
    }

    /**
     * Returns 1 above the effective limit, -1 when more than 10 below it, and 0 otherwise. With
     * limit 60, speed 61 gives 1, speed 49 gives -1, and speeds 50 through 60 give 0.
     */
    private int compareSpeedWithLimit(float speed) {
        int limit = getEffectiveLimit();
        if (speed > limit) {
            return 1;
        }
        if (speed < limit - 10) {
            return -1;
        }
        return 0;
    }

    /**
     * The current speed is added only while the camera is not yet near and the speed is at least
     * limit − 10. The slow-down request is added only when the speed also exceeds the limit. With
     * limit 60 at distance 250, speed 65 gets all three parts, 55 gets the limit and the speed,
     * and 45 gets the limit alone. At distance 150, every speed gets the limit alone.
     */
    private String buildSpeedLimitHint(int limit, int currentSpeed) {
        String hint = "限速" + limit;
        if (!isNear() && currentSpeed >= limit - 10) {
            hint = hint + "、当前车速" + currentSpeed;
            if (currentSpeed > limit) {
                return hint + "、请减速";
            }
        }
        return hint;
    }

    private String getDistancePrefix() {
        if (isNear()) {
            return "前方、";
        }
        // Rounds half up to the nearest hundred: distance 249 gives (299/100)*100 = 200, and
        // distance 250 gives 300.
        int rounded = ((getDistance() + 50) / 100) * 100;
        if (rounded == 0) {
            return "前方、";
        }
        return "前方" + rounded + "米、";
    }

    /**
     * Speed-measuring types append buildSpeedLimitHint to the distance prefix. Other listed types
     * append a fixed label. Types not listed return null.
     */
    private String buildHint(int currentSpeed) {
        int limit = getEffectiveLimit();
        String prefix = getDistancePrefix();
        switch (getType()) {
            case 1:
                return prefix + "区间测速、" + buildSpeedLimitHint(limit, currentSpeed);
            case 2:
                return prefix + "区间测速结束";
            case 3:
                return prefix + "区间测速、" + buildSpeedLimitHint(limit, currentSpeed);
            case 4:
                return prefix + buildSpeedLimitHint(limit, currentSpeed);
            // Type 5 breaks out of the switch to the final return, so it yields the same tunnel
            // text as type 27.
            case 5:
                break;
            case 6:
                return prefix + "高架桥上" + buildSpeedLimitHint(limit, currentSpeed);
            case 7:
                return prefix + "高架桥下" + buildSpeedLimitHint(limit, currentSpeed);
            case 8:
                return prefix + "闯红灯拍照";
            case 9:
                return prefix + "高架桥下交通信号灯";
            case 10:
                return prefix + "交通信号灯";
            case 11:
                return prefix + "高架上违章拍照";
            case 14:
                return prefix + "流动测速路段，" + buildSpeedLimitHint(limit, currentSpeed);
            case 15:
                return prefix + "禁止越线";
            case 16:
                return prefix + "铁路道口";
            case 17:
                return prefix + "进入隧道";
            case 18:
                return prefix + "事故易发路段";
            case 20:
                return prefix + "高速出入口";
            case 25:
                return prefix + "违章拍照";
            case 27:
                return prefix + "隧道" + buildSpeedLimitHint(limit, currentSpeed);
            default:
                return null;
        }
        return prefix + "隧道" + buildSpeedLimitHint(limit, currentSpeed);
    }

    /**
     * Only types with measure mode 1 get a state; all others return -1. At distance 40 or more the
     * state is 0. Closer in, the state is 1, 2 or 3 for under, within or over the limit, as
     * decided by compareSpeedWithLimit.
     */
    private int getApproachState(int speed) {
        if (CameraTypes.getMeasureMode(getType()) == 1) {
            if (getDistance() >= 40) {
                return 0;
            }
            int cmp = compareSpeedWithLimit((float) speed);
            if (cmp == -1) {
                return 1;
            }
            if (cmp == 0) {
                return 2;
            }
            if (cmp == 1) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * Applies only to measure modes 0 and 1, and only while near and not yet alerted. With limit
     * 60, speed 61 gives 2, speeds 51 through 60 give 1, and 50 or less gives 0. Unlike in
     * compareSpeedWithLimit, a speed of exactly limit − 10 falls outside the band.
     */
    private int getOverSpeedLevel() {
        switch (CameraTypes.getMeasureMode(getType())) {
            case 0:
            case 1:
                break;
            default:
                return 0;
        }
        if (isAlerted() || !isNear()) {
            return 0;
        }
        int limit = getEffectiveLimit();
        int speed = getCurrentSpeed();
        if (speed > limit) {
            return 2;
        } else if (speed > limit - 10) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Truncates toward zero, so 59.9 becomes 59; a speed that was never set reads as -1.
     */
    private int getCurrentSpeed() {
        return (int) getSpeed();
    }

    /**
     * Copies the dictionary fields and the alerted flag from another alert. This object's
     * position, distance and speed stay as they are.
     */
    public void copyFrom(CameraAlert c) {
        this.modType = c.modType;
        this.limitSpeed = c.limitSpeed;
        setAlerted(c.isAlerted());
    }

    public void updateFrom(CameraRecord cameraDictItem) {
        this.modType = cameraDictItem.getModType();
        this.limitSpeed = cameraDictItem.getLimitSpeed();
    }

    public void updateSpeed(float v) {
        if (v >= 0.0f) {
            setSpeed(v);
        }
    }

    public int getModType() {
        return this.modType;
    }

    /**
     * Mod type 3 selects the dictionary limitSpeed copied in by updateFrom; any other value keeps
     * the limit given at construction.
     */
    public int getEffectiveLimit() {
        if (getModType() == 3) {
            return this.limitSpeed;
        }
        return getSpeedLimit();
    }

    public String getOverSpeedHint() {
        int level = getOverSpeedLevel();
        if (level == 0) {
            return null;
        }
        int speed = getCurrentSpeed();
        String hint = "当前车速" + speed;
        if (level == 2) {
            return hint + "，请减速";
        }
        return hint;
    }

    public String getLimitHint() {
        return buildHint(getCurrentSpeed());
    }

    /**
     * Returns text only in approach states 2 and 3, that is, for a measure-mode-1 camera closer
     * than 40 whose speed is no more than 10 below the limit. State 3 adds the over-speed notice.
     */
    public String getPassHint() {
        int speed = getCurrentSpeed();
        int approach = getApproachState(speed);
        if (approach == -1 || approach == 0 || approach == 1) {
            return null;
        }
        String hint = "通过速度" + speed;
        if (approach == 3) {
            return hint + "，您已超速";
        }
        return hint;
    }

    private boolean isAlerted() {
        return alerted;
    }

    /**
     * Once set, alerted stays true unless setAlerted or copyFrom clears it, and while it is true
     * getOverSpeedHint returns null.
     */
    public void markAlertedIfNear() {
        if (isWithinWarnRange()) {
            setAlerted(true);
        }
    }

    public void setAlerted(boolean alreadyAlerted) {
        this.alerted = alreadyAlerted;
    }
}
