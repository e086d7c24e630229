/*
 * Builds the list of push tag strings for a user and stores tag lists per vehicle id in
 * preferences. buildTags runs TagBuilder on the calling thread: a fixed platform tag, the
 * registration month, the binding flags, an activity level from the last 30 days of routes,
 * per-vehicle tags, and last the server's tags that are not already present. Several steps call
 * doTaskSync on network tasks (route totals, firmware functions, remote tags), so buildTags waits
 * on them. fetchTags runs buildTags in TagLoadTask's background step and hands the result to the
 * callback. TagStore keeps each list as a JSON array string keyed by vehicle id.
 */
package com.prirevan.gooddriver.module.push.tag;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.GetAllRoutesTotalTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.net.firmware.FirmwareTaskStackTask;
import com.prirevan.gooddriver.prefs.PreferenceStore;
import com.prirevan.gooddriver.util.AccountValidator;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推送标签的生成与本地缓存。
 */
public class PushTags {

    /**
     * 读取本地缓存的标签列表；uvId 无效、无缓存或解析失败时返回 null。
     */
    public static List<String> getTagList(Context context, int uvId) {
        // Delegates to TagStore, so the lookup is per vehicle id rather than per user.
        return TagStore.getTagList(context, uvId);
    }

    /**
     * 汇总当前用户的全部属性标签（注册时间、绑定情况、活跃度、车辆、设备功能及服务端标签）。
     */
    public static List<String> buildTags(USER user) {
        // Runs in the caller's thread, including its blocking network calls; it yields null only
        // when user is null.
        return TagBuilder.buildUserTags(user);
    }

    /**
     * 异步生成标签，完成后回调。
     */
    public static void fetchTags(USER user, Callback<List<String>> callback) {
        // Each call creates a new task; the callback receives whatever buildTags returned, null
        // included.
        new TagLoadTask(callback, user).execute();
    }

    public static void logTags(String tag, List<String> tags) {
    }

    /**
     * 根据用户资料和车辆生成标签。
     */
    private static class TagBuilder {

        /**
         * Counts route date entries from the last 30 days and maps that count to one of five level
         * strings. When no route data can be obtained, the count stays 0 and the result is the
         * "unused" level.
         */
        private static String activityLevel(int uId) {
            // 本地无月度行程时先同步拉取一次
            List<ROUTE_MONTH> routeMonths = RouteMonthDatabaseOperation.getRouteMonths(uId);
            // The blocking fetch runs only when the local table is empty. If the fetch fails,
            // routeMonths keeps its null or empty value and routeDays stays 0.
            if (routeMonths == null || routeMonths.isEmpty()) {
                // 同步接口；拿不到则按“未使用”处理
                GetAllRoutesTotalTask task = new GetAllRoutesTotalTask(uId);
                if (task.doTaskSync() == HttpTask.TaskStatus.SUCCEED) {
                    routeMonths = RouteMonthDatabaseOperation.getRouteMonths(uId);
                }
            }

            // 近 30 天内的行程日期数
            int routeDays = 0;
            
            if (routeMonths != null && !routeMonths.isEmpty()) {
                // dayNumber gives a day index, so subtracting two such values gives a distance in
                // days.
                int cDay = DateUtils.dayNumber(System.currentTimeMillis());
                // 月份预过滤：只看近 61 天内的月份
                int minForward = cDay - 61;
                for (ROUTE_MONTH routeMonth : routeMonths) {
                    if (routeMonth.getDATE() == null
                            || routeMonth.getROUTE_LIST() == null
                            || routeMonth.getROUTE_LIST().isEmpty()) {
                        continue;
                    }
                    if (DateUtils.dayNumber(routeMonth.getDATE().getTime()) < minForward) {
                        continue;
                    }
                    for (String routeDay : routeMonth.getROUTE_LIST()) {
                        // An entry that does not parse as yyyy-MM-dd is skipped without counting.
                        Date date = DateUtils.parseDateWithPattern(routeDay, "yyyy-MM-dd");
                        if (date == null) {
                            continue;
                        }
                        // Example: with cDay 1000, a route day of 975 gives dayOff 25 and is
                        // counted, while 969 gives 31 and is skipped. Later dates give a negative
                        // offset and are counted. A date string listed twice counts twice.
                        int dayOff = cDay - DateUtils.dayNumber(date.getTime());
                        if (dayOff > 30) {
                            continue;
                        }
                        routeDays++;
                    }
                }
            }

            // Ranges: 0 days, 1–5, 6–16, 17–22, and 23 or more. For example, 10 route days gives
            // the middle level.
            if (routeDays == 0) {
                return "未使用";
            } else if (routeDays <= 5) {
                return "不活跃";
            } else if (routeDays <= 16) {
                return "中等活跃";
            } else if (routeDays <= 22) {
                return "活跃";
            } else {
                return "很活跃";
            }
        }

