/*
 * Receives a notification tap and routes it to the matching detail screen. It reads the item id,
 * type and body extras, then checks the base activity of the most recent running task. If that
 * base is this activity, the app was not already open, so the extras are forwarded to
 * SplashActivity; otherwise openIntent opens the target directly. openIntent maps each type string
 * to a detail activity and the extra key it expects, or, for a newsletter, opens the body as a
 * URI. The activity finishes itself at the end of onCreate.
 */
package com.qualelor.mehe.notification_activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.qualelor.mehe.R;
import com.qualelor.mehe.calendar_details_activity.CalendarDetailsActivity;
import com.qualelor.mehe.categorydatedetails_activity.CategoryDateDetailsActivity;
import com.qualelor.mehe.competitiondetails_activity.CompetitionDetailsActivity;
import com.qualelor.mehe.newsdetails_activity.NewsDetailsActivity;
import com.qualelor.mehe.programdetails_activity.ProgramDetailsActivity;
import com.qualelor.mehe.projectdetails_activity.ProjectDetailsActivity;
import com.qualelor.mehe.scholarshipdetails_activity.ScholarshipDetailsActivity;
import com.qualelor.mehe.splash_activity.SplashActivity;
import com.qualelor.mehe.tenderdetails_activity.TenderDetailsActivity;

import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    /**
     * Extra keys read from the incoming intent and reused when forwarding the same three values to
     * SplashActivity.
     */
    public static final String ITEM_ID = "itemId";
    public static final String TYPE = "type";
    public static final String BODY = "body";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (am != null) {
            // Only the top task is needed to see what the app's task is rooted in. With no
            // ActivityManager or no task info, nothing is opened and the activity just finishes.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

            if (taskInfo != null && taskInfo.size() > 0) {

                String id = null, type = null, body = null;

                // Missing extras stay null; a null type later makes openIntent do nothing.
                if (getIntent() != null) {
                    id = getIntent().getStringExtra(ITEM_ID);
                    type = getIntent().getStringExtra(TYPE);
                    body = getIntent().getStringExtra(BODY);

                }

                // Compared against getShortClassName, which gives the class name relative to the
                // app package, hence the leading dot.
                String mainActivityIntentName = ".notification_activity.NotificationActivity";

                String runningActivityName = taskInfo.get(0).baseActivity.getShortClassName();

                // this condition means: if the program is not run

                if (runningActivityName.equals(mainActivityIntentName)) {

                    Intent intent = new Intent(this, SplashActivity.class);

                    intent.putExtra(ITEM_ID, id);
                    intent.putExtra(TYPE, type);
                    intent.putExtra(BODY, body);
                    // Only the raw strings are passed on; no id parsing happens on this path.
                    startActivity(intent);
                } else {

                    // this conditiion means: the program is running

                    getIntent().addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    // The app is already open, so the detail screen is started straight from this
                    // activity's context.
                    openIntent(this, type, id, body);
                }
            }
        }

        // Reached on every path, so this routing activity does not stay open after onCreate.
        NotificationActivity.this.finish();
    }

    /**
     * A null type, or a type string matching no case, leaves intent null and nothing is started.
     * For every type except Newsletter, id must parse as a long: Long.parseLong throws
     * NumberFormatException otherwise, including for a null id.
     */
    public static void openIntent(Context context, String type, String id, String body) {
        if (type != null) {
            Intent intent = null;

            switch (type) {
                case "News":

                    intent = new Intent(context, NewsDetailsActivity.class);
                    // Each target reads its id under its own key, so these key strings must match
                    // the receiving activities exactly, including case, as in tender_id_tag and
                    // competition_ID_tag.
                    intent.putExtra(NewsDetailsActivity.NEWS_ID_TAG, Long.parseLong(id));
                    break;
                case "Event":
                    intent = new Intent(context, CalendarDetailsActivity.class);
                    intent.putExtra("EVENT_ID_TAG", Long.parseLong(id));
                    break;
                case "Program":
                    intent = new Intent(context, ProgramDetailsActivity.class);
                    intent.putExtra("PROGRAM_ID_TAG", Long.parseLong(id));
                    break;
                case "تعميم":
                    // The three Arabic-labelled types share CategoryDateDetailsActivity in REQUEST
                    // mode. They differ only in the title resource and in the request value, which
                    // repeats the type string; the id goes under PROJECT_ID_TAG.
                    intent = new Intent(context, CategoryDateDetailsActivity.class);
                    // The enum is sent as its ordinal int, so reordering the InitType constants
                    // changes what the receiver reads.
                    intent.putExtra("init_type", CategoryDateDetailsActivity.InitType.REQUEST.ordinal())
                            .putExtra("title", R.string.circular_single)
                            .putExtra("request", "تعميم")
                            .putExtra("PROJECT_ID_TAG", Long.parseLong(id));
                    break;
                case "قرار":
                    intent = new Intent(context, CategoryDateDetailsActivity.class);
                    intent.putExtra("init_type", CategoryDateDetailsActivity.InitType.REQUEST.ordinal())
                            .putExtra("title", R.string.decision_single)
                            .putExtra("request", "قرار")
                            .putExtra("PROJECT_ID_TAG", Long.parseLong(id));
                    break;
                case "مذكرة":
                    intent = new Intent(context, CategoryDateDetailsActivity.class);
                    intent.putExtra("init_type", CategoryDateDetailsActivity.InitType.REQUEST.ordinal())
                            .putExtra("title", R.string.memo_single)
                            .putExtra("request", "مذكرة")
                            .putExtra("PROJECT_ID_TAG", Long.parseLong(id));
                    break;
                case "Project":
                    intent = new Intent(context, ProjectDetailsActivity.class);
                    intent.putExtra("PROJECT_ID_TAG", Long.parseLong(id));
                    break;
                case "Tender":
                    intent = new Intent(context, TenderDetailsActivity.class);
                    intent.putExtra("tender_id_tag", Long.parseLong(id));
                    break;
                case "Scholarship":
                    intent = new Intent(context, ScholarshipDetailsActivity.class);
                    intent.putExtra("SCHOLARSHIP_ID_TAG", Long.parseLong(id));
                    break;
                case "Competition":
                    intent = new Intent(context, CompetitionDetailsActivity.class);
                    intent.putExtra("competition_ID_tag", Long.parseLong(id));
                    break;
                case "Newsletter":
                    // The body is treated as a URI and handed to whichever app handles
                    // ACTION_VIEW; with no body, no intent is built and nothing opens.
                    if (body != null)
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(body));
                    break;
            }

            if (intent != null)
                context.startActivity(intent);
        }
    }
}
