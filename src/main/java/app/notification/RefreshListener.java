/*
 * A swipe-to-refresh listener that reloads the given view each time a refresh is triggered.
 */
package app.notification;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.minovan.online.DhirView;

public class RefreshListener implements
        SwipeRefreshLayout.OnRefreshListener {

    public final DhirView view;
    public RefreshListener(DhirView view) { this.view = view; }

    @Override
    public void onRefresh() { view.reload(); }

}
