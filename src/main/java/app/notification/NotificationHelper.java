/*
 * Builds and posts system notifications for pushed messages. It downloads an optional image over
 * HTTP and attaches a tap intent that opens the main activity. When a url is given, the intent
 * carries it as a deeplink, the same shape the notification list uses on tap. A single shared
 * instance keeps the first context it was given.
 */
package app.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.minovan.online.MainActivity;
import app.minovan.online.R;

import androidx.core.app.NotificationCompat.BigPictureStyle;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHelper {

    public Context context;
    public static NotificationHelper instance;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context argument.
     */
    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Performs network I/O that blocks the caller. Any exception, such as a malformed url or a
     * connection error, is printed and yields null, and decodeStream also returns null for data it
     * cannot decode.
     */
    public Bitmap loadBitmap(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showNotification(String title,
                                 String body,
                                 String url,
                                 String image,
                                 String notificationId) {
        // Posts on the "promo_notices" channel. On newer Android versions that channel must
        // already exist for the notification to show.
        Builder builder = new Builder(context,"promo_notices");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(body);
        BigTextStyle style = new BigTextStyle();
        style.bigText(body);
        // The big text style is set first and replaced below when an image is given. An image
        // notification then shows the picture instead of the expanded body.
        builder.setStyle(style);
        builder.setColor(context.getResources().getColor(R.color.colorAccent));
        if (null != image){
            // The image is fetched once for the large icon and again for the big picture. A null
            // from a failed load leaves that part empty.
            builder.setLargeIcon(this.loadBitmap (image));
            BigPictureStyle imageStyle = new BigPictureStyle();
            imageStyle.bigPicture(this.loadBitmap (image));
            // Clearing the large icon in the expanded view keeps the picture from appearing twice
            // when the notification is expanded.
            imageStyle.bigLargeIcon(null);
            builder.setStyle(imageStyle);
        }

        // Without a url, the intent opens MainActivity with no action set.
        Intent intent = new Intent(context, MainActivity.class);
        if (null != url){
            intent.setAction("deeplink");
            intent.putExtra("burl", url);
        }
        if (null != notificationId){
            intent.putExtra("notificationid", notificationId);
        }
        // notificationId must be null or a decimal integer string; other text throws
        // NumberFormatException. A null id shows under 0, which no stored row has. Reusing an id
        // replaces the notification already shown under it.
        int id = null == notificationId ? 0 : Integer.parseInt(notificationId);
        // The id as request code gives each notification its own PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and then nothing is posted.
        if (notificationManager != null) {
            notificationManager.notify(
                    id,
                    builder.build()
            );
        }
    }
}
