/*
 * Offers to remove a bookmark when a top-level menu row is long-pressed. The flat list position is
 * unpacked into group and child, and only a group whose item carries a tag opens a Ja/Nein dialog.
 * That dialog is built from the DialogHolder stored in the tag.
 */
package app.minovan.online.nav;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import app.minovan.online.DialogClickListener;
import app.minovan.online.DialogHolder;
import app.minovan.online.NoOpDialogClickListener;

public  class ItemLongClickListener implements AdapterView.OnItemLongClickListener{

    public final NavMenu navMenu;
    public ItemLongClickListener(NavMenu navMenu) {
        this.navMenu = navMenu;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter-view position counts every visible row, expanded children included, so it is
        // converted to a packed group/child position before allItems is indexed.
        final long packedPosition = navMenu.listView.getExpandableListPosition(position);
        int type = ExpandableListView.getPackedPositionType(packedPosition);
        int group = ExpandableListView.getPackedPositionGroup(packedPosition);
        int child = ExpandableListView.getPackedPositionChild(packedPosition);


        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            // Any non-null tag is cast to DialogHolder, so a tag of another ItemTag type would
            // throw ClassCastException here.
            if (navMenu.allItems.get(group).tag != null)
            {
                // Ask before removing the bookmark
                final DialogHolder holder = (DialogHolder) navMenu.allItems.get(group).tag;
                AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity);
                builder.setTitle("Lesezeichen entfernen?");
                builder.setMessage("Möchten Sie  " + holder.title + " aus dem Lesezeichen entfernen?");
                // The same holder goes to both button listeners: DialogClickListener for Ja,
                // NoOpDialogClickListener for Nein.
                builder.setPositiveButton("Ja", new DialogClickListener(holder));
                builder.setNegativeButton("Nein", new NoOpDialogClickListener(holder));
                builder.show();
            }
        }
        // Always true, so the long press is consumed even for child rows and for groups without a
        // tag.
        return true;
    }
}
