/*
 * Sends every post with the activated account's login and password added as the fields "l" and
 * "p", after the caller's fields. Everything else is left to HttpPostClient.
 */
package com.mimelix.voip.http;

import com.mimelix.voip.VippieApplication;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts on behalf of the activated account: its login and password travel as the fields "l" and
 * "p".
 */
public class SpnPostClient extends HttpPostClient {
    @Override
    public String post(List params, String url, Header[] headers) {
        // The fields go into a new list, so the caller's list is never modified and can be reused.
        List all = new ArrayList(params);
        all.add(new BasicNameValuePair("l", VippieApplication.getInstance().getLogin()));
        all.add(new BasicNameValuePair("p", VippieApplication.getInstance().getPassword()));
        return super.post(all, url, headers);
    }
}
