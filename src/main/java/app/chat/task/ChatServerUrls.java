/*
 * Holds the base and test server prefixes, read once at class load from the system properties
 * chat.server.base and chat.server.test, with built-in defaults.
 */
package app.chat.task;

class ChatServerUrls {

    static final String testUrl = createTestUrl();
    static final String baseUrl = createBaseUrl();

    private static String createTestUrl() {
        return System.getProperty("chat.server.test", "http://203.0.113.10:3000/");
    }

    private static String createBaseUrl() {
        return System.getProperty("chat.server.base", "https://api.chatservice.example/");
    }
}
