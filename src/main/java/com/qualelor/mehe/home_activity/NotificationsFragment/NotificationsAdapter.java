/*
 * Shows a list of Notification objects as RecyclerView rows, each with a type label, a title and a
 * body, and reports row clicks to one listener. The adapter holds the caller's list by reference.
 * setNotifications swaps in a new list and chooses between a single top insert and a full refresh.
 * removeNotification deletes from the list in place, and getNotifications returns the same list
 * the rows are drawn from. A caller that changes that returned list must notify the adapter
 * itself. A listener must be set through setNotificationClickListener before any row is clicked.
 */
package com.qualelor.mehe.home_activity.NotificationsFragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.models.notification.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {

    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    private Context mContext;
    /**
     * Both constructors leave this non-null, using a new empty list when none is given, so size
     * and get can be called at once.
     */
    private List<Notification> mNotifications;
    /**
     * Null until setNotificationClickListener is called; the click handler made in
     * onBindViewHolder calls it without a check.
     */
    private NotificationClickListener mNotificationClickListener;

    public interface  NotificationClickListener
    {
        /**
         * Receives the row's id, its type string as status, and its title and body exactly as held
         * in the Notification.
         */
        void onNotificationClicked(long id, String status, String title, String body);
    }

    public NotificationsAdapter(Context context) {
        mContext = context;
        mNotifications = new ArrayList<>();
    }

    public NotificationsAdapter(Context context, List<Notification> notifications) {
        mContext = context;

        // A null argument becomes a new empty list rather than being stored.
        if(notifications != null)
            mNotifications = notifications;
        else
            mNotifications = new ArrayList<>();
    }

    /**
     * Must receive a non-null list, because its size is read. A list exactly one item longer than
     * a non-empty held one gets one insert at the top; any other list refreshes every row.
     */
    public void setNotifications(List<Notification> notifications)
    {
        // An empty string matches no case in the switch below, so it falls to the default full
        // refresh.
        String notifyState = "";

        // Examples: held 0 rows and given 5 gives a full refresh; held 3 and given 4 gives one
        // insert at position 0; held 3 and given 3 or 6 gives a full refresh.
        if (mNotifications.size() == 0)
            notifyState = "NOTIFY_ALL";

        else if (mNotifications.size() == notifications.size() - 1)
            notifyState = "NOTIFY_INSERTED";

        // Replaced only after both sizes are compared, because the comparison needs the old list's
        // size.
        mNotifications = notifications;

        switch (notifyState) {
            case "NOTIFY_ALL":
                notifyDataSetChanged();
                break;

            case "NOTIFY_INSERTED":
                // a single new notification is placed at the top
                notifyItemInserted(0);

                break;

            default:
                // any other change redraws every row
                notifyDataSetChanged();
        }
    }

    public void removeNotification(int position)
    {
        // position must index an existing item; List.remove throws IndexOutOfBoundsException
        // otherwise, before the adapter is notified.
        mNotifications.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public NotificationsAdapter.NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.notification_item_layout, parent, false);

        return new NotificationsAdapter.NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationsAdapter.NotificationViewHolder holder, final int position) {
        // Rows are reused, so each view set here has to be set on every bind; that is why the type
        // label is cleared first.
        final Notification notification = mNotifications.get(position);

        // A null type or a type not listed here leaves the type label empty.
        holder.tvNotificationType.setText(null);
        if (notification.type != null) {
            switch (notification.type) {
                case "News":
                    holder.tvNotificationType.setText(R.string.news_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "Event":
                    holder.tvNotificationType.setText(R.string.event_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "Program":
                    holder.tvNotificationType.setText(R.string.program_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "Project":
                    holder.tvNotificationType.setText(R.string.project_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "قرار":
                    holder.tvNotificationType.setText(R.string.decision_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "مذكرة":
                    holder.tvNotificationType.setText(R.string.memo_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "تعميم":
                    holder.tvNotificationType.setText(R.string.circular_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "Competition":
                    holder.tvNotificationType.setText(R.string.competition_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "Tender":
                    holder.tvNotificationType.setText(R.string.tender_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "Scholarship":
                    holder.tvNotificationType.setText(R.string.grant_single);
                    holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                // Newsletter and PushNotification rows do not set the title ellipsize, so the
                // title keeps whatever setting that reused view already has.
                case "Newsletter":
                    holder.tvNotificationType.setText(R.string.newsletter_single);
                    break;
                case "PushNotification":
                    holder.tvNotificationType.setText(R.string.notification);
                    break;
            }
        }

        // Set first and overwritten below when the type is null.
        holder.tvTitle.setText(notification.title);

        // With a null type, the body replaces the title in the title view and the body view is
        // emptied. A Newsletter shows a fixed "more" text because its body is opened as a link
        // on click.
        if(notification.type == null) {
            holder.tvTitle.setText(notification.body);
            holder.tvBody.setText(null);
        }

        else if(notification.type.equals("Newsletter"))
            holder.tvBody.setText(R.string.more);

        else
            holder.tvBody.setText(notification.body);

        // A new listener is made per bind and captures this item, so a click reports the
        // notification most recently bound to that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNotificationClickListener
                        .onNotificationClicked(notification.id,
                                notification.type, notification.title,
                                notification.body);
            }
        });
    }

    public List<Notification> getNotifications(){
        return mNotifications;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mNotifications != null ? mNotifications.size() : 0;
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder
    {
        public AMTextView tvNotificationType, tvTitle, tvBody, tvDateNotification;
        public NotificationViewHolder(View itemView) {
            super(itemView);

            tvNotificationType = itemView.findViewById(R.id.tvNotificationType);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvBody = itemView.findViewById(R.id.tvBody);
            tvDateNotification = itemView.findViewById(R.id.tvDateNotification);
        }

    }


    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setNotificationClickListener(NotificationClickListener listener)
    {
        this.mNotificationClickListener = listener;
    }
}
