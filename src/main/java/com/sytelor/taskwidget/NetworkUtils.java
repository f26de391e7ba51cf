/*
 * Sends GET or form-encoded POST requests and returns the reply body decoded as UTF-8. Both go
 * through open, which points the request at the taskserver.url system property when that property
 * is set, and then through read, which drains the response stream.
 */
package com.sytelor.taskwidget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** HTTP calls that return the reply body and throw on failure; see taskserver.url in README. */
public class NetworkUtils {

    public static String get(String url) throws IOException {
        return read(open(url));
    }

    public static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The separator is added only once something is already in the form. Keys and values
            // are URL-encoded, so {id=3, status=complete} gives "id=3&status=complete" in the
            // map's iteration order.
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = open(url);
        // Enabling output lets the form go out as the request body, and HttpURLConnection then
        // sends the request as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        return read(connection);
    }

    private static HttpURLConnection open(String url) throws IOException {
        String base = System.getProperty("taskserver.url");
        return (HttpURLConnection) new URL(base == null ? url : base + new URL(url).getFile()).openConnection();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // getInputStream throws on an error status.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // All bytes are gathered before decoding, so a multibyte character split across two
            // buffer reads still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            return body.toString("UTF-8");
        }
    }
}
