// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): sharing a message.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX extends c {
    public static class Req extends c.a_2 {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
    }
}
