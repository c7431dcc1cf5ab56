package org.qualevik.zwlib.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET for the weather and geocoding services. They are reached through the server in
 * {@link #server} (RootProvider sets it from the setting "server_url" of the preferences "zw_services";
 * default this machine): "http://host/path?q" is fetched as "&lt;server&gt;/path?q".
 */
public class HttpUtil {
    public static String server = "http://localhost:8080";

    /** The body as a reader, or null when the server answers with an error status. */
    public static Reader openReader(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(route(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        if (conn.getResponseCode() >= 400) {
            Logger.warn("HttpUtil", "HTTP " + conn.getResponseCode() + " for " + url);
            conn.disconnect();
            return null;
        }
        return new InputStreamReader(conn.getInputStream(), "UTF-8");
    }

    static String route(String url) {
        int start = url.indexOf("://");
        String rest = start >= 0 ? url.substring(start + 3) : url;
        String path = rest.indexOf('/') >= 0 ? rest.substring(rest.indexOf('/')) : "/";
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + path.replace(" ", "%20").replace("\"", "%22");
    }
}
