/*
 * Runs one web service call as an AsyncTask. Subclasses say which WsType to call and how to build
 * its HTTP request. doInBackground sends that request through HttpPostClient and turns the reply
 * into a WsResponse, and AsyncTask then passes the result to onResponse.
 */
package com.mimelix.voip.webservice;

import android.os.AsyncTask;

import com.mimelix.voip.http.HttpPostClient;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * One web service call: execute() sends buildRequest(getRequestType()) off the UI thread, then
 * hands the reply to onResponse on the UI thread.
 */
public abstract class WsRequest extends AsyncTask<Void, Void, WsResponse> {
    public abstract WsType getRequestType();

    public abstract HttpRequestBase buildRequest(WsType type);

    public abstract void onResponse(WsResponse response);

    @Override
    protected WsResponse doInBackground(Void... params) {
        try {
            // The reply is read as a status code in element 0 and a body in element 1; only the
            // exact text "200" counts as OK.
            String[] reply = HttpPostClient.execute(buildRequest(getRequestType()));
            return new WsResponse("200".equals(reply[0]) ? WsStatus.OK : WsStatus.ERROR, reply[1]);
        } catch (Exception e) {
            // Any exception, whether from building or from sending, becomes an ERROR response with
            // the exception's text as its content, so a failure still reaches onResponse and does
            // not end the task.
            return new WsResponse(WsStatus.ERROR, String.valueOf(e));
        }
    }

    @Override
    protected void onPostExecute(WsResponse response) {
        onResponse(response);
    }
}
