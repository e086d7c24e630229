// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the API to the WeChat app (obfuscated name "b").
package com.tencent.mm.sdk.openapi;

public interface b {
    /** Sends a request to the WeChat app; false when it could not be handed over. */
    boolean a(c.a_2 req);
}
