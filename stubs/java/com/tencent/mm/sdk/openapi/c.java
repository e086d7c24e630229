// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the send-message request family (obfuscated name "c").
package com.tencent.mm.sdk.openapi;

public class c {
    /** A request to share a message (obfuscated name "a_2"). */
    public static class a_2 {
        public String transaction;
        public WXMediaMessage message;
        public int scene;

        public boolean checkArgs() {
            return message != null && message.mediaObject != null;
        }
    }
}
