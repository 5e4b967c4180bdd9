/*
 * Lets WsRequest take any request kind that can name its URL; WsMethod implements it.
 */
package com.mimelix.voip.webservice;

/**
 * A web service method and where it is served.
 */
public interface WsType {
    String getUrl();
}
