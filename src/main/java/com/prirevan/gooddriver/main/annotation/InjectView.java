/*
 * Annotation whose single id element names the view resource id to inject.
 */
package com.prirevan.gooddriver.main.annotation;

public @interface InjectView
{
    /** 需要注入的ID */
    int id();
}
