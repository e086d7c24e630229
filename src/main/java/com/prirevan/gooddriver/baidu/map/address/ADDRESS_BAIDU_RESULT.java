package com.prirevan.gooddriver.baidu.map.address;

import com.prirevan.gooddriver.model.bean.Bean;

/**
 * The result part of an {@link ADDRESS_BAIDU} address response.
 */
public class ADDRESS_BAIDU_RESULT extends Bean {
}
