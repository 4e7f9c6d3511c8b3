/*
 * Connects a page's browser-level requests to the hosting activity: camera and microphone access,
 * geolocation, full-screen video, file uploads, load progress and title changes. Every handler
 * reads or writes state on the shared DhirView, such as the allowed hosts, the pending
 * PermissionRequest, the geolocation callback and the file path callback. Each pending object is
 * stored before the permission or activity request is made, under codes 2, 3, 100 or 624, so it
 * can be answered when the result comes back. onShowCustomView and onHideCustomView work as a
 * pair: the second restores the orientation and system UI flags the first saved.
 */
package app.minovan.online;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import java.util.ArrayList;

import picker.ImagePickerConfig;
import picker.SaveFolder;

public class DhirWebChromeClient extends WebChromeClient {

    /**
     * Non-null exactly while a full-screen view from the page is attached to the decor view.
     * onShowCustomView uses it to detect a second request, and getDefaultVideoPoster uses it to
     * decide whether to return an image.
     */
    public View customView;

    public CustomViewCallback customViewCallback;

    /**
     * Requested orientation and system UI flags are saved by onShowCustomView so onHideCustomView
     * can put them back.
     */
    public int originalOrientation;

    public int originalSystemUiVisibility;

    /**
     * Every handler casts this view's context to Activity, so the DhirView must be created with an
     * Activity context.
     */
    public final DhirView dhirView;

    public DhirWebChromeClient(DhirView dhirView) {
        this.dhirView = dhirView;
    }

