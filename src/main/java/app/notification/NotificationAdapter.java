/*
 * Binds stored notifications to card rows in a RecyclerView shown in the activity's notification
 * panel. Each row shows a title, a body and an optional image, and is grey until read and white
 * after. Rows without a url fade their read indicator on bind, and FadeOutListener marks them read
 * when the fade ends. Rows with a url stay unread until CardClickListener handles a tap.
 * lastAnimatedPosition is shared with FadeOutListener so it can tell which fade is the last.
 */
package app.notification;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.minovan.online.MainActivity;
import app.minovan.online.R;

import com.bumptech.glide.Glide;
import com.google.android.material.internal.ViewUtils;

import java.util.List;

/**
 * Adapter for notification items in the notification panel
 *
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * the list of notifications to show
     */
    public List<NotificationItem> notifications;
    /**
     * activity
     */
    public MainActivity activity;
    /**
     * position of last animated item
     */
    public int lastAnimatedPosition = 0;

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                    int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds the
        // view itself.
        View itemView = activity.getLayoutInflater().inflate(
                R.layout.item_notificationlist,
                parent, false
        );
        // every child view the holder needs must be present
        int missingId = R.id.notification_body;
        // The checks run in the order body, image, title, read indicator, and missingId ends as
        // the first one absent. If the body itself is missing, the starting value already names
        // it.
        if (itemView.findViewById(R.id.notification_body) != null) {
            // The layout's root view is cast to CardView, so a root of any other type throws
            // ClassCastException here.
            CardView container = (CardView) itemView;
            if (itemView.findViewById(R.id.notification_image) != null) {
                if (itemView.findViewById(R.id.notification_title) != null) {
                    if (itemView.findViewById(R.id.read_identifier) != null) {
                        return new NotificationViewHolder(container);
                    }
                    missingId = R.id.read_identifier;
                } else {
                    missingId = R.id.notification_title;
                }
            } else {
                missingId = R.id.notification_image;
            }
        }
        String resourceName = itemView.getResources().getResourceName(missingId);
        // The message carries the full resource name of the first missing view, so a broken layout
        // is reported by id when the row is created.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * class for Notification item view
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        /**
         * holds the title of notification
         */
        public TextView titleView;
        /**
         * holds the body of notification
         */
        public TextView bodyView;
        /**
         * holds the image/thumbnail attached to notification
         */
        public ImageView imageView;

        /**
         * the card view container of the notification item
         */
        public CardView container;
        /**
         * view holding the indicator to identify if notification is already read
         */
        public View readIndicator;

        NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each view is found by id in the inflated row. onBindViewHolder uses all five of them
            // without null checks.
            container = itemView.findViewById(R.id.notification_container);
            titleView = itemView.findViewById(R.id.notification_title);
            bodyView = itemView.findViewById(R.id.notification_body);
            imageView = itemView.findViewById(R.id.notification_image);
            readIndicator = itemView.findViewById(R.id.read_identifier);
        }
    }

    /**
     * @param activity activity to perform actions around
     * @param notifications notifications to show items around
     */
    public NotificationAdapter(MainActivity activity,
                               List<NotificationItem> notifications) {
        // The list is kept by reference. The adapter and FadeOutListener read and change items in
        // it, so any change must be followed by the matching notify call.
        this.notifications = notifications;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int pos) {
        // The item is read fresh from the shared list at the position being bound.
        NotificationItem item = notifications.get(pos);
        holder.titleView.setText(
                item.title
        );
        holder.bodyView.setText(
                item.body
        );
        // Both branches set the image and its parent, because holders are reused for other items.
        // INVISIBLE rather than GONE keeps the row's layout space when there is no image.
        if (null == item.imageUrl){
            holder.imageView.setVisibility(View.INVISIBLE);
            ((View) holder.imageView.getParent()).setVisibility(View.INVISIBLE);
        }
        else{
            ((View) holder.imageView.getParent()).setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            // Glide shows the app icon while the image loads and fits the image inside the view.
            Glide.with(activity)
                    .load(item.imageUrl).placeholder(R.drawable.icon)
                    .fitCenter()
                    .into(holder.imageView);
        }

        // Unread cards are light grey and read ones are white. The colour is set on every bind
        // because holders are recycled.
        holder.container.setCardBackgroundColor(
                Color.parseColor(
                        item.read ? "#ffffff" : "#cfcfcf"
                )
        );
        // Cards with no url get no elevation and no click action, and the fade marks them read.
        // Cards with a url get elevation and a click listener that opens the url.
        if (null == item.url ){
            holder.container.setCardElevation(0);
            if (!item.read){
                // Keeps the largest position that has started a fade, and it never decreases. For
                // example, binding unread rows at 0, 1 and 2 leaves it at 2, so only the fade for
                // position 2 calls onNotificationsRead. A single unread row at 0 keeps it at 0,
                // and that fade triggers the call.
                if (holder.getAdapterPosition() > lastAnimatedPosition) lastAnimatedPosition = holder.getAdapterPosition();
                    // The indicator starts at 0.9 alpha and fades to 0 over 500 ms. The listener
                    // runs when the fade ends.
                    holder.readIndicator.setAlpha(0.9f);
                    holder.readIndicator.animate()
                    .alpha(0.0f)
                    .setDuration(500)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new FadeOutListener(
                            this, item, holder
                    ));

            }
            // Clearing the listener stops a recycled holder from opening a url it was given for an
            // earlier item.
            holder.container.setOnClickListener(null);
            holder.container.setClickable(false);
        }
        else{
            holder.container.setClickable(true);
            // dpToPx converts 3 dp to pixels for the current display density.
            holder.container.setCardElevation(
                    ViewUtils.dpToPx(activity, 3)
            );
            holder.container.setOnClickListener(new CardClickListener(
                    this,
                    item,
                    holder
            ));
        }
    }


    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
