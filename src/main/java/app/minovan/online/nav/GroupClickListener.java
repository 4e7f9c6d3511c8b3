/*
 * Runs the tapped group's action, if it has one, by looking the item up in the menu's allItems at
 * the row's group position.
 */
package app.minovan.online.nav;

import android.view.View;
import android.widget.ExpandableListView;

public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final NavMenu navMenu;
    public GroupClickListener(NavMenu navMenu) {
        this.navMenu = navMenu;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        if (navMenu.allItems.get(groupPosition).action != null) {
            navMenu.allItems.get(groupPosition).action.perform();
        }

        // Returning false lets the list still expand or collapse the group after the action runs.
        return false;
    }
}
