/*
 * Builds the whole main screen in code: a progress bar, a hidden error banner, the DhirView inside
 * a pull-to-refresh layout, a bottom menu, and two hidden bottom sheets, one for navigation and
 * bookmarks and one for stored notifications. Page urls come from the bottom menu, the navigation
 * items and "deeplink" intents, and every one ends in webView.loadUrl. Bookmarks and notifications
 * share one NotificationStore, whose database is opened first in onCreate and read afterwards.
 * Permission and activity results come back here and answer the page callbacks that the DhirView
 * holds.
 */
package app.minovan.online;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import app.minovan.online.nav.ChildClickListener;
import app.minovan.online.nav.DhirHMenu;
import app.minovan.online.nav.GroupClickListener;
import app.minovan.online.nav.ItemLongClickListener;
import app.minovan.online.nav.NavMenu;
import app.notification.AllSubscribeListener;
import app.notification.DeeplinkNavCallback;
import app.notification.EmptyDialogClickListener;
import app.notification.LocationPermissionListener;
import app.notification.NotificationAdapter;
import app.notification.NotificationStore;
import app.notification.RefreshListener;
import app.notification.TopicSubscribeListener;
import app.update.VersionChecker;
import app.util.StringUtils;

/**
 * The main screen: the site in a DhirView, a bottom menu, and the navigation and notification
 * sheets.
 */
public class MainActivity extends AppCompatActivity {

    public static final String HOME = "https://company.example/";
    public static final String SERVICES = "https://company.example/leistungen";
    public static final String ACCOUNT = "https://company.example/my_account";

    public DhirView webView;
    public View errorView;
    public TextView errorText;
    public int errorCount;

    public DhirHMenu.MenuItem homeMenuItem;
    public DhirHMenu.MenuItem servicesMenuItem;
    public DhirHMenu.MenuItem notificationsMenuItem;

    public NavMenu navMenu;
    public RecyclerView notificationList;
    public BottomSheetBehavior<View> navigationSheet;
    public BottomSheetBehavior<View> notificationSheet;

    public NotificationStore notificationStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The writable database is opened before any view is built, because refreshBookmarks and
        // onNotificationsRead, called later in onCreate, both read the store.
        notificationStore = new NotificationStore(this);
        notificationStore.database = notificationStore.helper.getWritableDatabase();

