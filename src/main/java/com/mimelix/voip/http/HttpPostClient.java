/*
 * Sends a form POST and returns the reply body as text. post encodes the fields as UTF-8, copies
 * the request onto a platform HttpURLConnection through execute, and turns any status of 400 or
 * more into an exception. execute returns the status and body as a two-element array, so callers
 * that need the status can call it directly.
 */
package com.mimelix.voip.http;

import com.mimelix.voip.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Posts form fields and returns the reply body. It blocks, so it runs off the UI thread; a failed
 * request, or a reply with an error status (400 and up), throws an unchecked exception.
 */
public class HttpPostClient {
    public String post(List params, String url, Header[] headers) {
        HttpPost request = new HttpPost(StringUtils.prepareUrl(url));
        if (headers != null) {
            request.setHeaders(headers);
        }
        try {
            // The fields are sent in list order, each name and value URL-encoded as UTF-8.
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            String[] reply = execute(request);
            // The status comes back as a string. "200" passes and its body is returned, while
            // "404" throws here and is wrapped below.
            if (Integer.parseInt(reply[0]) >= 400) {
                throw new IOException("HTTP " + reply[0]);
            }
            return reply[1];
        } catch (IOException e) {
            // Encoding, connection and status failures all leave as one unchecked exception that
            // names the URL and keeps the cause.
            throw new IllegalStateException("POST " + url + " failed: " + e, e);
        }
    }

    /**
     * Sends a request over the platform's HTTP connection and returns its status code and body.
     */
    public static String[] execute(HttpRequestBase request) throws IOException {
        // The request object only carries the URI, method, headers and entity. The transfer itself
        // always goes through this connection.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getURI().toString()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            for (Header header : request.getAllHeaders()) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            // Only entity-carrying requests that actually have an entity write a body. setDoOutput
            // has to be called before getOutputStream.
            if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
                connection.setDoOutput(true);
                // This is set after the copied headers, so it overrides any Content-Type the
                // caller passed.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    ((HttpEntityEnclosingRequest) request).getEntity().writeTo(out);
                }
            }
            int status = connection.getResponseCode();
            // At 400 and above the body comes from the error stream, which can be null when there
            // is no body. The null check then yields an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            // Index 0 is the status code in decimal and index 1 is the body decoded as UTF-8.
            return new String[]{String.valueOf(status), body.toString(StandardCharsets.UTF_8)};
        } finally {
            // The connection is released on every path, including when writing or reading throws.
            connection.disconnect();
        }
    }
}
