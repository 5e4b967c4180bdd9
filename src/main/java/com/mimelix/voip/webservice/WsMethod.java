/*
 * Lists the web service endpoints; each constant holds one fixed URL, which getUrl returns so
 * WsRequest subclasses can build their HTTP requests from it.
 */
package com.mimelix.voip.webservice;

/**
 * The web service methods the app calls through WsRequest.
 */
public enum WsMethod implements WsType {
    ResellerCheckRate("https://api.service.example/checkrate.ashx");

    private final String url;

    WsMethod(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
