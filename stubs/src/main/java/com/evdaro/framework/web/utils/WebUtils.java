/*
 * Stand-in for the maker's framework: reading requests and writing answers.
 */
package com.evdaro.framework.web.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

public final class WebUtils {

    private WebUtils() {
    }

    public static void write(PrintWriter writer, String text) {
        writer.write(text);
        writer.flush();
    }

    /**
     * The whole body, decoded with the request's encoding, else UTF-8.
     */
    public static String getRequestBody(HttpServletRequest request) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream in = request.getInputStream()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        String encoding = request.getCharacterEncoding();
        return new String(body.toByteArray(), encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding));
    }
}
