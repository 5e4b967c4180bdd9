/*
 * Holds one part of a multipart NOTIFY: its header map, filled by SipMessage.parseHeaders, and its
 * body text.
 */
package com.mimelix.voip.presence;

import com.mimelix.voip.util.HeaderValue;

import java.util.Map;

public final class MultipartPart {

    private Map headers;
    private String body;

    public MultipartPart(Map headers, String body) {

        this.headers = headers;
        this.body = body;
    }

    public final String getContentType() {
        // Looks up the exact key Content-Type.
        HeaderValue value = (HeaderValue) this.headers.get("Content-Type");
        return value.getValue();
    }

    public final String getBody() {
        return body;
    }

}
