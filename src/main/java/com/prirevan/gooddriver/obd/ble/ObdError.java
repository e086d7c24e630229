/*
 * Catalog of channel, connection, vehicle and other job errors. Each constant has a group value
 * (code1) plus an offset (code2); their sum is the displayed code. Each also has a title (msg) and
 * an optional advice text (msg2). The static helpers build display strings from these. For
 * example, formatTitle(ChannelIOException) gives "(1004)" followed by the title.
 */
package com.prirevan.gooddriver.obd.ble;

public enum ObdError
{
        ChannelFailedException(1000, 1, "操作失败", null),
        CanceledException(1000, 2, "操作取消", null),
        ChannelDataFormatException(1000, 3, "数据格式异常", "请重新插拔优驾盒子"),
        ChannelIOException(1000, 4, "无法与优驾盒子通讯", "请重新插拔优驾盒子"),
        ChannelTimeOutException(1000, 5, "与优驾盒子通讯超时", "请重新插拔优驾盒子"),
        /**
         * Codes are not unique: ConnectCannotOpenBluetooth and ConnectCannotOpenWIFI both sum to
         * 2001, so a numeric code cannot map back to a single constant.
         */
        ConnectScanFailed(2000, 0, "搜索优驾盒子失败", "请确保优驾盒子处于通电状态"),
        ConnectCannotOpenBluetooth(2000, 1, "无法打开手机蓝牙", "请手动打开手机蓝牙"),
        ConnectCannotOpenWIFI(2000, 1, "无法打开手机WIFI", "请手动打开手机WIFI"),
        ConnectPermissionDenied(2000, 2, "优驾未获得蓝牙权限", "请确保将优驾加入手机所有杀毒软件的白名单"),
        ConnectFailed(2000, 3, "连接优驾盒子失败", "请确保优驾盒子处于通电状态"),
        ConnectBluetoothOff(2000, 4, "手机蓝牙未打开", "请确保手机蓝牙已打开"),
        ConnectBluetoothError(2000, 5, "手机蓝牙不可用", "请检查手机蓝牙是否可用"),
        ConnectFailedNormal(2000, 6, "连接优驾盒子失败", "请确保优驾盒子处于通电状态"),
        ConnectServiceFailed(2000, 7, "连接优驾盒子失败", "请确保优驾盒子处于通电状态"),
        ConnectBLENoSupport(2000, 8, "手机不支持蓝牙4.0", "请使用支持蓝牙4.0的手机"),
        VehicleNoSupport(3000, 0, "该车型不支持", null),
        VehicleOff(3000, 1, "汽车未点火或该车型不支持", "请确保汽车已经处于完全点火状态"),
        VehicleRPMZero(3000, 2, "汽车转速为零", "请确保汽车已经处于完全点火状态"),
        VehicleVoltageLow(3000, 3, "电压过低", "请密切关注蓄电池"),
        BootSafeException(9000, 1, "升级验证失败", null),
        BootDataException(9000, 2, "升级数据异常", null),
        AdjustNotSupportAcc(9000, 3, "不支持校准VPRS", null),
        TireLearnFailed(9000, 4, "传感器匹配失败", null),
        CheckVSSNOZero(9000, 5, "汽车速度不为零", "请在停车状态下进行深度检测");

        private final int code1;
        private final int code2;
        private final String msg;
        private final String msg2;

        private ObdError(int code1, int code2, String msg, String msg2)
        {
                this.code1 = code1;
                this.code2 = code2;
                this.msg = msg;
                this.msg2 = msg2;
        }

    /**
     * A null error throws NullPointerException.
     */
    public static int codeOf(ObdError error)
    {
        return error.getCode();
    }

    /**
     * Most constants return msg2 unchanged, which is null for constants built with null advice
     * (via default). ConnectFailed and ConnectFailedNormal return a fixed multi-step text whose
     * last step depends on isPartsMember. VehicleNoSupport returns a fixed prompt without msg2.
     * VehicleOff, VehicleRPMZero, ChannelIOException and ChannelTimeOutException append extra text
     * to msg2.
     */
    public static String getSuggestion(ObdError error, boolean isPartsMember)
    {
        switch (error) {
        case ConnectCannotOpenBluetooth:
            return error.msg2;
        case ConnectPermissionDenied:
            return error.msg2;
        case ConnectBluetoothOff:
            return error.msg2;
        case ConnectBluetoothError:
            return error.msg2;
        case ConnectFailed:
        case ConnectFailedNormal:
            String relink = "2、请重新插拔优驾盒子。\n";
            String reExternal = "3、重启手机后，打开优驾再次点击连接。\n";
            String reApp = "4、再尝试在点击【我的-客服帮助-同步设置】再连接，如仍未连接成功，借换一台手机尝试。\n";
            String reWarnStr = isPartsMember ? "5、如果仍未连接成功，请联系客服人员。" : "5、如果仍未连接成功，可尝试在手机系统蓝牙设置中，搜索出名称为‘gooddriver’的蓝牙设备，取消原有配对后，再进行蓝牙配对(配对密码:5168)；再重复步骤1-3，如果仍未连接成功，请联系客服人员。";

            return "解决办法\n1、请关闭优驾App自动连接功能。\n" + relink + reExternal + reApp + reWarnStr;
        case VehicleNoSupport:
            String noSupportSuggestion = "\n\n您可以使用'车型支持检测'功能，进行更全面的检测。\n\n前往'车型支持检测'？";
            return noSupportSuggestion;
        case VehicleOff:
            String vehicleOffsug1 = "。\n\n如果您的汽车已经点火，那么您的车型很可能不支持。您可以使用'车型支持检测'功能，进行更全面的检测。";
            String vehicleOffsugUrl1 = "\n\n前往'车型支持检测'？";
            String vehicleOffsug2 = vehicleOffsug1 + vehicleOffsugUrl1;
            return error.msg2 + vehicleOffsug2;
        case VehicleRPMZero:
            String vehicleRpmSug1 = "。\n\n如果您的汽车已经点火，那么您的车型很可能是启停或混合动力车型，您可以在'连接设置'中，将对应设置选项打开。\n\n前往'连接设置'？ ";
            return error.msg2 + vehicleRpmSug1;
        case ChannelDataFormatException:
            return error.msg2;
        case ChannelIOException:
        case ChannelTimeOutException:
                String ChannelErrSuggestion = "。\n\n如果重新插拔后仍一直提示同样的状态码，请联系客服人员。";
            return error.msg2 + ChannelErrSuggestion;
        case ConnectScanFailed:
            return error.msg2;
        default:
            return error.msg2;
        }
    }

    public static String formatTitle(ObdError error)
    {
        return "(" + codeOf(error) + ")" + error.msg;
    }

    /**
     * The separator and msg2 are added only when msg2 is non-null. ChannelFailedException
     * therefore yields just "(1001)" followed by its title, with no trailing comma.
     */
    public static String formatMessage(ObdError error)
    {
        String title = formatTitle(error);
        String description = "";
        if (error.msg2 != null) {
            description = "，" + error.msg2;
        }
        return title + description;
    }

        /**
         * The sum of group and offset; for example, VehicleVoltageLow is 3000 + 3 = 3003.
         */
        final int getCode()
        {
                return code1 + code2;
        }
}
