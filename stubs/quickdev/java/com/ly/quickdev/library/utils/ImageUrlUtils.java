/*
 * Replacement for the com.ly.quickdev.library helper library (no registry serves it): image
 * addresses on the app's server (system property lookar.server, as YFHttpClient.Server reads it).
 */
package com.ly.quickdev.library.utils;

public class ImageUrlUtils {
    // Rule: an absolute http(s) URL stays as it is; a server path becomes "http://" + lookar.server + path + "?width=W&height=H".
    private static final int LIST_WIDTH = 320, LIST_HEIGHT = 240, DETAIL_WIDTH = 720, DETAIL_HEIGHT = 540;

    public static String getDetailImageUrl(String url) {
        return toServerUrl(url, DETAIL_WIDTH, DETAIL_HEIGHT);
    }

    public static String getListImageUrl(String url) {
        return toServerUrl(url, LIST_WIDTH, LIST_HEIGHT);
    }

    /** The path relative to the server root, with the size (callers put the server root in front). */
    public static String getImageUrl(String path, int width, int height) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        return relative + (relative.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }

    private static String toServerUrl(String url, int width, int height) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String server = System.getProperty("lookar.server", "api.server.example:6634/");
        return "http://" + server + (server.endsWith("/") ? "" : "/") + getImageUrl(url, width, height);
    }
}
