/*
 * Gives the DhirView's listener a handle on the activity it belongs to; it holds nothing else.
 */
package app.minovan.online;

/**
 * Ties the DhirView's clients to the activity that shows it.
 */
public class MainActivityCallbacks implements DhirView.DhirViewListener {

    public final MainActivity mainActivity;

    public MainActivityCallbacks(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
