/*
 * Binds one upcoming calendar event to a list row and makes the row open the event's place in a
 * maps app. onBindViewHolder writes the title, description, date and location into the row, with
 * "-" as the fallback for missing values, and then sets a click listener that captures the bound
 * item. On a click, an event whose coordinates are both non-zero goes to Google Maps if its
 * package is installed and enabled. A disabled package brings up a dialog that points to
 * application settings, a failed lookup or launch goes to the store page, and missing coordinates
 * show an error toast.
 */
package com.qualelor.mehe.home_activity.CalendarFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.UpcomingEvent;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

public class CalendarItemViewHolder extends BaseViewHolder<UpcomingEvent> {

    private AMTextView mTvCalendarTitle;

    private AMTextView mTvCalendarDescp;

    private AMTextView mTvCalendarDate;

    private AMTextView mTvCalendarLocation;

    private ImageView mIvLocation;

    /**
     * Looks up the row's views once, so that each later bind only writes into them. findViewById
     * returns null for an id that the inflated layout does not contain.
     */
    public CalendarItemViewHolder(View view) {
        super(view);
        mTvCalendarTitle = view.findViewById(R.id.tvCalendarTitle);
        mTvCalendarDescp = view.findViewById(R.id.tvCalendarDescp);
        mTvCalendarDate = view.findViewById(R.id.tvCalendarDate);
        mTvCalendarLocation = view.findViewById(R.id.tvCalendarLocation);
        mIvLocation = view.findViewById(R.id.ivLocation);
    }

    /**
     * Left empty because view lookup happens in the constructor and all per-item work happens in
     * onBindViewHolder.
     */
    @Override
    public void onCreateViewHolder() {
    }

    @Override
    public void onBindViewHolder(final UpcomingEvent item) {
        AppConfig appConfig = AppConfig.getInstance();
        // Each field is passed to MEHEHelper.getNonNullString with "-" as its fallback, so every
        // text view is written on each bind and a recycled row shows the current event's values.
        mTvCalendarTitle.setText(MEHEHelper.getNonNullString(item.getTitle(), "-"));
        // Only the title gets the bold font from AppConfig; the other three views keep their
        // layout font.
        mTvCalendarTitle.setTypeface(appConfig.getBoldFont());
        mTvCalendarDescp.setText(MEHEHelper.getNonNullString(item.getDescription(), "-"));
        mTvCalendarDate.setText(MEHEHelper.getNonNullString(item.getDate(), "-"));
        mTvCalendarLocation.setText(MEHEHelper.getNonNullString(item.getLocation(), "-"));
        // The listener is replaced on every bind and captures the final item, so a recycled row
        // always acts on the event it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero in either coordinate counts as no location. For example, latitude 33.9
                // with longitude 0 shows the error toast rather than the map.
                if ((item.getLatitude() != 0) && (item.getLongitude() != 0)) {
                    try {
                        // getPackageInfo throws when the package is not installed, which goes to
                        // the catch below. An installed but disabled package yields false here and
                        // leads to the settings dialog.
                        boolean isGoogleMapsInstalled = getContext().getPackageManager().getPackageInfo("com.google.android.apps.maps", 0).applicationInfo.enabled;
                        if (isGoogleMapsInstalled) {
                            // Locale.US keeps a dot as the decimal separator. Latitude 12.5 and
                            // longitude 3.25 give
                            // geo:12.500000,3.250000?q=12.500000,3.250000(label), where label is
                            // the event location shown on the pin.
                            String uri = String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", item.getLatitude(), item.getLongitude(), item.getLatitude(), item.getLongitude(), item.getLocation());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            getContext().startActivity(intent);
                        } else {
                            // The positive button opens the system list of applications so the
                            // user can re-enable the package. The negative listener does nothing
                            // beyond the dialog's own dismissal.
                            new AlertDialog.Builder(getContext())
                                    .setMessage(R.string.enable_google_maps)
                                    .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                                            getContext().startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .show();
                        }
                    } catch (Exception e) {
                        // Google Maps is missing: send the user to its store page
                        Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                        // Because the try block also covers the map launch above, any exception
                        // from either the lookup or startActivity ends up here after being logged
                        // under the "errors" tag.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
                        getContext().startActivity(intent);
                    }
                } else {
                    // Reached when a coordinate is zero; the message comes from the
                    // location_not_available string.
                    Toasty.error(getContext(), getContext().getString(R.string.location_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
