/*
 * Tests the push path end to end under Robolectric: a message goes as an Intent into
 * PushMessagingService, which stores it in the notification database and shows a system
 * notification. stored reads the database back through its own NotificationStore, newest first, so
 * index 0 is the last push. The tests check topic subscription at start, that a repeated message
 * is kept once, the notification's channel and deep-link intent, an upgrade that empties the
 * tables, and the panel, whose cards show read state and mark messages read, lowering the badge
 * count.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.minovan.online.MainActivity;
import app.minovan.online.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Context context;

    @Before
    public void freshApp() {
        // The helper keeps the first context it is given, which is another test's application here.
        NotificationHelper.instance = null;
        // Each test takes the application Robolectric sets up for it, and the reset above makes
        // the helper bind to that one.
        context = RuntimeEnvironment.getApplication();
    }

    /** Delivers a push message through the push service's stand-in. */
    private void push(String title, String body, String url, String image) {
        Intent message = new Intent(context, PushMessagingService.class)
                .putExtra("title", title).putExtra("body", body);
        if (url != null) message.putExtra("url", url);
        if (image != null) message.putExtra("image", image);
        // Only string extras reach the message, because FirebaseMessagingService here reads every
        // extra with getString; a missing url or image is left out of the data rather than sent as
        // null. startCommand runs onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(PushMessagingService.class, message).create().startCommand(0, 1);
    }

    private List<NotificationItem> stored() {
        NotificationStore store = new NotificationStore(context);
        // The store needs its database field set before any query; closing the helper afterwards
        // keeps this extra connection from staying open beside the app's own.
        store.database = store.helper.getWritableDatabase();
        List<NotificationItem> items = store.findAllNotifications();
        store.helper.close();
        return items;
    }

    @Test
    public void subscribesToAllAndItsOwnTopic() {
        MainActivityTest.start();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        // Subscription results are read from the log under the tag logevent; the two expected
        // lines differ in spacing after the colon, and each must match the logged text exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("logevent")) {
            messages.add(item.msg);
        }
        assertTrue(messages.contains("subscribed successfully as: all"));
        assertTrue(messages.contains("subscribed successfully as:app.minovan.online"));
    }

    @Test
    public void pushIsStoredOnceShownOnItsChannelAndOpensItsOwnMessage() {
        push("Angebot", "20% auf alles", "https://company.example/angebot", null);
        push("Angebot", "20% auf alles", "https://company.example/angebot", null);
        push("Umfrage", "Ihre Meinung", "https://company.example/umfrage", null);
        List<NotificationItem> items = stored();
        // Two identical pushes give one stored row, so three pushes leave two; the list is newest
        // first, so the first push is at index 1.
        assertEquals(2, items.size());
        NotificationItem first = items.get(1);
        assertFalse(first.read);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("promo_notices"));
        // The stored id is a numeric string that is also the system notification id.
        Notification shown = shadowOf(manager).getNotification(Integer.parseInt(first.id));
        assertEquals("promo_notices", shown.getChannelId());
        assertEquals("Angebot", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("deeplink", open.getAction());

        // Opening the notification's intent loads its url and marks only that row read, leaving
        // one unread row, the second message, for the badge.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("https://company.example/angebot", activity.webView.getUrl());
        assertTrue(stored().get(1).read);
        assertFalse(stored().get(0).read);
        assertEquals("1", activity.notificationsMenuItem.badge.getText().toString());

        // a message that got no id is still shown
        NotificationHelper.getInstance(context).showNotification("Hinweis", "Ohne Id", null, null, null);
        // Without an id the notification is posted under id 0.
        assertEquals("Hinweis", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aNewDatabaseVersionStartsWithEmptyTables() {
        push("Angebot", "20% auf alles", "https://company.example/angebot", null);
        // Opening with a version one higher runs the upgrade path on the database the push just
        // wrote.
        DatabaseHelper upgraded = new DatabaseHelper(context, NotificationStore.DB_NAME, null, NotificationStore.DB_VERSION + 1);
        NotificationStore store = new NotificationStore(context);
        store.database = upgraded.getWritableDatabase();
        assertTrue(store.findAllNotifications().isEmpty());
        upgraded.close();
    }

    @Test
    public void panelShowsTheCardsAndTheirTapsMarkThemRead() {
        push("Angebot", "20% auf alles", "https://company.example/angebot", null);
        push("Hinweis", "Neue Bilder", null, "http://127.0.0.1:9/bild.png");
        push("Gelesen", "Schon gesehen", null, null);
        MainActivity activity = MainActivityTest.start();
        // Marking the newest row read and refreshing leaves two unread rows for the badge.
        activity.notificationStore.markAsRead(stored().get(0).id);
        activity.onNotificationsRead();
        assertEquals(View.VISIBLE, activity.notificationsMenuItem.badge.getVisibility());
        assertEquals("2", activity.notificationsMenuItem.badge.getText().toString());

        activity.notificationsMenuItem.container.performClick();
        MainActivityTest.settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.notificationSheet.getState());
        NotificationAdapter adapter = (NotificationAdapter) activity.notificationList.getAdapter();
        assertEquals(3, adapter.getItemCount());
        NotificationAdapter.NotificationViewHolder read = holder(activity, 0);
        NotificationAdapter.NotificationViewHolder faded = holder(activity, 1);
        NotificationAdapter.NotificationViewHolder linked = holder(activity, 2);
        assertEquals("Gelesen", read.titleView.getText().toString());
        // Positions follow the newest-first order: 0 is the read message, 1 the one with an image
        // and no url, 2 the one with a url. A read card is white with a fully transparent
        // indicator, and a card without an image hides its image view.
        assertEquals(0xffffffff, cardColor(read));
        assertEquals(0f, read.readIndicator.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, read.imageView.getVisibility());
        assertEquals(View.VISIBLE, faded.imageView.getVisibility());
        // An unread card with a url keeps the unread background, unlike the white read one.
        assertEquals(0xffcfcfcf, cardColor(linked));

        // the unread card without a url has faded, is read now, and the badge counts one
        assertEquals(0xffffffff, cardColor(faded));
        assertTrue(stored().get(1).read);
        assertEquals("1", activity.notificationsMenuItem.badge.getText().toString());

        linked.container.performClick();
        MainActivityTest.settle();
        // Tapping a linked card starts the main screen again with the deeplink action and the url
        // in the burl extra, hides the sheet and marks the row read.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("deeplink", open.getAction());
        assertEquals("https://company.example/angebot", open.getStringExtra("burl"));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.notificationSheet.getState());
        assertTrue(stored().get(2).read);
        activity.onNotificationsRead();
        // With no unread rows left the badge is GONE, not just INVISIBLE.
        assertEquals(View.GONE, activity.notificationsMenuItem.badge.getVisibility());
    }

    private static NotificationAdapter.NotificationViewHolder holder(MainActivity activity, int position) {
        // Returns null for a position that has not been laid out, so the sheet must have settled
        // first.
        return (NotificationAdapter.NotificationViewHolder)
                activity.notificationList.findViewHolderForAdapterPosition(position);
    }

    private static int cardColor(NotificationAdapter.NotificationViewHolder holder) {
        // Reads the default color of the card's background color state list.
        return holder.container.getCardBackgroundColor().getDefaultColor();
    }
}
