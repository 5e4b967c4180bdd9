/*
 * Runs one NOTIFY body through MultipartNotify, then RlmiPresenceInfo. It stores the result on the
 * manager and passes on its presences.
 */
package com.mimelix.voip.presence;

import com.voipswitch.util.Log;

/**
 * Parses one RLMI NOTIFY and hands its presences to the manager. A NOTIFY that does not parse is
 * logged and dropped.
 */
final class NotifyTask implements Runnable {
    final RlmiPresenceManager manager;
    final String content;

    NotifyTask(RlmiPresenceManager manager, String content) {
        this.manager = manager;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            RlmiPresenceInfo info = RlmiPresenceInfo.parse(MultipartNotify.parse(content));
            // The parsed info is stored before the presences are updated, so the manager already
            // holds it during updatePresences.
            manager.presenceInfo = info;
            manager.updatePresences(info.getPresences());
        } catch (Exception e) {
            // Only a warning with the exception's text is logged. The manager keeps its previous
            // info.
            Log.warn("RlmiPresenceManager: NOTIFY not handled: " + e);
        }
    }
}
