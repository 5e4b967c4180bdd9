/*
 * Carries a UserSearcher through QuerySearchThread's hand-off to SearchRequestThread.
 */
package com.mimelix.voip.features.search;

final class SearcherHolder {
    final UserSearcher searcher;

    SearcherHolder(UserSearcher searcher) {
        this.searcher = searcher;
    }
}
