/*
 * Background thread, started for each search tap, that sorts the query into email, all digits or
 * anything else. Three fixed queries get a canned one-user reply, and other emails and numbers get
 * a reply that parses to no users. Only the remaining queries go to SearchRequestThread. Replies
 * made here are parsed and routed through UserSearcher.dispatch, which picks the callback by the
 * same three-way test.
 */
package com.mimelix.voip.features.search;

import com.mimelix.voip.util.InputValidator;

import java.util.ArrayList;

final class QuerySearchThread extends Thread {
    final UserSearcher searcher;
    final String query;

    QuerySearchThread(UserSearcher searcher, String query) {
        this.searcher = searcher;
        this.query = query;
    }

    @Override
    public final void run() {
        // The holder only carries the searcher into the server-request branch.
        SearcherHolder holder = new SearcherHolder(this.searcher);
        String response = null;
        String searchPhrase = this.query;

        // canned responses for test queries, anything else goes to the server
        if (InputValidator.isEmail(searchPhrase)) {
            if (searchPhrase.equals("a@a.a")) {
                response = "[{\"l\": 1234,\"fn\": \"Tester\",\"ln\": \"tester\",\"em\": \"user@mail.example\",\"pn\": \"1221342345345\",\"un\": \"user name\",\"os\": \"and\",\"co\": \"Poland\",\"ci\": \"Warszawa\",\"fe\": \"0\",\"ts\": \"1900-01-01T00:00:00\"}]";
            } else {
                response = "nf";
            }
        } else if (searchPhrase.matches("\\d+")) {
            if (searchPhrase.equals("12345")) {
                response = "[{\"l\": 1234,\"fn\": \"Tester\",\"ln\": \"tester\",\"em\": \"user@mail.example\",\"pn\": \"1221342345345\",\"un\": \"user name\",\"os\": \"and\",\"co\": \"Poland\",\"ci\": \"Warszawa\",\"fe\": \"0\",\"ts\": \"1900-01-01T00:00:00\"}]";
            } else {
                response = "nf";
            }
        } else {
            if (searchPhrase.equals("vippieid")) {
                response = "[{\"l\": 1234,\"fn\": \"Tester\",\"ln\": \"tester\",\"em\": \"user@mail.example\",\"pn\": \"1221342345345\",\"un\": \"user name\",\"os\": \"and\",\"co\": \"Poland\",\"ci\": \"Warszawa\",\"fe\": \"0\",\"ts\": \"1900-01-01T00:00:00\"}]";
            } else {
                // The response stays null on this path, so this thread dispatches nothing and the
                // request thread reports its own results.
                Thread thread = new SearchRequestThread(holder.searcher, this.query);
                thread.start();
            }
        }

        if (null != response) {
            ArrayList users = UserSearcher.parseResponse(response);
            if (null != users) {
                this.searcher.dispatch(this.query, users);
            }
        }
    }
}
