/*
 * Starts MainActivity under Robolectric and drives its web view client, chrome client, menu
 * clicks, intents and result callbacks by hand. Each check then reads the view state, started
 * intents, toasts, dialogs or permission requests that follow. No page is actually fetched: the
 * shadow WebView records the loaded urls and the reloads, and the checks read those records.
 */
package app.minovan.online;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import picker.ImagePickerConfig;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static MainActivity start() {
        // setup runs the activity through create, start and resume, so onCreate has already loaded
        // its first page and shown the location dialog.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper two seconds on, past the sheets' and cards' animations. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String titleOf(AlertDialog dialog) {
        // alertTitle is the appcompat id of the title view inside an AlertDialog.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void startLoadsSite() {
        MainActivity activity = start();
        // The start intent has no deeplink, so onCreate falls back to the home page.
        assertEquals("https://company.example/", activity.webView.getUrl());
    }

    @Test
    public void linksOnAllowedHostsStayAndOthersOpenTheBrowser() {
        MainActivity activity = start();
        DhirWebViewClient client = (DhirWebViewClient) shadowOf(activity.webView).getWebViewClient();
        // A false result lets the WebView load the url itself. The domain, a subdomain and a data
        // url all stay in the view, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://company.example/kontakt"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://shop.company.example/"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "data:text/html,hello"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A foreign host is handed to an ACTION_VIEW intent with a toast, and returning true stops
        // the view from loading it.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/page"));
        assertEquals("opening external link", ShadowToast.getTextOfLatestToast());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://other.example/page"), browser.getData());

        // A mailto link also leaves the app, with its scheme kept intact.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:info@company.example"));
        assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // a host or query that only holds an allowed name is foreign
        for (String foreign : new String[]{"https://company.example.other.example/",
                "https://other.example/?q=data:x", "https://other.example/auth?facebook.com"}) {
            assertTrue(client.shouldOverrideUrlLoading(activity.webView, foreign));
            // The outside app receives the url unchanged.
            assertEquals(Uri.parse(foreign), shadowOf(activity).getNextStartedActivity().getData());
        }
        // a link that no installed app handles is dropped
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "unknown:link"));
    }

    @Test
    public void loadErrorShowsUntilAPageFinishesWithoutOne() {
        MainActivity activity = start();
        DhirWebViewClient client = (DhirWebViewClient) shadowOf(activity.webView).getWebViewClient();
        // The banner text joins the code and the description as "error <code>. <description>", and
        // the finish that follows does not hide it.
        client.onReceivedError(activity.webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://company.example/");
        client.onPageFinished(activity.webView, "https://company.example/");
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals("error -2. net::ERR_NAME_NOT_RESOLVED", activity.errorText.getText().toString());

        // A new page start clears the error, so the next finish hides the banner.
        client.onPageStarted(activity.webView, "https://company.example/", null);
        client.onPageFinished(activity.webView, "https://company.example/");
        assertEquals(View.GONE, activity.errorView.getVisibility());
    }

    @Test
    public void progressRefreshTitleAndMenuSelection() {
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // Progress 40 shows the bar at 40, and 100 hides it.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.webView.progressBar.getVisibility());
        assertEquals(40, activity.webView.progressBar.getProgress());
        // Home is selected because HOME was loaded at start.
        assertTrue(activity.homeMenuItem.selected);
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.webView.progressBar.getVisibility());

        activity.servicesMenuItem.container.performClick();
        assertEquals(MainActivity.SERVICES, activity.webView.getUrl());
        // The selection follows the url once a page reaches 100, not at the moment of the click.
        chrome.onProgressChanged(activity.webView, 100);
        assertFalse(activity.homeMenuItem.selected);
        assertTrue(activity.servicesMenuItem.selected);
        activity.homeMenuItem.container.performClick();
        assertEquals(MainActivity.HOME, activity.webView.getUrl());

        chrome.onReceivedTitle(activity.webView, "Start");
        // The action bar title follows the page's title, as refreshTitle does.
        assertEquals(activity.webView.getTitle(), activity.getSupportActionBar().getTitle().toString());

        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field, and calling it counts one reload.
        activity.webView.swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(activity.webView.swipeRefreshLayout, "mListener")).onRefresh();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        // The finished page turns the spinner off.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, MainActivity.HOME);
        assertFalse(activity.webView.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void deeplinkAtStartAndWhileRunning() {
        // The url travels in the "burl" extra of an intent with the "deeplink" action.
        Intent intent = new Intent("deeplink").putExtra("burl", "https://company.example/news/1");
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("https://company.example/news/1", controller.get().webView.getUrl());

        // newIntent goes through onNewIntent, which loads the new url over the running page.
        controller.newIntent(new Intent("deeplink").putExtra("burl", "https://company.example/news/2"));
        assertEquals("https://company.example/news/2", controller.get().webView.getUrl());
        // A plain main intent leaves the second news page in place.
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals("https://company.example/news/2", controller.get().webView.getUrl());
    }

    @Test
    public void locationDialogAndGeolocationPrompts() {
        MainActivity activity = start();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The yes button starts the app's own location request with code 1.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);

        // A fresh activity, still without location permissions, is used for the page prompt.
        activity = start();
        List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        chrome.onGeolocationPermissionsShowPrompt("https://company.example", callback);
        // The prompt stays unanswered until the request with code 2 comes back.
        assertTrue(answers.isEmpty());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial answers the page with false.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), answers);

        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both permissions held, the prompt is answered at once with true and no new request
        // is made.
        chrome.onGeolocationPermissionsShowPrompt("https://company.example", callback);
        assertEquals(List.of(false, true), answers);
    }

    /**
     * Records what the chrome client does with a page request that always asks for video capture.
     */
    static class Request extends PermissionRequest {
        final Uri origin;
        String[] granted;
        boolean denied;

        Request(String origin) { this.origin = Uri.parse(origin); }
        @Override public Uri getOrigin() { return origin; }
        @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
        @Override public void grant(String[] resources) { granted = resources; }
        @Override public void deny() { denied = true; }
    }

    @Test
    public void pagePermissionRequestsOnlyForAllowedHosts() {
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // the camera is granted to the page once the app holds its permission
        Request allowed = new Request("https://www.company.example");
        chrome.onPermissionRequest(allowed);
        // Video capture maps to the CAMERA permission, which is asked for on behalf of the www
        // subdomain.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Nothing is granted until the permission result comes back.
        assertNull(allowed.granted);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, allowed.granted);
        // The second request reuses the same request code, and a denial then calls deny.
        Request refused = new Request("https://company.example");
        chrome.onPermissionRequest(refused);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.denied);
        // Once CAMERA is held, the page is granted at once without asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Request held = new Request("https://company.example");
        chrome.onPermissionRequest(held);
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, held.granted);
        // This host ends in the allowed name without a dot before it, so it is not an allowed host
        // and is denied without a prompt.
        Request other = new Request("https://evilcompany.example");
        chrome.onPermissionRequest(other);
        assertTrue(other.denied);
        assertNull(other.granted);
    }

    @Test
    public void fullScreenVideoCoversTheWindowInLandscape() {
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // There is no poster while no custom view is showing.
        assertNull(chrome.getDefaultVideoPoster());
        View video = new View(activity);
        boolean[] hidden = {false};
        // The video view is placed straight on the window's decor view, and the screen turns to
        // sensor landscape.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        assertSame(decor, video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertNotNull(chrome.getDefaultVideoPoster());

        // Hiding removes the view, calls the page's callback and restores the unspecified
        // orientation.
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    static WebChromeClient.FileChooserParams accepting(String... types) {
        // Chooser parameters for multiple files with the given accept types; every other value is
        // empty.
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
            @Override public String[] getAcceptTypes() { return types; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    @Test
    public void fileUploadReachesThePageAndACancelGivesNull() {
        MainActivity activity = start();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> page = received::add;

        // An image type opens the image picker with code 100, set to multiple mode.
        assertTrue(chrome.onShowFileChooser(activity.webView, page, accepting("image/*")));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ImagePickerConfig config = (ImagePickerConfig) picker.intent.getSerializableExtra("ImagePickerConfig");
        assertTrue(config.multipleMode);
        Intent chosen = new Intent();
        // Two picked files in ClipData reach the page as one array, in the same order.
        chosen.setClipData(ClipData.newRawUri("", Uri.parse("content://media/1")));
        chosen.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/2")));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        assertArrayEquals(new Uri[]{Uri.parse("content://media/1"), Uri.parse("content://media/2")}, received.get(0));

        // A non-image type goes to a system chooser with code 624, which wraps a content intent of
        // that type.
        chrome.onShowFileChooser(activity.webView, page, accepting("application/pdf"));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(624, chooser.requestCode);
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", content.getType());
        // A single pick arrives through setData and gives a one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/3")));
        assertArrayEquals(new Uri[]{Uri.parse("content://docs/3")}, received.get(1));

        // An empty accept type also opens a chooser; cancelling it gives the page null and clears
        // the waiting callback.
        chrome.onShowFileChooser(activity.webView, page, accepting(""));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, received.size());
        assertNull(received.get(2));
        assertNull(activity.webView.filePathCallback);
    }

    @Test
    public void elevationOverlayReadsTheAppTheme() {
        // The config reads the activity's theme: the elevation overlay is off, and the surface
        // colour is opaque white, 0xFFFFFFFF in ARGB.
        app.theme.ElevationOverlayConfig config = new app.theme.ElevationOverlayConfig(start());
        assertFalse(config.overlayEnabled);
        assertEquals(0xFFFFFFFF, config.surfaceColor);
    }
}
