/*
 * Stand-in for the device's contacts provider, which belongs to the host: registered under the
 * contacts authority in tests and runs. It keeps contacts, their phones and the owner's profile
 * contact in memory and answers the queries the app makes: contacts, one contact (or the
 * profile's) by its own URI, phones, the profile and contact photos, with selections of the form
 * "column = ?" joined by OR, sorted by the column asked. Inserts, updates and deletes notify the
 * contacts URI.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactsProvider extends ContentProvider {
    private final List<Map<String, Object>> contacts = new ArrayList<>();
    private final List<Map<String, Object>> phones = new ArrayList<>();
    private final List<Map<String, Object>> profile = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Rows of the table the URI names; for ".../contacts/ID[/photo]" the contact's own row, or the profile's. */
    private List<Map<String, Object>> table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("data")) {
            return phones;
        }
        if (path.get(0).equals("profile")) {
            return profile;
        }
        if (path.size() > 1) {
            List<Map<String, Object>> one = new ArrayList<>();
            for (List<Map<String, Object>> rows : List.of(contacts, profile)) {
                for (Map<String, Object> row : rows) {
                    if (String.valueOf(row.get("_id")).equals(path.get(1))) {
                        one.add(row);
                    }
                }
            }
            return one;
        }
        return contacts;
    }

    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        String[] terms = selection.split(" OR ");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].replace("= ?", "").trim();
            if (String.valueOf(row.get(column)).equals(args[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(uri)) {
            if (matches(row, selection, args)) {
                rows.add(row);
            }
        }
        if (sortOrder != null) {
            String column = sortOrder.split(" ")[0];
            // Only the first word counts and values compare as text, so DESC is ignored and "10"
            // precedes "9", unlike the device's SQL sort.
            rows.sort(Comparator.comparing(row -> String.valueOf(row.get(column))));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Contacts take display_name, lookup and an optional photo (data15); phones contact_id, data1, data2. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new HashMap<>();
        for (String key : values.keySet()) {
            row.put(key, values.get(key));
        }
        long id = nextId++;
        row.put("_id", id);
        // Here a contact is inserted as given; the device's provider creates contacts only from
        // raw contacts and derives display_name and lookup itself.
        table(uri).add(row);
        notifyChange();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<Map<String, Object>> rows = table(uri);
        List<Map<String, Object>> gone = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (matches(row, selection, args)) {
                gone.add(row);
            }
        }
        // A deleted contact's phone rows stay here; the device's provider also removes its raw
        // contacts and data.
        contacts.removeAll(gone);
        phones.removeAll(gone);
        profile.removeAll(gone);
        notifyChange();
        return gone.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = 0;
        for (Map<String, Object> row : table(uri)) {
            if (matches(row, selection, args)) {
                for (String key : values.keySet()) {
                    row.put(key, values.get(key));
                }
                count++;
            }
        }
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the device's provider answers with the MIME type of the URI's rows.
        return null;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }
}
