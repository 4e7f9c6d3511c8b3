/*
 * A navigation menu action that collapses the activity's navigation sheet and loads the url given
 * at construction into its web view.
 */
package app.notification;

import app.minovan.online.MainActivity;
import app.minovan.online.nav.NavMenu;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class DeeplinkNavCallback implements NavMenu.ItemAction {

    public final MainActivity activity;
    public final String url;

    public DeeplinkNavCallback(MainActivity activity, String url){
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void perform(){
        activity.navigationSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        activity.webView.loadUrl(url);
    }
}
