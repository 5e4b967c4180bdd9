/*
 * Creates a low-importance channel in the constructor on Android O and later, then posts or
 * cancels a single notification under a fixed id. Each showNotification replaces the one before,
 * since the id never changes. The notification opens the given activity through a PendingIntent.
 */
package com.mimelix.voip.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Shows the app's one ongoing notification, which opens a given activity.
 */
public final class NotificationHelper {
    static final String CHANNEL_ID = "vippie";
    static final int NOTIFICATION_ID = 1;
    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Vippie", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showNotification(int iconResId, String title, String text, String tickerText, Class activityClass,
                                 int activityFlags, Bundle extras) {
        Intent intent = new Intent(context, activityClass);
        intent.addFlags(activityFlags);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Request code 0 for every activity and FLAG_UPDATE_CURRENT, so the latest intent's extras
        // replace earlier ones; FLAG_IMMUTABLE keeps whoever fires it from altering the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Before Android O the builder takes no channel id.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // Ongoing, so the user cannot swipe it away; removeNotification clears it.
        builder.setSmallIcon(iconResId).setContentTitle(title).setContentText(text).setTicker(tickerText)
                .setContentIntent(pendingIntent).setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void removeNotification() {
        manager.cancel(NOTIFICATION_ID);
    }
}
