/*
 * Reads an HTTP response into memory and decodes it only after the whole body has arrived.
 */
package com.sk.util.autoupdate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTool {

    /**
     * HTTP GET of url; the body as UTF-8 text. A failed request throws.
     */
    public static String getContent(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends at -1, the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding the whole buffer once keeps multibyte UTF-8 characters intact when they
            // straddle two 4096-byte chunks.
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading throws, so the connection is always released.
            conn.disconnect();
        }
    }
}