        /**
         * Returns null for a null list and an empty list when there are no vehicles. The contains
         * checks keep each tag once across all vehicles, but only within this list.
         */
        private static List<String> collectVehicleTags(List<USER_VEHICLE> USER_VEHICLEs) {
            if (USER_VEHICLEs == null) {
                return null;
            }

            List<String> tags = new ArrayList<>();
            for (USER_VEHICLE uv : USER_VEHICLEs) {
                // 刷新车辆关联数据
                USER_VEHICLE.onDataSetChanged(MainApp.mainApp, uv);

                // The refresh above runs before the vehicle, device and HUD getters are read here.
                DICT_VEHICLE_NEW vehicle = uv.getDICT_VEHICLE_NEW();
                if (vehicle != null) {
                    // 品牌
                    if (!tags.contains(vehicle.getDVN_BRAND())) {
                        tags.add(vehicle.getDVN_BRAND());
                    }
                    // 车系
                    if (!tags.contains(vehicle.getDVN_SERIES())) {
                        tags.add(vehicle.getDVN_SERIES());
                    }
                }
                // 省份
                String uvProvince = uv.getUV_PROVINCE();
                if (uvProvince != null && !tags.contains(uvProvince)) {
                    tags.add(uvProvince);
                }

                // 市区
                String uvCity = uv.getUV_CITY();
                if (uvCity != null && !tags.contains(uvCity)) {
                    tags.add(uvCity);
                }
                DEVICE device = uv.getDEVICE();
                if (device != null) {
                    // 机型
                    String deviceName = device.getName();
                    if (deviceName != null && !tags.contains(deviceName)) {
                        tags.add(deviceName);
                    }
                    // 批次
                    String spId = "批次" + device.getP_ID();
                    if (!tags.contains(spId)) {
                        tags.add(spId);
                    }
                }

                DEVICE hud = uv.getHUD();
                if (hud != null) {
                    // HUD 机型
                    String deviceName = hud.getName();
                    if (deviceName != null && !tags.contains(deviceName)) {
                        tags.add(deviceName);
                    }
                    // HUD 批次
                    String spId = "HUD批次" + hud.getP_ID();
                    if (!tags.contains(spId)) {
                        tags.add(spId);
                    }
                    // HUD 固件版本
                    if (hud.getD_ATI_VERSION() != null) {
                        String version = "HUD版本" + hud.getD_ATI_VERSION();
                        if (!tags.contains(version)) {
                            tags.add(version);
                        }
                    }
                }
                // 互斥三类后视镜
                String mirrorTag = null;
                // The checks run in this order and only the first match is tagged, so a vehicle
                // that matches several mirror kinds gets only the earliest one.
                if (uv.hasMirror0001()) {
                    mirrorTag = "老版后视镜";
                } else if (uv.hasMirror002()) {
                    mirrorTag = "绑带式后视镜";
                } else if (uv.hasMirrorNew()) {
                    mirrorTag = "专车专用后视镜";
                }
                if (mirrorTag != null && !tags.contains(mirrorTag)) {
                    tags.add(mirrorTag);
                }

                // 设备功能：本地无固件功能缓存时先同步拉取
                if (FirmwareStore.getFunctions(uv.getUV_ID()) == null) {
                    new FirmwareTaskStackTask(uv).doTaskSync();
                }
                List<FirmwareFeature> featureList = FirmwareFeature.listForVehicle(uv);
                if (featureList != null) {
                    List<VehicleFirmwareFunction> vehicleFeatureList = VehicleFirmwareFunction.listByVehicle(uv);
                    for (FirmwareFeature feature : featureList) {
                        // A feature without configs adds neither a support tag nor an opened tag.
                        if (!feature.hasConfigs()) {
                            continue;
                        }
                        String supportTag = "支持" + feature.getName();
                        if (!tags.contains(supportTag)) {
                            tags.add(supportTag);
                        }
                        // 车辆已有该功能时打上“已开通”
                        if (VehicleFirmwareFunction.findFunctionById(vehicleFeatureList, feature.getId()) != null) {
                            String openTag = "已开通" + feature.getName();
                            if (!tags.contains(openTag)) {
                                tags.add(openTag);
                            }
                        }
                    }
                }
            }
            return tags;
        }

