/*
 * Saves the data payload of each incoming push message in the NotificationStore and then posts it
 * through NotificationHelper. It posts on the channel that this service creates in onCreate, and
 * the saved row's id is passed on with the system notification.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages: each is stored and shown as a system notification.
 */
public class PushMessagingService extends FirebaseMessagingService {

    public static final String CHANNEL_ID = "promo_notices";

    @Override
    public void onCreate() {
        super.onCreate();
        // NotificationHelper posts on this channel, which must exist from Android 8 on.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Neuigkeiten", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Each message opens its own writable store and closes the helper right after the save.
        NotificationStore store = new NotificationStore(this);
        store.database = store.helper.getWritableDatabase();
        // Keys missing from the data map are stored as null, and the same values are handed to the
        // notification.
        String id = store.saveNotification(data.get("title"), data.get("body"), data.get("url"), data.get("image"));
        store.helper.close();
        NotificationHelper.getInstance(getApplicationContext()).showNotification(
                data.get("title"), data.get("body"), data.get("url"), data.get("image"), id);
    }
}
