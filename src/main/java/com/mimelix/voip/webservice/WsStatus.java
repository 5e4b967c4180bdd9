/*
 * The two outcomes WsRequest.doInBackground can give a WsResponse.
 */
package com.mimelix.voip.webservice;

/**
 * How a web service request ended: OK for HTTP 200, ERROR for any other reply or a failure.
 */
public enum WsStatus {
    OK,
    ERROR
}
