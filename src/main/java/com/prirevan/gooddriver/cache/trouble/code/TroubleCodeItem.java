/*
 * Holds one trouble code and the descriptions found for it; TroubleCodeLoader gives each item an
 * empty mutable list and appends matching dictionary explanations to it.
 */
package com.prirevan.gooddriver.cache.trouble.code;

import java.util.List;

public class TroubleCodeItem {

    private String code;
    private List<String> descriptions;

    public List<String> getDescriptions() {
        return descriptions;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescriptions(List<String> descriptions) {
        this.descriptions = descriptions;
    }

    public String getCode() {
        return code;
    }
}
