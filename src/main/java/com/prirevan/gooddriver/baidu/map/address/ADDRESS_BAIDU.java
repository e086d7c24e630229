/*
 * Plain holder for a response made of a status string and an ADDRESS_BAIDU_RESULT; both fields
 * start null and change only through the setters.
 */
package com.prirevan.gooddriver.baidu.map.address;

import com.prirevan.gooddriver.model.bean.Bean;

public class ADDRESS_BAIDU extends Bean {


    private String status = null;
    private ADDRESS_BAIDU_RESULT result = null;

    public ADDRESS_BAIDU_RESULT getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(ADDRESS_BAIDU_RESULT result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
