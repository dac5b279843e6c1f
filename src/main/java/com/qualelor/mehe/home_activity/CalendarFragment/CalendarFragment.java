/*
 * Shows upcoming events as a paged list with pull-to-refresh and endless scrolling. The first page
 * is requested with id 0, an empty date and size 10, both initially and on refresh. Further pages
 * pass the last event's id and dateFrom as the cursor. Responses arrive in onRequestSuccess: the
 * tag "getUpcomingEvents" replaces the list and "loadMoreEvents" appends to it. The list outlives
 * the view: onDestroy keeps the adapter's list in mEvents, and onViewCreated shows it again
 * instead of refetching. Tapping an event opens CalendarDetailsActivity with that event.
 */
package com.qualelor.mehe.home_activity.CalendarFragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.am.baseapp.Base.BaseFragment;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.calendar_details_activity.CalendarDetailsActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.models.UpcomingEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarFragment extends BaseFragment implements MEHECallBackInterface, OnLoadMoreListener, CalendarAdapter.OnUpcomingEventClickListener {

    /**
     * Intent extra key under which the tapped event is handed to CalendarDetailsActivity.
     */
    public static final String EVENT_TAG = "EVENT_TAG";
    private RecyclerView mRvCalendar;
    private AMTextView mTvMessage;
    private CalendarAdapter mAdapter;
    private SwipeRefreshLayout mSrl;
    /**
     * Events carried across view recreation; filled from the adapter in onDestroy.
     */
    private List<Object> mEvents;
    /**
     * Parser for responses, created in onViewCreated.
     */
    private Gson mGson;

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_fragment_layout, container, false);
        mRvCalendar = view.findViewById(R.id.rvCalendar);
        mTvMessage = view.findViewById(R.id.tvMessage);
        // Raising the message's elevation draws it above the list; setTranslationZ needs API 21,
        // hence the annotation.
        mTvMessage.setTranslationZ(2);
        mAdapter = new CalendarAdapter(getActivity());
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnUpcomingEventClickListener(this);
        mRvCalendar.setAdapter(mAdapter);
        // With no item animator, the loading row appears and disappears without animation.
        mRvCalendar.setItemAnimator(null);
        mSrl = addPullRefreshSwipeLoadMore(mRvCalendar);
        // Events kept by onDestroy stay, for the restore in onViewCreated.
        if (mEvents == null)
            mEvents = new ArrayList<>();
        return view;
    }

    @Override
    public void onLoadMore() {
        // A next-page fetch is skipped while a refresh is running, so a first-page reload and an
        // append do not overlap. getLastEvent skips the loading row that triggered this call.
        if (!mSrl.isRefreshing()) {
            MEHEHelper.getWebService()
                    .getUpcomingEvents(PreferenceUtility.getInstance().getValue("access_token", "")
                            , MEHEHelper.getLanguageIndex()
                            , mAdapter.getLastEvent().getId()
                            , mAdapter.getLastEvent().getDateFrom()
                            , 10)
                    .enqueue(new MEHECallBack<>(this, "loadMoreEvents"));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first page is fetched only when no kept events exist, and the refresh spinner shows
        // while it loads.
        if (mEvents == null || mEvents.size() == 0) {
            try {
                mSrl.setRefreshing(true);
                MEHEHelper.getWebService()
                        .getUpcomingEvents(
                                PreferenceUtility.getInstance().getValue("access_token", "")
                                , MEHEHelper.getLanguageIndex()
                                , 0L
                                , ""
                                , 10)
                        .enqueue(new MEHECallBack<>(this, "getUpcomingEvents"));
            } catch (Exception e) {
                Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
            }
        } else {
            // The kept events are copied into the new adapter and animated in without a network
            // call.
            mAdapter.setEvents(mEvents);
            mRvCalendar.scheduleLayoutAnimation();
        }

        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set once, so a return to the list keeps its scroll position.
        if (mRvCalendar.getLayoutManager() == null)
            mRvCalendar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onRequestSuccess(JsonElement obj, String tag) {
        // Any response ends the spinner and hides the message before the outcome is decided.
        mSrl.setRefreshing(false);
        mTvMessage.setVisibility(View.GONE);

        if (obj != null && obj.isJsonObject()) {
            // A missing or empty "List" shows the no-data message for a first page.
            if (obj.getAsJsonObject().has("List")
                    && obj.getAsJsonObject().getAsJsonArray("List").size() > 0) {

                // The "List" array is parsed in one step as an UpcomingEvent array, keeping server
                // order.
                List<UpcomingEvent> events = Arrays.asList(mGson
                        .fromJson(obj.getAsJsonObject().getAsJsonArray("List"), UpcomingEvent[].class));

                // A missing "HasMoreResult" counts as no more pages.
                boolean hasMore = obj.getAsJsonObject().has("HasMoreResult") ?
                        obj.getAsJsonObject().get("HasMoreResult")
                                .getAsBoolean() : false;

                switch (tag) {
                    case "getUpcomingEvents":
                        // Both the first load and pull-to-refresh use this tag, so a refresh
                        // replaces everything shown.
                        mAdapter.setUpComingEvents(events);
                        mRvCalendar.scheduleLayoutAnimation();
                        break;
                    case "loadMoreEvents":
                        // Drop the loading row before appending the next page
                        mAdapter.setLoadMore(false);
                        mAdapter.addUpComingEvents(events);
                        break;
                }

                // For example, a page of 10 with HasMoreResult true leaves 10 rows plus a loading
                // row; binding that row calls onLoadMore for the next 10. When it is false, no row
                // is added and paging stops.
                mAdapter.setLoadMore(hasMore);
            } else if (tag.equals("loadMoreEvents")) {
                // An empty next page only ends the paging; the events shown stay.
                mAdapter.setLoadMore(false);
            } else {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.no_data_found);
            }
        } else {
            // A response that is not an object shows the error in place of an empty list; when
            // events are already shown, a toast reports it and the list stays.
            if (mAdapter.getEvents() == null || mAdapter.getEvents().size() == 0) {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.error_server);
            } else {
                Toast.makeText(getContext(), R.string.error_server, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void refreshRecyclerView(final SwipeRefreshLayout layout, View contentView) {
        // Reloads the first page with the same arguments as the initial load; its answer replaces
        // the list.
        super.refreshRecyclerView(layout, contentView);
        MEHEHelper.getWebService()
                .getUpcomingEvents(
                        PreferenceUtility.getInstance().getValue("access_token", "")
                        , MEHEHelper.getLanguageIndex()
                        , 0L
                        , ""
                        , 10)
                .enqueue(new MEHECallBack<>(this, "getUpcomingEvents"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the adapter's own list reference so the next onViewCreated can show it without a
        // request.
        mEvents = mAdapter.getEvents();
    }

    @Override
    public void onUpcomingEventClicked(UpcomingEvent event) {
        startActivity(new Intent(getActivity(), CalendarDetailsActivity
                .class).putExtra(EVENT_TAG, event));
        // The slide-in animation is applied after the details activity is started.
        AnimationHelper.slideInActivity((AppCompatActivity) getActivity());
    }
}
