package com.prirevan.gooddriver.net.task;

/**
 * Puts the rest base address in front of each operation name.
 */
abstract class BaseRestTask extends UploadRequest
{
    BaseRestTask(String op)
    {
        // This prefix must match the one toIp replaces.
        super("http://rest.example/" + op);
    }

    // direct address used in place of the host name
    @Override
    protected String toIp(String url)
    {
        return url.replace("http://rest.example/", "http://203.0.113.10:8090/");
    }
}
