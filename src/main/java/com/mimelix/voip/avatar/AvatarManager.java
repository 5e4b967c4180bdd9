/*
 * Keeps avatar files under a fixed folder on external storage. Downloaded thumbnails go to its
 * temp subfolder, named by user id, and saved avatars are looked up directly under it by SIP
 * address.
 */
package com.mimelix.voip.avatar;

import com.mimelix.voip.util.StringUtils;
import com.voipswitch.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Avatar pictures on the card: thumbnails of found users are downloaded into the temporary
 * folder, and a contact's saved avatar is looked up by its SIP address.
 */
public final class AvatarManager {
    static final String AVATAR_DIR = "/sdcard/Vippie/avatars";
    static final String TEMP_DIR = AVATAR_DIR + "/temp";

    /**
     * Downloads a user's thumbnail to "temp/ID_thumbnail.jpg"; it blocks, so it runs off the UI
     * thread. A failure is logged and leaves no file.
     */
    public void downloadThumbnail(String userId) {
        // The target path is fixed before the request so that the catch block can delete whatever
        // a failed copy left behind.
        File file = new File(TEMP_DIR, userId + "_thumbnail.jpg");
        try {
            URL url = new URL(StringUtils.prepareUrl("https://api.service.example/avatar.ashx?t=1&id=" + userId));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // Any status other than 200 returns before the file is opened, so nothing is
                // written.
                if (connection.getResponseCode() != 200) {
                    Log.warn("AvatarManager: no thumbnail for " + userId + ": " + connection.getResponseCode());
                    return;
                }
                // Creates the temp folder on first use, since FileOutputStream fails when the
                // parent directory is missing.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            } finally {
                // Runs on every path, including the early return and an exception.
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.error("AvatarManager: thumbnail download failed for " + userId, e);
            file.delete();
        }
    }

    /**
     * The saved avatar file of a SIP address, or the text "null" when there is none.
     */
    public String getAvatarFile(String sipUri) {
        // The SIP address is used as the file name as it stands, with no escaping.
        File file = new File(AVATAR_DIR, sipUri + "_thumbnail.jpg");
        return String.valueOf(file.exists() ? file.getPath() : null);
    }
}