        /**
         * 从服务端拉取标签。
         * 同步调用 TagRequest 拿到 List<String>；失败返 null 由调用方决定怎么处理。
         */
        private static List<String> fetchRemoteTags(int uId) {
            // Any status other than SUCCEED gives null, and buildUserTags then just leaves out
            // server tags.
            TagRequest tagRequest = new TagRequest(uId);
            if (tagRequest.doTaskSync() == HttpTask.TaskStatus.SUCCEED) {
                return (List<String>) tagRequest.getParseResult();
            }
            return null;
        }

        /**
         * Order matters: fixed tags come first, then vehicle tags, then server tags. Only the
         * server tags are checked against everything already added.
         */
        private static List<String> buildUserTags(USER user) {
            if (user == null) {
                return null;
            }

            List<String> tags = new ArrayList<>();
            // 系统信息：Android 端默认打上
            tags.add("Android");
            // 注册时间 yyyy-MM
            Date uTime = user.getU_TIME();
            if (uTime != null) {
                tags.add(DateUtils.formatDate(uTime, "yyyy-MM"));
            }

            // 绑定微信
            if (user.getUSER_AUTH() != null) {
                tags.add("绑定微信");
            }
            // 绑定手机
            if (AccountValidator.isMobile(user.getU_MOBILE())) {
                tags.add("绑定手机");
            }
            // 活跃度
            tags.add(activityLevel(user.getU_ID()));

            // 车辆相关：遍历本地 USER_VEHICLEs，组装 品牌/车系/地区/机型/批次/固件功能 等
            List<String> vehicleTags = collectVehicleTags(user.getUSER_VEHICLEs());
            if (vehicleTags != null) {
                tags.addAll(vehicleTags);
            }

            // 合并服务端标签，去重
            List<String> remoteTags = fetchRemoteTags(user.getU_ID());
            if (remoteTags != null) {
                for (String remoteTag : remoteTags) {
                    if (!tags.contains(remoteTag)) {
                        tags.add(remoteTag);
                    }
                }
            }

            return tags;
        }
    }

    /**
     * Stores each list under the key "_tag_list" plus the vehicle id, in the preference file
     * "LocalConfig_push". A non-positive id is never read or written.
     */
    public static class TagStore {

        private static PreferenceStore preferences(Context context) {
            // A new PreferenceStore is built on each call; no instance is kept.
            return new PreferenceStore(context, "LocalConfig_push");
        }

        public static List<String> getTagList(Context context, int uvId) {
            if (uvId <= 0) {
                return null;
            }
            String tagString = preferences(context).getString("_tag_list" + uvId);
            List<String> tagList = null;
            try {
                // A JSONException leaves tagList null, so stored text that cannot be parsed reads
                // the same as no list.
                tagList = JsonModel.toStringList(tagString);
            } catch (JSONException e) {
            }
            return tagList;
        }

        /**
         * Returns false without writing when uvId is not positive; otherwise it returns
         * putString's result. A null tags list stores a null value.
         */
        public static boolean saveTagList(Context context, int uvId, List<String> tags) {
            logTags("setTagList=", tags);

            if (uvId <= 0) {
                return false;
            }
            return preferences(context).putString(
                    "_tag_list" + uvId,
                    tags == null ? null : new JSONArray() {{
                        for (String tag : tags) {
                            put(tag);
                        }
                    }}.toString());
        }
    }

    /**
     * 标签请求：拉取服务端为该用户生成的标签。
     *
     * <p>URL: MessageServices/GetPushTag/{uId}
     */
    private static class TagRequest extends ServiceTask {

        /**
         * The request path carries the user id; for example, uId 42 gives
         * MessageServices/GetPushTag/42.
         */
        private TagRequest(int uId) {
            super("MessageServices/GetPushTag/" + uId);
        }

        @Override
        protected TaskStatus doInBackgroundBusiness() throws Exception {
            // SUCCEED is returned only when data is non-null and parses to a non-null list. That
            // list becomes the parse result, which fetchRemoteTags casts back to List<String>.
            String data = getData();
            if (data != null) {
                List<String> tags = JsonModel.toStringList(data);
                if (tags != null) {
                    setParseResult(tags);
                    return TaskStatus.SUCCEED;
                }
            }
            return null;
        }
    }


}
