/*
 * Runs on the searcher's background looper. It downloads avatar thumbnails one message at a time
 * and batches the list refreshes that follow them.
 */
package com.mimelix.voip.features.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mimelix.voip.VippieApplication;

final class SearcherHandler extends Handler {
    final UserSearcher searcher;

    SearcherHandler(UserSearcher searcher, Looper looper) {
        super(looper);
        this.searcher = searcher;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // fetch the avatar thumbnail, then schedule a single list refresh
                String avatarId = ((String) msg.obj);
                VippieApplication.getServiceManager().getAvatarManager().downloadThumbnail(avatarId);
                // Replacing any pending refresh debounces it: three downloads in a row produce one
                // refresh, one second after the last download finishes.
                this.searcher.handler.removeMessages(2);
                this.searcher.handler.sendEmptyMessageDelayed(2, 1000);
                break;
            case 2:
                this.searcher.callback.onRefresh();
                break;
        }
    }
}
