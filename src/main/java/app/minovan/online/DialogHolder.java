/*
 * Carries a bookmark's title and url to the removal dialog of its navigation item, together with
 * the activity that shows that dialog and removes the bookmark.
 */
package app.minovan.online;

import android.app.Activity;

import app.minovan.online.nav.NavMenu;

/**
 * Tag of a bookmark in the navigation sheet: what its removal dialog shows and removes.
 */
public class DialogHolder implements NavMenu.ItemTag {

    public final MainActivity mainActivity;
    /**
     * The same object as mainActivity, held here as a plain Activity.
     */
    public final Activity activity;
    public final String title;
    /** The bookmark's url. */
    public final String value;

    public DialogHolder(MainActivity mainActivity, String title, String value) {
        this.mainActivity = mainActivity;
        this.activity = mainActivity;
        this.title = title;
        this.value = value;
    }
}
