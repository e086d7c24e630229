package app.chat.task;

/**
 * baseUrl must end with a slash because task paths are appended to it directly, and toIp swaps it
 * whole for testUrl.
 */
class ChatServerUrls {

    static final String testUrl = createTestUrl();
    static final String baseUrl = createBaseUrl();

    private static String createTestUrl() {
        return "http://203.0.113.10:3000/";
    }

    private static String createBaseUrl() {
        return "https://api.chatservice.example/";
    }
}
