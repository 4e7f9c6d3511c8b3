/*
 * Stores notifications, bookmarks and settings in SQLite, using the schema from DatabaseHelper.
 * Saving a notification or a bookmark first deletes the matching existing row, so each is kept
 * once. A re-saved notification gets a new, higher id and an unread flag. A single reader turns
 * notification rows into NotificationItem objects for both the lookup and the newest-first list.
 * Every method works through the public database field, which the constructor does not open.
 */
package app.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NotificationStore {

    public DatabaseHelper helper;
    /**
     * The constructor does not set this field. It must hold an open database, such as one from
     * helper, before any other method is called, or every method throws NullPointerException.
     */
    public SQLiteDatabase database;

    public NotificationStore(Context context){
        // DB_NAME and DB_VERSION fix the database file and the schema version that the helper
        // checks on open.
        helper = new DatabaseHelper(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Returns the new row's id as a string, found again by its values after the insert, or null if
     * that lookup finds nothing.
     */
    public String saveNotification(String title,
                                    String body,
                                    String url,
                                    String imageURL){
        NotificationItem previousEntry = findNotification(
                title, body, url, imageURL
        );
        // Deleting the matching row before the insert moves a repeated notification to the top of
        // the newest-first list and resets it to unread.
        if (null != previousEntry){
            String id = previousEntry.id;
            database.delete(TABLE_NOTIFICATIONS, ID + "=?", new String[] { id });
        }
        ContentValues values = new ContentValues();
        values.put(TITLE, title);
        values.put(BODY, body);
        values.put(URL, url);
        values.put(IMAGE, imageURL);
        values.put(READ, 0);
        // The insert's return value is not used, so the new row is looked up again below by the
        // same four fields. The lookup returns the first matching row.
        database.insert(TABLE_NOTIFICATIONS, null, values);
        NotificationItem addedEntry = findNotification(
                title, body, url, imageURL
        );
        return null == addedEntry ? null : addedEntry.id;
    }

    public void saveBookmark(String url, String title, byte[] favicon){
        // Bookmarks are keyed by url. An existing one with the same url is replaced, and the
        // replacement gets a new id.
        String previousEntry = findBookmarkTitle(url);
        if (null != previousEntry){
            // Deletes every bookmark with that url, not only the first one found.
            database.delete(TABLE_BOOKMARKS, URL + "=?", new String[] { url });
        }
        ContentValues values = new ContentValues();
        values.put(URL, url);
        values.put(TITLE, title);
        values.put(FAVICON, favicon);
        database.insert(TABLE_BOOKMARKS, null, values);

    }

    /**
     * Returns the title of the first bookmark with that url, or null when none exists.
     */
    public String findBookmarkTitle(String url){
        Cursor cursor = database.query(
                TABLE_BOOKMARKS,
                null,
                " " + URL + "=?",
                new String[] { url },
                null, null, null
        );
        if (cursor.getCount() < 1)
        {
            // Not Exist
            cursor.close();
            return null;
        }
        else
        {
            // Exists, return the value
            cursor.moveToFirst();
            String value = cursor.getString(
                    cursor.getColumnIndex(TITLE)
            );
            cursor.close();
            return value;
        }
    }

    /**
     * Returns the value of the first setting with that key, or null when none exists.
     */
    public String findSettingValue(String key){
        Cursor cursor = database.query(
                TABLE_SETTINGS,
                null,
                " " + KEY + "=?",
                new String[]{key},
                null,null,null
        );
        if (cursor.getCount() < 1){
            cursor.close();
            return null;
        }
        else{
            cursor.moveToFirst();
            String value = cursor.getString(
                    cursor.getColumnIndex(VALUE)
            );
            cursor.close();
            return value;
        }
    }

    /**
     * Returns the first row where all four fields match, or null. The empty-string argument for a
     * null url or image is used only inside the OR clause, so the four arguments keep the same
     * positions whichever fields are null.
     */
    public NotificationItem findNotification(String title,
                                             String body,
                                             String url,
                                             String imageURL){
        // a missing url or image matches a stored null or empty value
        Cursor cursor = database.query(
                TABLE_NOTIFICATIONS,
                null,
                " " +
                TITLE + "=? AND " +
                BODY + "=? AND " +
                (null == url ? "(" + URL + " is null or " + URL + " =?)" : URL + "=?") + " AND " +
                (null == imageURL ? "(" + IMAGE + " is null or " + IMAGE + " =?)" : IMAGE + "=?"),
                new String[]{
                        title,
                        body,
                        null == url ? "" : url,
                        null == imageURL ? "" : imageURL,
                },
                null, null, null
        );
        if (cursor.getCount() < 1)
        {
            // Not Exist
            cursor.close();
            return null;
        }
        else
        {
            // Exists, return the value
            cursor.moveToFirst();
            NotificationItem value = readNotification(cursor);
            cursor.close();
            return value;
        }
    }

    /**
     * All stored notifications, the newest first.
     */
    public List<NotificationItem> findAllNotifications(){
        List<NotificationItem> items = new ArrayList<>();
        Cursor cursor = database.query(
                TABLE_NOTIFICATIONS,
                null, null, null, null, null,
                ID + " DESC"
        );
        // moveToNext starts before the first row, so the loop visits every row, and an empty table
        // gives an empty list.
        while (cursor.moveToNext()) {
            items.add(readNotification(cursor));
        }
        cursor.close();
        return items;
    }

    private NotificationItem readNotification(Cursor cursor){
        // Maps the cursor's current row. A READ value of exactly 1 means read; any other value,
        // including 0 or null, means unread.
        return new NotificationItem(
                    cursor.getString(cursor.getColumnIndex(ID)),
                    cursor.getString(cursor.getColumnIndex(TITLE)),
                    cursor.getString(cursor.getColumnIndex(BODY)),
                    cursor.getString(cursor.getColumnIndex(URL)),
                    cursor.getString(cursor.getColumnIndex(IMAGE)),
                    cursor.getInt(cursor.getColumnIndex(READ)) == 1
            );
    }

    /**
     * Counts the rows whose READ equals 0 by fetching them and taking the cursor size. A row whose
     * READ is null is not counted.
     */
    public int countUnread(){
        Cursor cursor = database.query(
                TABLE_NOTIFICATIONS,
                null,
                " " + READ + "=?",
                new String[]{ "0" },
                null,null,null
        );
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Sets READ to 1 on the row with this id. An unknown id changes no rows and raises no error.
     */
    public void markAsRead(String notificationId){
        ContentValues values = new ContentValues();
        values.put(READ, 1);
        database.update(
                TABLE_NOTIFICATIONS,
                values,
                ID + " = ?",
                new String[]{ notificationId }
        );
    }

    public static final String DB_NAME = "database.db";
    /**
     * Changing DB_VERSION makes DatabaseHelper.onUpgrade drop and recreate every table, losing all
     * stored data.
     */
    public static final int DB_VERSION = 1;
    /**
     * Some column names are shared across tables: ID, URL and TITLE are each used by more than one
     * table.
     */
    public static final String
    // Settings table
    TABLE_SETTINGS = "SETTINGS",
    KEY ="KEY",
    VALUE = "VALUE",

    // bookmarks table
    TABLE_BOOKMARKS = "BOOKMARKS",
    URL = "URL",
    TITLE = "TITLE",
    FAVICON = "FAVICON",

    TABLE_NOTIFICATIONS = "NOTIFICATIONS",
    BODY = "BODY",
    IMAGE = "IMAGE",
    READ = "READ",

    // fields common
    ID = "ID"
    ;
}
