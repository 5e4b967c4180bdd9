/*
 * Saves and reads one row per contact in the "presence" table. The row holds the status number,
 * text and details. load falls back to the shared offline presence, so callers always get a state,
 * never null.
 */
package com.mimelix.voip.presence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mimelix.voip.AppDatabase;
import com.voipswitch.sip.PresenceState;

/**
 * The last known presence of each contact, in the app database's presence table.
 */
public final class PresenceStore {
    public PresenceStore(Context context) {
    }

    public void save(String contact, PresenceState state) {
        ContentValues values = new ContentValues();
        values.put("contact", contact);
        values.put("status", state.getStatus());
        values.put("text", state.getStatusText());
        values.put("details", state.getDetails());
        // replaceOrThrow throws an SQLException when the write fails, instead of returning -1 as
        // replace would.
        AppDatabase.getDatabase().replaceOrThrow("presence", null, values);
    }

    /**
     * The saved presence, or the shared offline presence when none is saved.
     */
    public PresenceState load(String contact) {
        // try-with-resources closes the cursor on both the found and not-found paths.
        try (Cursor cursor = AppDatabase.getDatabase().query("presence", new String[]{"status", "text", "details"},
                "contact = ?", new String[]{contact}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                // An unknown contact gets the one shared offline instance, not a new object.
                return RlmiPresenceManager.OFFLINE_PRESENCE;
            }
            // The columns are read by position in the projection's order, so status is 0, text 1
            // and details 2.
            return new PresenceInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
        }
    }
}