        // A CoordinatorLayout root lets the two sheets added by addSheet slide over the content
        // column.
        CoordinatorLayout root = new CoordinatorLayout(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The chrome client moves and hides this bar through webView.progressBar; the tests drive
        // it with progress 40 and then 100.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        content.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        errorText = new TextView(this);
        errorText.setTextColor(Color.WHITE);
        errorText.setPadding(24, 24, 24, 24);
        // The red banner stays GONE until the web view client puts a load error into errorText.
        LinearLayout errorLayout = new LinearLayout(this);
        errorLayout.setBackgroundColor(Color.parseColor("#C62828"));
        errorLayout.addView(errorText);
        errorLayout.setVisibility(View.GONE);
        errorView = errorLayout;
        content.addView(errorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new DhirView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        // Only one domain is listed, but isHostOrSubdomain lets its subdomains stay in the view as
        // well, while other hosts are opened outside the app.
        webView.allowedHosts = new String[]{"company.example"};
        webView.allowPermissionRequests = true;
        // These shared fields are set before the clients are attached, since both clients are
        // built on the view and reach the widgets and the activity through it.
        webView.progressBar = progressBar;
        webView.dhirViewListener = new MainActivityCallbacks(this);
        webView.setWebViewClient(new DhirWebViewClient(webView));
        webView.setWebChromeClient(new DhirWebChromeClient(webView));
        SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(this);
        swipeRefreshLayout.addView(webView);
        // A pull reloads the page, and the view keeps a reference to the layout so that the
        // finished page can end the spinner.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(webView));
        webView.swipeRefreshLayout = swipeRefreshLayout;
        // A height of 0 with weight 1 gives the web view all the height left after the progress
        // bar, the banner and the 56 dp menu.
        content.addView(swipeRefreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        DhirHMenu menu = new DhirHMenu(this, null);
        int grey = Color.parseColor("#757575");
        int accent = ContextCompat.getColor(this, R.color.colorAccent);
        homeMenuItem = menu.addItem("Home", R.drawable.icon, R.drawable.icon, grey, accent);
        servicesMenuItem = menu.addItem("Leistungen", R.drawable.icon, R.drawable.icon, grey, accent);
        DhirHMenu.MenuItem navigationMenuItem = menu.addItem("Menü", R.drawable.icon, R.drawable.icon, grey, accent);
        notificationsMenuItem = menu.addItem("Mitteilungen", R.drawable.ic_notification, R.drawable.ic_notification, grey, accent);
        // Each click loads its page straight into the view; the navigation sheet offers the same
        // urls.
        homeMenuItem.container.setOnClickListener(v -> webView.loadUrl(HOME));
        servicesMenuItem.container.setOnClickListener(v -> webView.loadUrl(SERVICES));
        // The lambda reads navigationSheet only when the item is clicked, so it can use a field
        // that is assigned further down in onCreate.
        navigationMenuItem.container.setOnClickListener(v -> navigationSheet.setState(BottomSheetBehavior.STATE_EXPANDED));
        notificationsMenuItem.container.setOnClickListener(v -> showNotifications());
        content.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ViewUtils.dpToPx(this, 56)));

        NestedScrollView navigationView = new NestedScrollView(this);
        navMenu = new NavMenu(this, navigationView);
        // The adapter is built over allItems, the list that addItem and setExtraItems fill.
        navMenu.adapter = navMenu.new NavAdapter(navMenu.allItems);
        navMenu.listView.setAdapter(navMenu.adapter);
        navMenu.listView.setOnGroupClickListener(new GroupClickListener(navMenu));
        navMenu.listView.setOnChildClickListener(new ChildClickListener(navMenu));
        navMenu.listView.setOnItemLongClickListener(new ItemLongClickListener(navMenu));
        navMenu.parent.addView(navMenu.listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The fixed entries are added before refreshBookmarks runs, so the stored bookmarks are
        // listed after them.
        navMenu.addItem("Home", R.drawable.icon).action = new DeeplinkNavCallback(this, HOME);
        navMenu.addItem("Leistungen", R.drawable.icon).action = new DeeplinkNavCallback(this, SERVICES);
        navMenu.addItem("Mein Konto", R.drawable.icon).action = new DeeplinkNavCallback(this, ACCOUNT);
        navMenu.addItem("Lesezeichen hinzufügen", R.drawable.icon).action = this::addBookmark;
        refreshBookmarks();
        // The navigation sheet wraps its content, while the notification sheet below it takes the
        // full height.
        navigationSheet = addSheet(root, navigationView, ViewGroup.LayoutParams.WRAP_CONTENT);

        notificationList = new RecyclerView(this);
        notificationList.setLayoutManager(new LinearLayoutManager(this));
        notificationSheet = addSheet(root, notificationList, ViewGroup.LayoutParams.MATCH_PARENT);
        // Shows a badge for messages stored while the app was closed, which is why this call must
        // come after notificationsMenuItem is set.
        onNotificationsRead();

        setContentView(root);

        // Subscribes to a shared topic and to a topic named after the package, each with its own
        // completion listener.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(new AllSubscribeListener(this));
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName())
                .addOnCompleteListener(new TopicSubscribeListener(this, getPackageName()));

        // The app's own dialog appears when either location permission is missing; its yes button
        // leads to the request that onRequestPermissionsResult answers with code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setTitle("Standort")
                    .setMessage("Darf die App Ihren Standort für die Seite verwenden?")
                    .setPositiveButton("Ja", new LocationPermissionListener(this))
                    .setNegativeButton("Nein", new EmptyDialogClickListener(this))
                    .show();
        }

        new VersionChecker(this);

