/*
 * Handles a tap on a notification card that has a url. It relaunches the main activity with a
 * deeplink intent carrying that url and hides the notification sheet. It then records the item as
 * read in the store and in memory, and asks the adapter to rebind that row.
 */
package app.notification;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.minovan.online.MainActivity;

public class CardClickListener implements View.OnClickListener {

    public final NotificationAdapter adapter;
    public final NotificationItem item;
    public final NotificationAdapter.NotificationViewHolder holder;

    public CardClickListener(NotificationAdapter adapter,
                           NotificationItem item,
                           NotificationAdapter.NotificationViewHolder holder){
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view){
        // The "deeplink" action with the url under "burl" is the same intent shape that
        // NotificationHelper builds for system notifications.
        Intent i = new Intent(adapter.activity, MainActivity.class);
        i.setAction("deeplink").putExtra(
                "burl", item.url
        );
        adapter.activity.startActivity(i);
        adapter.activity.notificationSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Marks the database row and the item in the list, so the rebound card shows it read.
        adapter.activity.notificationStore.markAsRead(
                item.id
        );
        item.read = true;
        // The position is read at click time, so it reflects any moves since the holder was bound.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }


}