    /**
     * Maps video capture to CAMERA and audio capture to RECORD_AUDIO, ignores other resources, and
     * keeps only permissions not yet granted. For an allowed origin with nothing missing, every
     * requested resource is granted at once; for example, a video request with CAMERA already
     * granted succeeds immediately. Other origins are denied. With allowPermissionRequests false,
     * the method returns without granting or denying.
     */
    @TargetApi(21)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (this.dhirView.allowPermissionRequests) {
            // The page's camera and microphone need these runtime permissions.
            ArrayList<String> perm = new ArrayList<>();
            for (String resource : request.getResources()) {
                String permission = resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) ? Manifest.permission.CAMERA
                        : resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE) ? Manifest.permission.RECORD_AUDIO : null;
                if (permission != null
                        && ContextCompat.checkSelfPermission(this.dhirView.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    perm.add(permission);
                }
            }
            if (isAllowedOrigin(request.getOrigin())) {
                if (perm.isEmpty()) {
                    request.grant(request.getResources());
                } else {
                    // MainActivity answers the request once the permissions are answered.
                    this.dhirView.permissionRequest = request;
                    // Only the missing permissions are asked for, e.g. just RECORD_AUDIO when the
                    // camera is already allowed, and code 3 marks this dialog's result.
                    ActivityCompat.requestPermissions((Activity) this.dhirView.getContext(), perm.toArray(new String[0]), 3);
                }
            } else {
                request.deny();
            }
        }
    }

    private boolean isAllowedOrigin(Uri origin) {
        String originHost = origin != null ? origin.getHost() : null;
        if (originHost == null) {
            return false;
        }
        originHost = originHost.toLowerCase();
        for (String host : this.dhirView.allowedHosts) {
            if (host == null || host.isEmpty()) {
                continue;
            }
            String allowed = host.toLowerCase();
            if (DhirView.isHostOrSubdomain(originHost, allowed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The callback and origin are stored first so they are at hand when the result for code 2
     * arrives. If both location permissions are already granted, the origin is allowed at once and
     * not retained by WebView; otherwise both permissions are requested together.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        this.dhirView.geolocationCallback = callback;
        this.dhirView.geolocationOrigin = origin;
        String[] perm = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if ((ContextCompat.checkSelfPermission(this.dhirView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this.dhirView.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            callback.invoke(origin, true, false);
        } else {
            ActivityCompat.requestPermissions((Activity) this.dhirView.getContext(), perm, 2);
        }
    }

    /**
     * The bar is visible while progress (0 to 100) is below 100 and hidden at 100; a value of 45
     * leaves it shown at 45. The home item is selected only when the URL equals the site root,
     * ignoring case, and the services item when the URL contains the services path.
     */
    @Override
    public void onProgressChanged(WebView webView, int progress) {

        ProgressBar progressBar = this.dhirView.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            progressBar.setProgress(progress);
        }
        DhirView.DhirViewListener listener = this.dhirView.dhirViewListener;
        if (listener != null) {
            // Highlights the menu item that matches the current page.
            MainActivityCallbacks callbacks = (MainActivityCallbacks) listener;
            // Exceptions in this block, such as those from a null page URL, are printed here and
            // not passed back to WebView.
            try {
                callbacks.mainActivity.homeMenuItem.setSelected(webView.getUrl().equalsIgnoreCase("https://company.example/"));
                callbacks.mainActivity.servicesMenuItem.setSelected(webView.getUrl().contains("https://company.example/leistungen"));
                // The account page has no menu item to update.
                webView.getUrl().contains("https://company.example/my_account");
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each title change logs the current URL and has MainActivity refresh its title before the
     * event goes on to the base class.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        DhirView.DhirViewListener dhirViewListener = this.dhirView.dhirViewListener;
        if (dhirViewListener != null) {
            String url = view.getUrl();
            Log.d("logevent", url);
            ((MainActivityCallbacks) dhirViewListener).mainActivity.refreshTitle();
        }
        super.onReceivedTitle(view, title);
    }


    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    /**
     * Outside full-screen mode this returns null; otherwise it decodes a bundled drawable by its
     * numeric id.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        if (customView == null) {
            return null;
        }
        return BitmapFactory.decodeResource(this.dhirView.getContext().getResources(), 2130837573);
    }

    /**
     * A call made while a custom view is already showing only hides that view and drops the new
     * one. Otherwise the UI flags and orientation are saved before anything changes. The screen is
     * then locked to sensor landscape, and the view is laid over the whole decor view, which must
     * be a FrameLayout, with immersive full-screen flags.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        if (customView != null) {
            onHideCustomView();
            return;
        }
        customView = view;
        originalSystemUiVisibility = ((Activity) this.dhirView.getContext()).getWindow().getDecorView().getSystemUiVisibility();
        originalOrientation = ((Activity) this.dhirView.getContext()).getRequestedOrientation();
        ((Activity) this.dhirView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        customViewCallback = callback;
        customView.setBackgroundColor(Color.parseColor("#000000"));
        ((FrameLayout) ((Activity) this.dhirView.getContext()).getWindow().getDecorView()).addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((Activity) this.dhirView.getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Relies on an earlier onShowCustomView having set customViewCallback. WebView is told that
     * full screen has ended only after the layout and orientation are restored.
     */
    @Override
    public void onHideCustomView() {
        ((FrameLayout) ((Activity) this.dhirView.getContext()).getWindow().getDecorView()).removeView(customView);
        customView = null;
        ((Activity) this.dhirView.getContext()).getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
        ((Activity) this.dhirView.getContext()).setRequestedOrientation(originalOrientation);
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onShowFileChooser(final WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.dhirView.filePathCallback = filePathCallback;
        String format = "*/*";
        boolean accept_image = false;


        for (String s : fileChooserParams.getAcceptTypes()) {
            Log.d("logevent", "all:" + s);
            if (s.startsWith("image/")) {
                accept_image = true;
            } else if (s.length() > 0) {
                format = s;
            }
        }
        if (accept_image) {
            try {
                Activity activity = (Activity) this.dhirView.getContext();
                ImagePickerConfig config = new ImagePickerConfig();
                Resources resources = activity.getResources();
                // Default settings.
                config.cameraOnly = false;
                config.multipleMode = true;
                config.folderMode = true;
                config.showCamera = true;
                config.maxSize = Integer.MAX_VALUE;
                config.doneTitle = resources.getString(R.string.imagepicker_action_done);
                config.folderTitle = resources.getString(R.string.imagepicker_title_folder);
                config.imageTitle = resources.getString(R.string.imagepicker_title_image);
                config.limitMessage = resources.getString(R.string.imagepicker_msg_limit_images);
                config.saveFolder = SaveFolder.DEFAULT;
                config.alwaysShowDoneButton = false;
                config.keepScreenOn = false;
                config.selectedImages = new ArrayList<>();
                // Settings for this picker.
                config.toolbarColor = "#212121";
                config.statusBarColor = "#000000";
                config.toolbarTextColor = "#FFFFFF";
                config.toolbarIconColor = "#FFFFFF";
                config.progressBarColor = "#4CAF50";
                config.backgroundColor = "#212121";
                config.cameraOnly = false;
                config.multipleMode = true;
                config.folderMode = false;
                config.showCamera = true;
                config.folderTitle = "Select photos";
                config.imageTitle = "Galleries";
                config.doneTitle = "Done";
                config.limitMessage = "You have reached selection limit";
                config.maxSize = 10;
                config.saveFolder = new SaveFolder("ImagePicker", false);
                config.alwaysShowDoneButton = true;
                int requestCode = 100;
                config.requestCode = 100;
                config.keepScreenOn = true;
                Intent pickerIntent = new Intent(activity, ImagePickerActivity.class);
                pickerIntent.putExtra("ImagePickerConfig", config);
                // config.requestCode is 100, so the picker starts with code 100; a zero would fall
                // back to the local value, also 100.
                int configuredCode = config.requestCode;
                if (configuredCode != 0) {
                    requestCode = configuredCode;
                }
                if (config.cameraOnly) {
                    activity.overridePendingTransition(0, 0);
                }
                activity.startActivityForResult(pickerIntent, requestCode);
            } catch (Exception e) {
                Log.d("logevent", e.toString());
            }
        } else {
            // Non-image uploads go through a system chooser for openable items of the chosen type,
            // allow several files and answer under code 624.
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setType(format);
            contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            Intent[] intentArray = new Intent[0];
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            ((Activity) this.dhirView.getContext()).startActivityForResult(chooserIntent, 624);
        }


        return true;
    }
}
