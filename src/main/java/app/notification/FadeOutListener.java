/*
 * Runs when a row's read-indicator fade ends. It marks the notification read in the store, then in
 * the adapter's list. It tells the activity when the fade on the highest animated position
 * finishes.
 */
package app.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FadeOutListener extends AnimatorListenerAdapter {

    public final NotificationAdapter adapter;
    public final NotificationItem item;
    public final NotificationAdapter.NotificationViewHolder holder;

    public FadeOutListener(NotificationAdapter adapter,
                           NotificationItem item,
                           NotificationAdapter.NotificationViewHolder holder){
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator a){
        adapter.activity.notificationStore.markAsRead(
                item.id
        );
        // The position is -1 when the holder is no longer bound to a row. In that case only the
        // database row is updated.
        if (holder.getAdapterPosition() >= 0) {
            adapter.notifications.get(holder.getAdapterPosition()).read = true;
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }

        // lastAnimatedPosition is the largest position that started a fade in onBindViewHolder, so
        // reaching it is taken to mean all fades are done.
        if (holder.getAdapterPosition() >= adapter.lastAnimatedPosition){
            // last item
            adapter.activity.onNotificationsRead();
        }

    }


}
