package com.prirevan.gooddriver.f.j.c.a;

import java.util.ArrayList;
import java.util.List;

/**
 * One cleared trouble code of a clear record: the code and its descriptions.
 */
public class TroubleClearDetail {
    private final String title;
    private final List<String> codes;

    public TroubleClearDetail(String title, List<String> codes) {
        this.title = title;
        this.codes = codes == null ? new ArrayList<String>() : codes;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getCodes() {
        return codes;
    }
}
