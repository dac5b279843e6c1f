/*
 * Lets notification rows be swiped left or right but not dragged, and reports each swipe's adapter
 * position to an optional tracker set through setNotificationTracker. The controller keeps the
 * adapter and its notification list but does not change either one when a row is swiped.
 */
package com.qualelor.mehe.controllers;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.qualelor.mehe.home_activity.NotificationsFragment.NotificationsAdapter;
import com.qualelor.mehe.models.notification.Notification;

import java.util.List;

public class NotificationsSwipeController extends ItemTouchHelper.Callback {

    private NotificationSwipeListenerTracker mTracker;
    private List<Notification> mNotifications;
    private NotificationsAdapter mAdapter;

    public NotificationsSwipeController(NotificationsAdapter adapter) {
        mNotifications = adapter.getNotifications();
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Set Left & Right swipe.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // This can be RecyclerView.NO_POSITION when the holder is no longer bound to an adapter
        // item; it is passed on unchanged.
        int position = viewHolder.getAdapterPosition();

        if (mTracker != null){

            mTracker.notificationDeleted(position);
        }
    }

    public void setNotificationTracker(NotificationSwipeListenerTracker l){
        mTracker = l;
    }

    public interface NotificationSwipeListenerTracker {
        void notificationDeleted(int position);
    }
}
