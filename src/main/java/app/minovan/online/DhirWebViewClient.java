/*
 * Decides which navigations stay in the WebView and which go to an external app, and drives
 * MainActivity's error view. Each page start resets the error count and each load error shows the
 * view and increments the count. A finished page hides the view only if no error occurred since it
 * started.
 */
package app.minovan.online;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class DhirWebViewClient extends WebViewClient {

    /**
     * The {@link DhirView} this client is associated with.
     */
    public final DhirView dhirView;

    /**
     * Constructor.
     *
     * @param dhirView the {@link DhirView} this client is associated with.
     */
    public DhirWebViewClient(DhirView dhirView) {
        this.dhirView = dhirView;
    }

    @Override
    public void onPageStarted(WebView webView, String urlToLoad, Bitmap favicon) {

        ((MainActivityCallbacks) this.dhirView.dhirViewListener).mainActivity.errorCount = 0;
        super.onPageStarted(webView, urlToLoad, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String urlToLoad) {

        // Sanitizes the url to load.
        urlToLoad = urlToLoad.contains(":") ? urlToLoad : "https://" + urlToLoad;

        Log.d("MainActivity", "shouldOverrideUrlLoading: " + urlToLoad);


        // This Facebook page, which reports that login is disabled in WebViews, is neither loaded
        // nor opened elsewhere.
        if (urlToLoad.contains("https://m.facebook.com/oauth/error/?error_code=PLATFORM__LOGIN_DISABLED_FROM_WEBVIEW")) {
            Log.d("MainActivity", "shouldOverrideUrlLoading: denied connection");
            return true;
        }
        // Keeps data urls, and http(s) urls of the allowed hosts and their subdomains, inside the
        // WebView.
        String url = urlToLoad;
        String scheme = Uri.parse(url).getScheme();
        // String.valueOf turns a missing host into the text null, so lowercasing cannot throw.
        String urlHost = String.valueOf(Uri.parse(url).getHost()).toLowerCase();
        boolean openInWebView = false;
        if (scheme != null
                && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("data"))) {
            // data urls pass on any iteration, but only if allowedHosts has at least one entry.
            // The last test groups as (url contains auth AND host is facebook.com), which keeps
            // Facebook login pages inside.
            for (String host : this.dhirView.allowedHosts) {
                if (scheme.equalsIgnoreCase("data") || DhirView.isHostOrSubdomain(urlHost, host)
                        || url.contains("auth") && DhirView.isHostOrSubdomain(urlHost, "facebook.com")) {
                    openInWebView = true;
                    break;
                }
            }
        }

        if (!openInWebView) {
            //Open on system browser
            Toast.makeText(this.dhirView.getContext(), "opening external link", Toast.LENGTH_LONG).show();
            Log.d("logevent", "ext:" + url);
            try {
                // The url goes to whatever app handles ACTION_VIEW, and true is returned even when
                // no app does.
                dhirView.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link.
                Log.d("logevent", e.toString());
            }
            return true;
        }

        // Lets the WebView handle it.
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String urlLoaded) {

        if (((MainActivityCallbacks) this.dhirView.dhirViewListener).mainActivity.errorCount == 0)
            ((MainActivityCallbacks) this.dhirView.dhirViewListener).mainActivity.errorView.setVisibility(View.GONE);
        // On every finish, with or without an error, the refresh indicator stops and pendingUrl is
        // cleared.
        if (this.dhirView.swipeRefreshLayout != null) {
            this.dhirView.swipeRefreshLayout.setRefreshing(false);
        }
        this.dhirView.pendingUrl = null;

        super.onPageFinished(webView, urlLoaded);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        MainActivityCallbacks mainActivityCallbacks = (MainActivityCallbacks) this.dhirView.dhirViewListener;
        mainActivityCallbacks.mainActivity.errorView.setVisibility(View.VISIBLE);
        mainActivityCallbacks.mainActivity.errorText.setText("error " + errorCode + ". " + description);
        mainActivityCallbacks.mainActivity.errorCount++;
    }


}
