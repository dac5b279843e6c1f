/*
 * Shows one news item: its title, date, description, image, an optional more-info link and a
 * tappable list of attachments. The item arrives either whole as a serialized extra or as a
 * numeric id. With an id, onStart requests the item from the web service and onRequestSuccess
 * parses the JSON reply into mNews. Both routes end in processNews, which fills the views looked
 * up in initViewResources. Because onStart reruns processNews each time the activity returns to
 * the foreground, mAttachmentFilled keeps the attachment rows from being added twice.
 */
package com.qualelor.mehe.newsdetails_activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Attachment;
import com.qualelor.mehe.models.News;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewsDetailsActivity extends BaseActivity implements MEHECallBackInterface {

    /**
     * Extra key for a full serialized News object; when it is present it takes precedence over
     * NEWS_ID_TAG.
     */
    public static final String NEWS_TAG = "NEWS";
    public static final String NEWS_ID_TAG = "NEWS_ID_TAG";

    private AMTextView mTvTitleNews, mTvDateNews, mTvDescpNews, mTvMore, mTvMessage;
    private ImageView mIvNews;
    private LinearLayout mLlFiles;
    private News mNews;
    private ProgressBar mPb;
    /**
     * Reset in onCreate and set by the first processNews call, so the flag lasts for one activity
     * instance.
     */
    private boolean mAttachmentFilled;

    /**
     * Id read from NEWS_ID_TAG. 0 is both the getLongExtra default and the value onStart treats as
     * no id, so an id of 0 never triggers a fetch.
     */
    private long mNewsNotificationId;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAttachmentFilled = false;

        // Only one source is read: if NEWS_TAG is present, the id extra is ignored even when both
        // are set.
        if (getIntent().hasExtra(NEWS_TAG)) {
            mNews = (News) getIntent().getSerializableExtra(NEWS_TAG);
        }else if (getIntent().hasExtra(NEWS_ID_TAG)){
            mNewsNotificationId = getIntent().getLongExtra(NEWS_ID_TAG,0);
        }
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.latest_news));
            // The span covers the whole title, from 0 to length, so the action-bar text uses the
            // font file from MEHEHelper.getFontInfo().
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The inner wrap applies the configured language and the outer Calligraphy wrap adds its
        // font handling; this runs before onCreate, so resources read there already go through the
        // wrapped context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // After a fetch succeeds mNews is set, so later starts redraw from memory instead of
        // requesting again; with neither extra set nothing is loaded and the views stay empty.
        if (mNews != null){
            processNews();
        }else if (mNewsNotificationId != 0){
            try {
                // The reply comes back through MEHECallBack to onRequestSuccess with the tag
                // "getNewsById"; mPb is passed along, so initViewResources must already have run.
                MEHEHelper.getWebService().getNewsById(getPrefrence("access_token", String.class), 2, mNewsNotificationId).enqueue(new MEHECallBack<>(this, "getNewsById", mPb));
            }catch (Exception ex){
                // A failure while building or queuing the request is only logged; the screen then
                // shows neither news nor a message.
                Logger.getInstance().postMessage(getClass(),ex.getMessage(),"errors");
            }
        }
    }

    @Override
    protected void initViewResources() {
        mTvTitleNews = (AMTextView) findViewById(R.id.tvTitleNews);
        mTvDateNews = (AMTextView) findViewById(R.id.tvDateNews);
        mTvDescpNews = (AMTextView) findViewById(R.id.tvDescpNews);
        mIvNews = (ImageView) findViewById(R.id.ivNews);
        mTvMore = (AMTextView) findViewById(R.id.tvMore);
        mLlFiles = (LinearLayout) findViewById(R.id.llFiles);
        mPb = (ProgressBar) findViewById(R.id.pb);
        mTvMessage = (AMTextView) findViewById(R.id.tvMessage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished the activity, so the AnimationHelper slide-out applies to
        // this closing screen.
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button; the super result is still returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSuccess(JsonElement response, String tag) {
        // The tag is not checked, since getNewsById is the only request sent here. A null or
        // JSON-null body, or one Gson maps to null, shows error_server in mTvMessage.
        if (response != null && !response.isJsonNull()){
            mNews = new GsonBuilder().setPrettyPrinting().create().fromJson(response, News.class);
            if (mNews != null){
                processNews();
            }else {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.error_server);
            }
        }else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
        }
    }

    private void processNews(){
        // "-" is the fallback passed to getNonNullString for each text field.
        mTvTitleNews.setText(MEHEHelper.getNonNullString(mNews.getTitle(), "-"));
        mTvTitleNews.setTypeface(AppConfig.getInstance().getBoldFont());
        mTvDateNews.setText(MEHEHelper.getNonNullString(mNews.getDate(), "-"));
        mTvDescpNews.setText(MEHEHelper.getNonNullString(mNews.getDescription(), "-"));

        // default_image shows until the URL loads; centerInside scales the image down to fit
        // without cropping.
        Glide.with(this).load(mNews.getImageURL()).apply(new RequestOptions()
                .placeholder(R.drawable.default_image)
                .centerInside()).into(mIvNews);

        // The link row is shown only for a non-null, non-empty URL, which a tap opens with
        // ACTION_VIEW; otherwise the row is set to GONE and takes no space.
        if (mNews.getMoreLink() != null && !mNews.getMoreLink().equals("")) {
            mTvMore.setVisibility(View.VISIBLE);
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mNews.getMoreLink()));
                    startActivity(intent);
                }
            });
        } else
            mTvMore.setVisibility(View.GONE);

        // attachment views are only added once, since onStart may run again
        if (!mAttachmentFilled) {
            if (mNews.getAttachments() != null && mNews.getAttachments().size() > 0) {
                mLlFiles.setVisibility(View.VISIBLE);
                for (final Attachment attachment : mNews.getAttachments()) {
                    // Inflating with mLlFiles as parent but attachToRoot false gives the row the
                    // parent's layout params; addView below then attaches it.
                    View view = LayoutInflater.from(this).inflate(R.layout.download_file_layout, mLlFiles, false);
                    ((AMTextView) view.findViewById(R.id.tvFile)).setText(MEHEHelper.getNonNullString(attachment.getName(), "-"));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener captures its own final attachment, so every row opens
                            // its own URL.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl()));
                            startActivity(intent);
                        }
                    });
                    mLlFiles.addView(view);
                }
            } else
                mLlFiles.setVisibility(View.GONE);

            // Set even when the list was empty, so the list is filled or hidden only once per
            // activity instance.
            mAttachmentFilled = true;
        }
    }

}
