/*
 * Receives taps on the menu's child rows but does nothing with them and returns false, leaving the
 * tap unconsumed.
 */
package app.minovan.online.nav;

import android.view.View;
import android.widget.ExpandableListView;

public class ChildClickListener implements ExpandableListView.OnChildClickListener {
    public final NavMenu navMenu;
    public ChildClickListener(NavMenu navMenu) {
        this.navMenu = navMenu;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
        return false;
    }
}
