/*
 * Shows one upcoming event's date, title, description and map location. The event either arrives
 * whole as a serialized extra, or arrives as an id, in which case onStart requests it from the web
 * service and onRequestSuccess parses the JSON reply. Both paths end in processEvent, which fills
 * the text views and asks the map fragment for its map. onMapReady then either drops a marker or,
 * when both coordinates are zero, locks and masks the map and shows a location-unavailable note.
 * The base context is wrapped for the app language and the Calligraphy fonts.
 */
package com.qualelor.mehe.calendar_details_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.UpcomingEvent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CalendarDetailsActivity extends BaseActivity implements MEHECallBackInterface , OnMapReadyCallback{

    /**
     * Extra keys: EVENT_TAG carries a serialized UpcomingEvent and EVENT_ID_TAG carries a long
     * event id.
     */
    public static final String EVENT_TAG = "EVENT_TAG"
            , EVENT_ID_TAG = "EVENT_ID_TAG"
            ;
    private AMTextView
            mTvCalendarDate
            , mTvCalendarTitle
            , mTvCalendarDescp
            , mTvLocationNotAvailable
            , mTvMessage
            ;
    private UpcomingEvent mEvent;
    private View mMapMask;
    private GoogleMap mMap;
    private ProgressBar mPb;
    private ImageView mIvDate;
    /**
     * Read from EVENT_ID_TAG; getLongExtra yields -1 when that extra holds no long.
     */
    private long mEventNotificationId;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_calendar_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full event takes precedence, so the id is read only when no event object was passed.
        if(getIntent().hasExtra(EVENT_TAG)){
            mEvent = (UpcomingEvent) getIntent().getSerializableExtra(EVENT_TAG);
        }else if(getIntent().hasExtra(EVENT_ID_TAG)){
            mEventNotificationId = getIntent().getLongExtra(EVENT_ID_TAG ,-1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(getSupportActionBar()!= null){
            SpannableString s = new SpannableString(getString(R.string.event_single));
            // The whole title string is spanned with the app font before it becomes the action bar
            // title.
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // onStart runs on each return to the foreground. Once a fetched event has been stored in
        // mEvent, later starts show it directly instead of requesting it again.
        if(mEvent!= null){
            processEvent();
        }else if(mEventNotificationId!= -1){
            try {
                // The access token comes from preferences. MEHECallBack is given this activity as
                // listener, the method name and the progress bar, and the reply arrives in
                // onRequestSuccess.
                MEHEHelper.getWebService().getUpcomingEventById(getPrefrence("access_token" , String.class) , 2, mEventNotificationId).enqueue(new MEHECallBack(this , "getUpcomingEventById" ,mPb));
            } catch (Exception e) {
                // A failure to build or enqueue the request is only logged, and the screen stays
                // empty.
                Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
            }
        }
    }

    @Override
    protected void initViewResources() {
        mTvCalendarDate = (AMTextView) findViewById(R.id.tvCalendarDate);
        mTvCalendarDate.setGravity(Gravity.START);
        mTvCalendarTitle = (AMTextView) findViewById(R.id.tvCalendarTitle);
        mTvCalendarTitle.setGravity(Gravity.START);
        mTvCalendarDescp = (AMTextView) findViewById(R.id.tvCalendarDescp);
        mTvCalendarDescp.setGravity(Gravity.START);
        mTvCalendarTitle.setTypeface(AppConfig.getInstance().getBoldFont());
        mMapMask = findViewById(R.id.mapMask);
        mTvLocationNotAvailable = (AMTextView) findViewById(R.id.tvLocationNotAvailable);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mTvMessage = (AMTextView) findViewById(R.id.tvMessage);
        mIvDate = (ImageView) findViewById(R.id.ivDate);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap= googleMap;
        if(mEvent!= null){
            // The LatLng is built before the zero check so that the camera move below runs in both
            // branches.
            LatLng latLng = new LatLng(mEvent.getLatitude() , mEvent.getLongitude());
            // Only an exact 0.0 for both values counts as no location; for example, latitude 0.0
            // with longitude 35.5 still gets a marker.
            if(mEvent.getLatitude() == 0.0d && mEvent.getLongitude() == 0.0d){
                mMap.getUiSettings().setZoomGesturesEnabled(false);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.getUiSettings().setScrollGesturesEnabled(false);
                mMapMask.setVisibility(View.VISIBLE);
                mTvLocationNotAvailable.setVisibility(View.VISIBLE);
                // Text is appended only when it is meaningful; for example, location "Hall A"
                // yields "<not-available text> (Hall A)", while null, "" or "-" leave the default
                // text.
                if(mEvent.getLocation()!= null && !mEvent.getLocation().equals("") && !mEvent.getLocation().equals("-")){
                    mTvLocationNotAvailable.setText(String.format("%s (%s)",getString(R.string.location_not_available) ,mEvent.getLocation()));
                }
            }else
                mMap.addMarker(new MarkerOptions().position(latLng).title(mEvent.getLocation()));

            // Zoom level 14 is centred on the event. With no location this is 0,0, hidden under
            // the mask.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng , 14));

        }
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation is applied after the default back handling finishes the
        // activity.
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it gets the same exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSuccess(JsonElement response, String methodName) {
        // A missing reply, a JSON null, and a parse that yields null all end in the same
        // server-error message.
        if(response!= null && !response.isJsonNull()){
            // The whole reply body is mapped onto UpcomingEvent; pretty printing only affects Gson
            // output, not parsing.
            mEvent = new GsonBuilder().setPrettyPrinting().create().fromJson(response , UpcomingEvent.class);
            if(mEvent!= null){
                processEvent();
            }else{
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.error_server);
            }
        }else{
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language wrapper is applied first, and Calligraphy then wraps that localized
        // context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    private void processEvent(){
        // getMapAsync is requested only when the layout holds the map fragment; without it
        // onMapReady never fires and no location is shown.
        if(getSupportFragmentManager()!= null && getSupportFragmentManager().findFragmentById(R.id.map) != null){
            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(this);
        }

        mIvDate.setVisibility(View.VISIBLE);
        // Each field goes through getNonNullString with "-" as the fallback text.
        mTvCalendarDate.setText(MEHEHelper.getNonNullString(mEvent.getDate() ,"-"));
        mTvCalendarTitle.setText(MEHEHelper.getNonNullString(mEvent.getTitle() ,"-"));
        mTvCalendarDescp.setText(MEHEHelper.getNonNullString(mEvent.getDescription() ,"-"));
    }
}
