/*
 * Supplies fixed lists of option strings for a select dialog typed on String. Each static method
 * builds a new ArrayList on every call, so a caller can change its copy without affecting later
 * calls. The order of the entries is fixed, so a position in a list always maps to the same
 * option.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectTextDialog extends BaseCommonSelectDialog<String> {

    public CommonSelectTextDialog(Context context) {
        super(context);
    }

    public static List<String> getOilAddList() {
        List<String> str = new ArrayList<>();
        str.add("无添加剂");
        str.add("燃油清洁剂");
        str.add("燃油抗爆剂");
        str.add("动力燃油催化剂");
        str.add("柴油抗冻剂");
        str.add("其他");
        return str;
    }

    public static List<String> getRoadList() {
        List<String> str = new ArrayList<>();
        str.add("柏油路面");
        str.add("沙石路面");
        str.add("水泥路面");
        str.add("其他");
        return str;
    }

    public static List<String> getSecurityList() {
        List<String> str = new ArrayList<>();
        str.add("您就读的小学的全称？");
        str.add("您就读的中学的全称？");
        str.add("您身份证最后八位？");
        str.add("您最好的朋友的生日？");
        str.add("您最好的朋友的全名？");
        str.add("您父亲的全名？");
        str.add("您母亲的全名？");
        str.add("您配偶的全名？");
        str.add("您父亲的生日？");
        str.add("您母亲的生日？");
        return str;
    }

}
