/*
 * Holds the site's WebView together with the fields that its web view client, its chrome client
 * and the activity all read and write. These fields are the hosts that may stay in the view, the
 * page callbacks still waiting for a permission or file answer, and the progress and refresh
 * widgets. MainActivity fills them before it attaches the clients. It later answers each waiting
 * callback from its result methods and clears it once it has been used.
 */
package app.minovan.online;

import android.content.Context;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The WebView that shows the site, with the state that its two clients share.
 */
public class DhirView extends WebView {

    /**
     * Receives the view's events; MainActivityCallbacks is the one the app hands on.
     */
    public interface DhirViewListener {
    }

    public DhirViewListener dhirViewListener;

    /** Hosts whose pages stay in this view, with their subdomains. */
    public String[] allowedHosts = new String[0];

    public boolean allowPermissionRequests;

    /** A page's geolocation prompt, kept until the location permissions are answered. */
    public GeolocationPermissions.Callback geolocationCallback;
    public String geolocationOrigin;

    /** A page's camera or microphone request, kept until their permissions are answered. */
    public PermissionRequest permissionRequest;

    /** A page's file chooser, waiting for the picked files. */
    public ValueCallback<Uri[]> filePathCallback;

    public ProgressBar progressBar;
    /**
     * Kept so that the web view client can stop the pull-to-refresh spinner once a page finishes
     * loading.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public String pendingUrl;

    public DhirView(Context context) {
        super(context);
    }

    /** Whether host is the domain or one of its subdomains, both in the same case. */
    public static boolean isHostOrSubdomain(String host, String domain) {
        // For domain "b.c", host "a.b.c" matches through the ".b.c" suffix, but "ab.c" does not,
        // because a dot must come right before the domain.
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
