/*
 * Posts the query to the search service on its own thread. The reply feeds both a single-user
 * display through dispatch and the results list through onResults. It then queues one avatar
 * download on the searcher's background handler for each user that has an avatar.
 */
package com.mimelix.voip.features.search;

import android.os.Message;

import com.voipswitch.util.Log;
import com.mimelix.voip.http.HttpPostClient;
import com.mimelix.voip.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class SearchRequestThread extends Thread {
    final UserSearcher searcher;
    final String query;

    SearchRequestThread(UserSearcher searcher, String query) {
        this.searcher = searcher;
        this.query = query;
    }

    @Override
    public final void run() {
        String response = null;
        List nameValuePairs = new ArrayList(2);
        BasicNameValuePair pair = new BasicNameValuePair("q", this.query);
        nameValuePairs.add(pair);
        HttpPostClient postClient = new HttpPostClient();

        try {
            String url = "https://api.service.example/search.ashx";
            // Any exception leaves the response null, and the check below reports that as onError.
            response = postClient.post(nameValuePairs, url, null);
        }
        catch(Exception e) {
            Log.error("Error deactivating account ", e);
        }

        if(StringUtils.isEmpty(response)) {
            this.searcher.callback.onError();
        }
        else {
            ArrayList users = UserSearcher.parseResponse(response);
            // dispatch runs first, so the tasks it posts run before the ResultsUpdateTask posted
            // by onResults, and NO_MATCH is the state left showing.
            this.searcher.dispatch(this.query, users);
            this.searcher.callback.onResults(users);
            // Drops avatar downloads still queued from an earlier search before queueing this
            // search's downloads.
            this.searcher.handler.removeMessages(1);

            // request avatars for users that have one
            for(Object item : users) {
                FoundUser user = (FoundUser)item;
                if(user.hasAvatar()) {
                    int id = user.getId();
                    // Users with id -1 are skipped, because both the download and the thumbnail
                    // file name are keyed by the id.
                    if(id != -1) {
                        String userId = String.valueOf(user.getId());
                        Message message = this.searcher.handler.obtainMessage(1, userId);
                        this.searcher.handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
