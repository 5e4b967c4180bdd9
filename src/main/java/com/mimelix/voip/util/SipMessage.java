/*
 * Splits a CRLF-delimited SIP message text into its start line, a header map and a body; parse
 * fills a HashMap through parseHeaders, which wraps each value in a HeaderValue. Header names are
 * kept as written, so getHeader is case-sensitive, and a repeated header keeps only its last
 * value.
 */
package com.mimelix.voip.util;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * A SIP message split into its start line, headers and body.
 */
public final class SipMessage {
    private final String startLine;
    private final Map<String, HeaderValue> headers;
    private final String body;

    private SipMessage(String startLine, Map<String, HeaderValue> headers, String body) {
        this.startLine = startLine;
        this.headers = headers;
        this.body = body;
    }

    /**
     * The headers end at the first empty line; a message without one has no body.
     */
    public static SipMessage parse(String text) throws ParseException {
        int lineEnd = text.indexOf("\r\n");
        // Text that starts with CRLF or has none is refused: the start line must be non-empty and
        // end with CRLF.
        if (lineEnd <= 0) {
            throw new ParseException("No start line", 0);
        }
        int headerEnd = text.indexOf("\r\n\r\n", lineEnd);
        String headerText = headerEnd < 0 ? text.substring(lineEnd + 2) : text.substring(lineEnd + 2, headerEnd);
        Map<String, HeaderValue> headers = new HashMap<>();
        parseHeaders(headerText, headers);
        // The body starts after the four characters of the CRLF CRLF sequence.
        return new SipMessage(text.substring(0, lineEnd), headers, headerEnd < 0 ? "" : text.substring(headerEnd + 4));
    }

    /**
     * "Name: value" lines, one a header; lines without a colon are passed over.
     */
    public static void parseHeaders(String text, Map<String, HeaderValue> headers) {
        for (String line : text.split("\r\n")) {
            int colon = line.indexOf(':');
            // The split is at the first colon: "Via: a:b" stores "Via" with value "a:b"; lines
            // starting with a colon are skipped as well.
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), new HeaderValue(line.substring(colon + 1).trim()));
            }
        }
    }

    public String getStartLine() {
        return startLine;
    }

    /** The header's value, or null. */
    public String getHeader(String name) {
        HeaderValue value = headers.get(name);
        return value != null ? value.getValue() : null;
    }

    public String getBody() {
        return body;
    }
}
