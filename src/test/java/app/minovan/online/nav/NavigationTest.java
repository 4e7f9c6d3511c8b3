/*
 * Drives the main screen's navigation sheet under Robolectric: it starts the activity through
 * MainActivityTest, opens the sheet from the bottom menu, and taps or long-presses the sheet's
 * groups by index. One test checks the four fixed entries and that one of them loads its page. The
 * other adds a bookmark for the current page, checks that it survives a restart with its icon and
 * address, and checks that it is removed only after the confirmation dialog.
 */
package app.minovan.online.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.minovan.online.DialogHolder;
import app.minovan.online.MainActivity;
import app.minovan.online.MainActivityTest;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Reads the titles from allItems in order; the group count is asserted separately, so the item
     * list and the adapter are both checked.
     */
    private static List<String> titles(NavMenu navMenu) {
        List<String> titles = new ArrayList<>();
        for (NavMenu.NavItem item : navMenu.allItems) {
            titles.add(item.title);
        }
        return titles;
    }

    private static void tap(MainActivity activity, int group) {
        // Passes the group index as both flat position and id; on an expandable list these match
        // only while no group above is expanded and there are no header views.
        activity.navMenu.listView.performItemClick(null, group, group);
        MainActivityTest.settle();
    }

    private static void longPress(MainActivity activity, int group) {
        // Calls the long-click listener directly instead of simulating a touch, then idles the
        // main looper so that any dialog it shows exists before the test looks for it.
        activity.navMenu.listView.getOnItemLongClickListener()
                .onItemLongClick(activity.navMenu.listView, null, group, group);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuOpensTheSheetAndATopItemLoadsItsPage() {
        MainActivity activity = MainActivityTest.start();
        DhirHMenu menu = (DhirHMenu) activity.homeMenuItem.container.getParent();
        // The third entry of the bottom menu opens the navigation sheet.
        menu.items.get(2).container.performClick();
        MainActivityTest.settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.navigationSheet.getState());
        assertEquals(List.of("Home", "Leistungen", "Mein Konto", "Lesezeichen hinzufügen"), titles(activity.navMenu));
        assertEquals(4, activity.navMenu.listView.getExpandableListAdapter().getGroupCount());

        tap(activity, 2);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.navigationSheet.getState());
        assertEquals(MainActivity.ACCOUNT, activity.webView.getUrl());
    }

    @Test
    public void bookmarksAreKeptAndRemovedOnlyWhenConfirmed() {
        MainActivity activity = MainActivityTest.start();
        String page = "https://company.example/angebot";
        activity.webView.loadUrl(page);
        shadowOf(activity.webView).setFavicon(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // Tapping the fourth entry twice on the same page adds only one bookmark: four fixed
        // entries plus one gives five.
        tap(activity, 3);
        tap(activity, 3);
        assertEquals(5, activity.navMenu.allItems.size());
        assertEquals(5, activity.navMenu.listView.getExpandableListAdapter().getGroupCount());

        ShadowDialog.reset();
        // A fixed entry such as Home shows no removal dialog; ShadowDialog.reset above hides any
        // earlier dialog from this check.
        longPress(activity, 0);
        assertNull(ShadowDialog.getLatestDialog());

        // A fresh activity shows that the bookmark, its 16-pixel favicon and its address were
        // stored, not only held in memory.
        activity = MainActivityTest.start();
        NavMenu.NavItem bookmark = activity.navMenu.allItems.get(4);
        assertEquals(page, bookmark.title);
        assertEquals(16, bookmark.icon.getWidth());
        assertEquals(page, ((DialogHolder) bookmark.tag).value);
        activity.webView.loadUrl(MainActivity.HOME);
        tap(activity, 4);
        assertEquals(page, activity.webView.getUrl());

        longPress(activity, 4);
        AlertDialog dialog = MainActivityTest.latestDialog();
        assertEquals("Lesezeichen entfernen?", MainActivityTest.titleOf(dialog));
        // Cancelling keeps the bookmark; only the positive button removes it from the menu, from
        // the store and from the next start.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, activity.navMenu.allItems.size());

        longPress(activity, 4);
        MainActivityTest.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.navMenu.allItems.size());
        assertNull(activity.notificationStore.findBookmarkTitle(page));
        assertEquals(4, MainActivityTest.start().navMenu.allItems.size());
    }
}
