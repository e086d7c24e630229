/*
 * Prefixes every operation with a REST base URL read from a system property, and maps that base to
 * a direct-address base, also read from a property.
 */
package com.prirevan.gooddriver.net.task;

abstract class BaseRestTask extends UploadRequest
{
    /**
     * Read once when the class loads, so later property changes have no effect.
     */
    private static final String BASE_URL = System.getProperty("gooddriver.server.rest", "http://rest.example/");

    BaseRestTask(String op)
    {
        super(BASE_URL + op);
    }

    // direct address used in place of the host name
    @Override
    protected String toIp(String url)
    {
        return url.replace(BASE_URL, System.getProperty("gooddriver.server.rest.ip", "http://203.0.113.10:8090/"));
    }
}
