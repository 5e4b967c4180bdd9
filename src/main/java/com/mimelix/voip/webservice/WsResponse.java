/*
 * Pairs a WsStatus with the reply's content strings; both are fixed when the object is built.
 */
package com.mimelix.voip.webservice;

/**
 * A web service reply: its status and its body, as the first element of the content.
 */
public final class WsResponse {
    private final WsStatus status;
    private final String[] content;

    public WsResponse(WsStatus status, String... content) {
        this.status = status;
        // The varargs array is kept as passed, so getContent returns that same array.
        this.content = content;
    }

    public WsStatus getStatus() {
        return status;
    }

    public String[] getContent() {
        return content;
    }
}
