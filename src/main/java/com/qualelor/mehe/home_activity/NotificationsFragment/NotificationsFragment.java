/*
 * Fetches the latest notifications from the web service using the access token stored in
 * preferences, fills a NotificationsAdapter with them, and opens a screen matching a
 * notification's type when its row is tapped. onCreateView sends the first request with a progress
 * bar. Each pull-to-refresh sends the same request without one, and both deliver to
 * onRequestSuccess. onRequestSuccess rebuilds the single list field from a JSON array, hands it to
 * the adapter and shows or hides the no-notifications text. onNotificationClicked maps each type
 * string to an activity and an extra, then runs a slide-in animation.
 */
package com.qualelor.mehe.home_activity.NotificationsFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.am.baseapp.Base.BaseFragment;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.calendar_details_activity.CalendarDetailsActivity;
import com.qualelor.mehe.categorydatedetails_activity.CategoryDateDetailsActivity;
import com.qualelor.mehe.competitiondetails_activity.CompetitionDetailsActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.notification.Notification;
import com.qualelor.mehe.newsdetails_activity.NewsDetailsActivity;
import com.qualelor.mehe.notification_no_type_activity.NotificationNoTypeActivity;
import com.qualelor.mehe.programdetails_activity.ProgramDetailsActivity;
import com.qualelor.mehe.projectdetails_activity.ProjectDetailsActivity;
import com.qualelor.mehe.scholarshipdetails_activity.ScholarshipDetailsActivity;
import com.qualelor.mehe.tenderdetails_activity.TenderDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment implements NotificationsAdapter.NotificationClickListener, MEHECallBackInterface {

    /**
     * Holds the same key text as PROJECT_ID_TAG, so project and category-date screens read their
     * id under one shared key.
     */
    public static final String CATEGORY_DATE_ID_TAG = "PROJECT_ID_TAG";

    /**
     * Extras are matched by exact key text, so each receiving activity must read with these same
     * strings.
     */
    public static final String NEWS_ID_TAG = "NEWS_ID_TAG";
    public static final String EVENT_ID_TAG = "EVENT_ID_TAG";
    public static final String SCHOLARSHIP_ID_TAG = "SCHOLARSHIP_ID_TAG";
    public static final String PROGRAM_ID_TAG = "PROGRAM_ID_TAG";
    public static final String PROJECT_ID_TAG = "PROJECT_ID_TAG";
    public static final String COMPETITION_ID_TAG = "competition_ID_tag";
    public static final String TENDER_ID_TAG = "tender_id_tag";
    /**
     * Used only for PushNotification clicks, which pass text instead of an id.
     */
    public static final String NOTIFICATION_TITLE_TAG = "NOTIFICATION_TITLE";
    public static final String NOTIFICATION_BODY_TAG = "NOTIFICATION_BODY";


    private SwipeRefreshLayout mSrl;
    /**
     * Rebuilt in place on each response, and after the first non-empty one it is the same list
     * object the adapter draws from.
     */
    private List<Notification> mNotifications;
    private RecyclerView mRvNotifications;
    private NotificationsAdapter mAdapter;

    private ProgressBar mPb;
    private AMTextView mTvNoNotification;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications_fragment, container, false);

        mRvNotifications = view.findViewById(R.id.rvNotifications);
        mPb = view.findViewById(R.id.pb);
        mTvNoNotification = view.findViewById(R.id.tvNoNotifications);

        // The request is sent before mAdapter and mSrl are assigned below, and onRequestSuccess
        // reads both of them.
        sendRequestToGetNotifications(true);

        mAdapter = new NotificationsAdapter(getContext());
        mAdapter.setNotificationClickListener(this);



        // Vertical and not reversed, so index 0, where setNotifications inserts a single new item,
        // is the top row.
        mRvNotifications.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The returned layout is kept so onRequestSuccess can stop its refresh spinner.
        mSrl = addPullRefreshSwipeLoadMore(mRvNotifications);

        return view;
    }

    @Override
    public void onNotificationClicked(long id, String status, String title, String body) {
        if (status != null) {
            switch (status) {
                case "News":
                    // This literal equals the value of NEWS_ID_TAG, so the key matches the
                    // constant.
                    startActivity(new Intent(getActivity(), NewsDetailsActivity.class).putExtra("NEWS_ID_TAG", id));
                    break;

                case "Event":
                    startActivity(new Intent(getActivity(), CalendarDetailsActivity.class).putExtra(EVENT_ID_TAG, id));
                    break;

                case "Program":
                    startActivity(new Intent(getActivity(), ProgramDetailsActivity.class).putExtra(PROGRAM_ID_TAG, id));
                    break;

                case "Project":
                    startActivity(new Intent(getActivity(), ProjectDetailsActivity.class).putExtra(PROJECT_ID_TAG, id));
                    break;

                case "قرار":

                    // The three Arabic types use the same shape. init_type is the REQUEST ordinal
                    // as an int, title is a string resource id passed as an int rather than text,
                    // and request is the type string itself.
                    startActivity(new Intent(getActivity(), CategoryDateDetailsActivity.class)
                            .putExtra("init_type"
                                    , CategoryDateDetailsActivity.InitType.REQUEST.ordinal())
                            .putExtra("title", R.string.decision_single)
                            .putExtra("request", "قرار")
                            .putExtra(CATEGORY_DATE_ID_TAG, id));
                    break;

                case "مذكرة":

                    startActivity(new Intent(getActivity(), CategoryDateDetailsActivity.class)
                            .putExtra("init_type"
                                    , CategoryDateDetailsActivity.InitType.REQUEST.ordinal())
                            .putExtra("title", R.string.memo_single)
                            .putExtra("request", "مذكرة")
                            .putExtra(CATEGORY_DATE_ID_TAG, id));
                    break;

                case "تعميم":

                    startActivity(new Intent(getActivity(), CategoryDateDetailsActivity.class)
                            .putExtra("init_type"
                                    , CategoryDateDetailsActivity.InitType.REQUEST.ordinal())
                            .putExtra("title", R.string.circular_single)
                            .putExtra("request", "تعميم")
                            .putExtra(CATEGORY_DATE_ID_TAG, id));
                    break;

                case "Competition":

                    startActivity(new Intent(getActivity(), CompetitionDetailsActivity.class)
                            .putExtra(COMPETITION_ID_TAG, id));
                    break;

                case "Tender":
                    startActivity(new Intent(getActivity(), TenderDetailsActivity.class)
                    .putExtra(TENDER_ID_TAG, id));
                    break;

                case "Scholarship":
                    startActivity(new Intent(getActivity(), ScholarshipDetailsActivity.class)
                            .putExtra(SCHOLARSHIP_ID_TAG, id));

                    break;

                case "Newsletter":
                    // The body is parsed as a URI and handed to whatever app handles ACTION_VIEW
                    // for it, not to an activity of this app.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(body));
                    startActivity(intent);

                    break;
                // A plain message: its own screen shows the title and the body.
                case "PushNotification":
                    startActivity(new Intent(getActivity(), NotificationNoTypeActivity.class)
                            .putExtra(NOTIFICATION_TITLE_TAG, title)
                            .putExtra(NOTIFICATION_BODY_TAG, body));
                    break;

            }

        }


        // Runs for every click, including a null status. The cast requires
        // the host activity to be an AppCompatActivity.
        AnimationHelper.slideInActivity((AppCompatActivity) getActivity());


    }

    @Override
    public void onRequestSuccess(JsonElement element, String tag) {
        // Stops the pull-to-refresh spinner on every response, whatever the payload holds.
        mSrl.setRefreshing(false);
        if(element != null && !element.isJsonNull()) {
            if(mNotifications == null)
                mNotifications = new ArrayList<>();

            // Cleared rather than replaced, so a list already shared with the adapter is emptied
            // too.
            mNotifications.clear();

            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            // A payload that is not an array, such as a single object, adds nothing and ends in
            // the empty branch below. Each array element must be a JSON object, or getAsJsonObject
            // throws.
            if (element.isJsonArray()) {
                for (int i = 0; i < element.getAsJsonArray().size(); i++)
                    mNotifications.add(gson.fromJson(element.getAsJsonArray().get(i).getAsJsonObject(), Notification.class));
            }

            if(mNotifications != null && mNotifications.size() > 0) {
                mAdapter.setNotifications(mNotifications);
                // The adapter is attached here on each non-empty result; until the first one, the
                // RecyclerView has no adapter set in this code.
                mRvNotifications.setAdapter(mAdapter);
                mTvNoNotification.setVisibility(View.GONE);
            }
            else{
                // An empty result shows the message with its layout text. A null or JSON-null
                // payload shows the server error text instead. The adapter holds the cleared list.
                mAdapter.notifyDataSetChanged();
                mTvNoNotification.setVisibility(View.VISIBLE);
            }
        }else{
            mTvNoNotification.setVisibility(View.VISIBLE);
            mTvNoNotification.setText(R.string.error_server);
        }
    }

    @Override
    public void refreshRecyclerView(SwipeRefreshLayout sr, View errorView) {
        // super runs first so the base class handles the refresh before the new request; this path
        // passes no progress bar to the callback.
        super.refreshRecyclerView(sr, errorView);

        sendRequestToGetNotifications(false);
    }

    private void sendRequestToGetNotifications(boolean showProgress)
    {

        try {
            // A null instance means no request is sent and nothing on screen changes.
            PreferenceUtility preferenceUtility = PreferenceUtility.getInstance();
            if (preferenceUtility != null) {

                if (showProgress) {
                    // A missing token is sent as an empty string. This branch hands mPb to the
                    // callback, and both branches use the same tag, which onRequestSuccess does
                    // not read.
                    MEHEHelper.getWebService().getLatestNotifications(preferenceUtility.getValue("access_token"
                            , "")
                    ).enqueue(new MEHECallBack<>(this, "getLatestNotifications", mPb));
                } else {
                    MEHEHelper.getWebService().getLatestNotifications(preferenceUtility.getValue("access_token"
                            , "")
                    ).enqueue(new MEHECallBack<>(this, "getLatestNotifications"));
                }
            }
            } catch (Exception e) {
            // Any exception thrown while building or enqueuing the call is logged under errors,
            // and the list and messages stay as they were.
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }
}
