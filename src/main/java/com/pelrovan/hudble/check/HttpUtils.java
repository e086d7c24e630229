package com.pelrovan.hudble.check;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A plain HTTP GET with the parameters appended to the URL as a query.
 */
final class HttpUtils {
    private static final int TIMEOUT_MILLIS = 10000;

    private HttpUtils() {
    }

    /**
     * @return the response body, or null when the request failed or the status was not 200
     */
    static String request(String url, Map<String, String> params, String charset) {
        HttpURLConnection connection = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null) {
                boolean first = url.endsWith("?") || url.endsWith("&");
                if (!first) sb.append(url.contains("?") ? "&" : "?");
                first = true;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!first) sb.append('&');
                    first = false;
                    sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
                }
            }
            connection = (HttpURLConnection) new URL(sb.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) out.write(buffer, 0, count);
            in.close();
            return out.toString(charset);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
