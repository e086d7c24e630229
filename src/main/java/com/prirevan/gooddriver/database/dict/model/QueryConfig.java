/*
 * Plain settings bean for a remote query: scheme, host, port and path of the endpoint, plus
 * timeout, connect timeout, retry count and retry interval. It only stores values; nothing here
 * validates them or builds an address.
 */
package com.prirevan.gooddriver.database.dict.model;

public class QueryConfig
{

    private int retryCount = 0;
    private int timeout = 0;
    private String host = null;
    private String path = null;
    /**
     * Defaults to 10000, while every other number here defaults to 0.
     */
    private int connectTimeout = 10000;//连接超时
    private int retryInterval = 0;
    private int port = 0;
    private String scheme = null;

    public int getTimeout()
    {
        return timeout;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setScheme(String scheme)
    {
        this.scheme = scheme;
    }

    public String getHost()
    {
        return host;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public String getPath()
    {
        return path;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public int getConnectTimeout()
    {
        return connectTimeout;
    }

    public void setRetryInterval(int retryInterval)
    {
        this.retryInterval = retryInterval;
    }

    public void setConnectTimeout(int connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }
}