        // A deeplink in the starting intent replaces the home page, so only one page is loaded at
        // start.
        if (!openDeeplink(getIntent())) {
            webView.loadUrl(HOME);
        }
        // Runs after the load, so opening a notification both shows its page and removes it from
        // the unread count.
        markOpenedNotificationRead(getIntent());
    }

    /** A hidden bottom sheet over the screen, of the given height. */
    private BottomSheetBehavior<View> addSheet(CoordinatorLayout root, View sheet, int height) {
        // The sheet is hideable, has a peek height of 0 and starts hidden, so it stays fully off
        // screen until a click expands it. The white background and the 16 dp elevation keep the
        // page from showing through it.
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        behavior.setHideable(true);
        behavior.setPeekHeight(0);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.setBehavior(behavior);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setElevation(ViewUtils.dpToPx(this, 16));
        root.addView(sheet, params);
        return behavior;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent. An intent that is not a
        // deeplink, such as a plain launcher intent, leaves the current page unchanged.
        setIntent(intent);
        openDeeplink(intent);
        markOpenedNotificationRead(intent);
    }

    /** Marks the stored message that a system notification opened as read, and updates the badge. */
    private void markOpenedNotificationRead(Intent intent) {
        // Intents without this extra, such as a launcher start, change nothing.
        String id = intent.getStringExtra("notificationid");
        if (id != null) {
            notificationStore.markAsRead(id);
            onNotificationsRead();
        }
    }

    /** Loads the url of a "deeplink" intent, as notifications and their cards send it. */
    private boolean openDeeplink(Intent intent) {
        // Both the "deeplink" action and a non-blank "burl" extra are required. A main-action
        // intent yields null here, so the method returns false and onCreate loads the home page.
        String url = "deeplink".equals(intent.getAction()) ? intent.getStringExtra("burl") : null;
        if (StringUtils.isBlank(url)) {
            return false;
        }
        webView.loadUrl(url);
        return true;
    }

    public void refreshTitle() {
        String title = webView.getTitle();
        // A page with a missing or blank title shows the app's name instead.
        getSupportActionBar().setTitle(StringUtils.isBlank(title) ? getString(R.string.app_name) : title);
    }

    public void showNotifications() {
        // A fresh adapter is built over the current rows each time, so messages stored since the
        // sheet was last opened appear.
        notificationList.setAdapter(new NotificationAdapter(this, notificationStore.findAllNotifications()));
        notificationSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /** Shows the number of unread notifications on the bottom menu, and no badge at zero. */
    public void onNotificationsRead() {
        int unread = notificationStore.countUnread();
        // With 3 unread messages the badge reads "3"; at 0 the badge is set to null, which clears
        // it.
        notificationsMenuItem.setBadge(unread > 0 ? String.valueOf(unread) : null);
    }

    /** Bookmarks the page shown, with its title and favicon. */
    public void addBookmark() {
        String url = webView.getUrl();
        String title = webView.getTitle();
        Bitmap favicon = webView.getFavicon();
        // Stays null when the page has no favicon, in which case refreshBookmarks gives the item
        // the app's icon.
        byte[] icon = null;
        if (favicon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            favicon.compress(Bitmap.CompressFormat.PNG, 100, out);
            icon = out.toByteArray();
        }
        // A blank title is replaced by the url, so every bookmark has a label.
        notificationStore.saveBookmark(url, StringUtils.isBlank(title) ? url : title, icon);
        refreshBookmarks();
    }

    /** Lists the stored bookmarks after the navigation sheet's own items. */
    public void refreshBookmarks() {
        ArrayList<NavMenu.NavItem> bookmarks = new ArrayList<>();
        // Reads every column of every bookmark, ordered by ID, so bookmarks are listed in the
        // order of their row ids.
        Cursor cursor = notificationStore.database.query(NotificationStore.TABLE_BOOKMARKS,
                null, null, null, null, null, NotificationStore.ID);
        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex(NotificationStore.URL));
            String title = cursor.getString(cursor.getColumnIndex(NotificationStore.TITLE));
            byte[] icon = cursor.getBlob(cursor.getColumnIndex(NotificationStore.FAVICON));
            // A stored favicon is decoded back from the PNG bytes that addBookmark wrote; an empty
            // blob means the default icon is used.
            NavMenu.NavItem item = icon == null
                    ? navMenu.new NavItem(title, R.drawable.icon)
                    : navMenu.new NavItem(title, BitmapFactory.decodeByteArray(icon, 0, icon.length));
            // Tapping the item opens its url the same way a deeplink does, and the tag gives the
            // long-click removal dialog the title and url.
            item.action = new DeeplinkNavCallback(this, url);
            item.tag = new DialogHolder(this, title, url);
            bookmarks.add(item);
        }
        // The cursor is closed after every row is read, and the finished list is then handed to
        // the menu in one call.
        cursor.close();
        navMenu.setExtraItems(bookmarks);
    }

    /** Removes the bookmark of the given url, confirmed in its dialog. */
    public void confirmDialog(String value) {
        // Deletes every row with this url, so duplicate bookmarks of one url are removed together,
        // and then rebuilds the list.
        notificationStore.database.delete(NotificationStore.TABLE_BOOKMARKS,
                NotificationStore.URL + "=?", new String[]{value});
        refreshBookmarks();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts true only for a non-empty result, which a cancelled request does not give. Any
        // single denial then turns it false, so [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Answers a page's geolocation prompt that waited for the location permissions.
        if ((requestCode == 1 || requestCode == 2) && webView.geolocationCallback != null) {
            // Code 1 comes from the startup dialog's request and code 2 from a page prompt, and
            // either one answers the waiting prompt. Passing retain as false means WebView does
            // not remember the answer, and clearing the field stops a later result from answering
            // the prompt twice.
            webView.geolocationCallback.invoke(webView.geolocationOrigin, granted, false);
            webView.geolocationCallback = null;
        }
        // Answers a page's camera or microphone request that waited for their permissions.
        if (requestCode == 3 && webView.permissionRequest != null) {
            if (granted) {
                // Grants exactly the resources that the page asked for.
                webView.permissionRequest.grant(webView.permissionRequest.getResources());
            } else {
                webView.permissionRequest.deny();
            }
            webView.permissionRequest = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image picker (100) and the system chooser (624) hand the picked files to the page;
        // a cancel hands it null, so that it can ask again.
        if ((requestCode == 100 || requestCode == 624) && webView.filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Multiple picks arrive as ClipData and keep their order, so two items give an
                    // array of two; a single pick arrives in getData instead.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    results = new Uri[]{data.getData()};
                }
            }
            // Each callback gets exactly one answer and is then dropped, so a later result that
            // arrives with no chooser open is ignored.
            webView.filePathCallback.onReceiveValue(results);
            webView.filePathCallback = null;
        }
    }
}
