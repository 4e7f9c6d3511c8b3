/*
 * Creates and upgrades the SQLite schema that NotificationStore uses. There is a key/value
 * settings table, a bookmarks table with a favicon blob, and a notifications table with a read
 * flag. Column names come from NotificationStore constants, so renaming one there changes the
 * schema.
 */
package app.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(
            Context context,
            String name,
            SQLiteDatabase.CursorFactory factory,
            int version
            ) {
        // The factory argument is dropped and null always goes to the superclass, so cursors use
        // the default factory.
        super(context, name, null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(
                "create table SETTINGS(" +
                " "+NotificationStore.ID +" integer primary key autoincrement," +
                NotificationStore.KEY +" "+" text,"+
                NotificationStore.VALUE+" text"+"" +
                "); "
        );
        sqLiteDatabase.execSQL(
                "create table BOOKMARKS(" +
                " "+NotificationStore.ID +" integer primary key autoincrement," +
                NotificationStore.URL +" "+" text,"+
                NotificationStore.TITLE +" text,"+
                NotificationStore.FAVICON +" blob"+
                "); "
        );
        // READ is stored as an integer. NotificationStore writes 0 or 1, and it treats only 1 as
        // read.
        sqLiteDatabase.execSQL(
                "create table NOTIFICATIONS(" +
                        " "+NotificationStore.ID +" integer primary key autoincrement," +
                        NotificationStore.TITLE +" text, "+
                        NotificationStore.BODY +" text "+", "+
                        NotificationStore.URL +" "+" text, "+
                        NotificationStore.IMAGE +" text "+", "+
                        NotificationStore.READ +" integer"+
                        "); "
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        // Any version change drops all three tables and recreates them empty, so settings,
        // bookmarks and notifications are all lost. These table names must stay in step with the
        // ones onCreate builds.
        Log.w("TaskDBAdapter", "Upgrading from version " + oldv + " to " + newv + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + NotificationStore.TABLE_SETTINGS);
        db.execSQL("DROP TABLE IF EXISTS " + NotificationStore.TABLE_BOOKMARKS);
        db.execSQL("DROP TABLE IF EXISTS " + NotificationStore.TABLE_NOTIFICATIONS);
        onCreate(db);
    }

}
